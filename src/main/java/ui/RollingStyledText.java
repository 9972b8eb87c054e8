/*
 * Shows a moving window over the lines of a PagedText. Rolling adds a page at the bottom or top
 * and cuts lines from the other end once the widget holds more than AppUtil.maxViewLines lines.
 * After each change it reapplies highlight styles for the pager's current range. If the pager's
 * selected line lies inside the visible range, it calls onRangeChanged with that line's position
 * relative to the range start. The top index is then shifted so the view keeps its place after
 * lines are inserted or removed.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

import app.core.HighlightSpan;
import app.core.PagedText;
import app.core.TextRange;

public class RollingStyledText extends StyledText {
	static ScrollBar scrollBar;

	/**
	 * This class never assigns it, so it must be set before rollForward, rollBackward or showPage
	 * run, since each of them dereferences it.
	 */
	protected PagedText pager;

	public RollingStyledText(Composite parent, int style) {
		super(parent, style);
	}

	public final PagedText getPager() {
		return pager;
	}

	/**
	 * Empty override so SWT permits subclassing StyledText, which its default check would reject.
	 */
	protected void checkSubclass() {
	}

	public final void rollForward() {
		if(!pager.isLoaded()){
			return;
		}
		if (pager.hasNextPage()) {
			// Taken before the append and the trim, because the scroll target below is computed
			// from the old top line.
			int topLine = this.getTopIndex();
			System.out.println("before : topIndex= " + topLine + " " + this.getLine(0 ));
			TextRange pageRange = pager.nextRange();
			appendPageRange(pageRange);

			int trimFromTop = this.getLineCount() - AppUtil.maxViewLines;
			if (trimFromTop > 0) {
				// trim from top
				this.replaceTextRange(0, this.getOffsetAtLine(trimFromTop), "");
				pager.trimPages(false, trimFromTop);
			}
			applyStyles(pager.currentRange());

			if (pager.getSelectedLine() >= pager.getVisibleRange().start
					&& pager.getSelectedLine() <= pager.getVisibleRange().end) {
				onRangeChanged(
						this,
						pager.getSelectedLine() - pager.getVisibleRange().start,
						"", false);
			}
			
			// Moves the view back by the page length so the same text stays on screen. For
			// example, a top of 450 with a 100-line page becomes 350. It is applied only when the
			// result is between 1 and lineCount - 1.
			int scrollAmount = topLine - (pageRange.end - pageRange.start + 1);
			if ((scrollAmount > 0) && (scrollAmount <= this.getLineCount() - 1)) {
				setTopIndex(scrollAmount);
			}
		}
		
	}

	public final void rollBackward() {
		System.out.println("--rolling in the previous top--");
		if(!pager.isLoaded()){
			return;
		}
		if (pager.hasPreviousPage()) {
			// trim from the end
			TextRange  pageRange = pager.previousRange();
			
			List page = this.pager.getLines();
			
			// A negative start means no page is available, so nothing is inserted, but the trim
			// and styling steps still run.
			if(pageRange.start>=0){
				StringBuffer content = new StringBuffer();
				for (int i=pageRange.start; i<=pageRange.end; i++){
					content.append((String)page.get(i));
					content.append(System.getProperty("line.separator"));
				}
				// Puts the caret at offset 0 so that insert prepends the page above the current
				// text.
				this.setSelection(0);
				this.insert(content.toString());
			}
			
			System.out.println("Insert page: "  + pageRange.start + "-" + pageRange.end);

			int trimLines = this.getLineCount() - AppUtil.maxViewLines;
			if (trimLines > 0) {
				// trim
				int offset = this.getOffsetAtLine(this.getLineCount()-trimLines-1);
				this.replaceTextRange(offset, this.getText().length() - offset, "");
				pager.trimPages(true, trimLines);
			}


			TextRange activePageRange = pager.currentRange();

			System.out.println("ActiveRange: "  + activePageRange.start + "-" + activePageRange.end);
			System.out.println("start =" + pager.getVisibleRange().start  + "end = " + pager.getVisibleRange().end  );
			applyStyles(activePageRange);

			if (pager.getSelectedLine() >= pager.getVisibleRange().start
					&& pager.getSelectedLine() <= pager.getVisibleRange().end) {

				onRangeChanged(this,pager.getSelectedLine()
								- pager.getVisibleRange().start,"", false);
				
			}

			// After prepending, the old first line sits one page length down. For example,
			// inserting 100 lines sets the top index to 100.
			int scrollAmount = pageRange.end - pageRange.start + 1;

			if ((scrollAmount > 0) && (scrollAmount <= this.getLineCount() - 1)) {
				setTopIndex(scrollAmount);
			}
		}
	}

	private void appendPageRange(TextRange pageRange) {
		List page = this.pager.getLines();
		// The page is appended only when it starts before the pager's first loaded line; otherwise
		// the widget text is left unchanged.
		if (pageRange.start < this.pager.getFirstLoadedLine()) {
			StringBuffer content = new StringBuffer();
			for (int i = pageRange.start; i <= pageRange.end; i++) {
				content.append((String) page.get(i));
				content.append(System.getProperty("line.separator"));
			}
			this.append(content.toString());
		}
	}

	/**
	 * Hook with no behaviour here; the roll and show methods call it with the selected line
	 * relative to the visible range start.
	 */
	public void onRangeChanged(StyledText presenter, int relativeLine, String link, boolean switchToPageViewMode) {
	}

	
	protected final void showPage(int index, boolean focusToStart) {
		// A negative index loads page 0, but onRangeChanged then is not called even when
		// focusToStart is true.
		TextRange pageRange = pager.pageRange(index < 0 ? 0 : index);
		// Clears the widget first, so the page replaces whatever was shown.
		setText("");
		appendPageRange(pageRange);
		applyStyles(pager.currentRange());
		if (focusToStart && index >= 0) {
			onRangeChanged(this, 0, "", false);
		}
	}

	private void applyStyles(TextRange activePageRange) {
		// A range of -1 to -1 marks no active page, and existing styles are left as they are.
		if(activePageRange.start == -1 && activePageRange.end == -1){
			return;
		}
		List highlights = this.pager.getHighlights();
		TextRange visibleRange = this.pager.getVisibleRange();
		List ranges = new ArrayList();

		System.out.println("linecount in text control =" + this.getLineCount());

		for (int i = activePageRange.start; i <= activePageRange.end; i++) {
			HighlightSpan highlightSpan = (HighlightSpan) highlights.get(i);
			StyleRange range = new StyleRange();
			int baseLine = highlightSpan.lineNumber - visibleRange.start;
			int start = highlightSpan.offset + this.getOffsetAtLine(baseLine);
			range.start = start;
			range.length = highlightSpan.length;
			range.rise = 0;
			range.underline = false;
			range.underlineStyle = SWT.UNDERLINE_SINGLE;
			range.background = highlightSpan.background;
			range.foreground = highlightSpan.foreground;
			System.out.println(range.toString());
			ranges.add(range);
		}

		StyleRange[] styles = new StyleRange[ranges.size()];
		ranges.toArray(styles);
		// Replaces all previous style ranges, so highlights outside the active range are cleared.
		this.setStyleRanges(styles);

	}
}
