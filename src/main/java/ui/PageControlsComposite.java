/*
 * Builds the pagination control bar for a Nebula PageableController. A two-pixel progress bar sits
 * across the top, a status label on the left, and a page-size spinner with previous, page-number
 * and next links on the right. Page-index and total-element events rebuild the page-number links
 * and call refreshEnabled, which rewrites the status text and enables the controls. Link clicks
 * are turned into setCurrentPage calls. Spinner changes go through PageSizeSelectionAdapter.
 */
package ui;

import java.util.Locale;

import org.eclipse.nebula.widgets.pagination.AbstractPageControllerComposite;
import org.eclipse.nebula.widgets.pagination.PageableController;
import org.eclipse.nebula.widgets.pagination.PaginationHelper;
import org.eclipse.nebula.widgets.pagination.Resources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Spinner;

import lang.Translator;

public final class PageControlsComposite extends AbstractPageControllerComposite implements SelectionListener {
	/**
	 * Foreground colour of the page-number links.
	 */
	private static final RGB ERROR_COLOR = new RGB(255, 0, 0);

	private Label statusLabel;
	private Link previousLink;
	private Link nextLink;
	private Link pageLinks;

	private StatusProgressBar progressBar;

	public Label getStatusLabel() {
		return statusLabel;
	}

	public StatusProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * The composite is always created with SWT.NONE, whatever style is passed.
	 */
	public PageControlsComposite(final Composite parent, final int style, final PageableController controller) {
		super(parent, SWT.NONE, controller);
	}

	/**
	 * Package-private so that PageSizeSelectionAdapter can read its selection.
	 */
	Spinner pageSizeSpinner;

	public void refreshEnabled(final PageableController controller) {

		if (AppUtil.debugMode) {
			System.out.println("----refreshEnabled");
		}
		// An empty result disables the spinner and shows "0" followed by the StatusTip1 text.
		final long total = controller.getTotalElements();
		if (total == 0) {
			final String zero = "0" + Translator.getInstance().translate("StatusTip1");
			pageSizeSpinner.setEnabled(false);
			statusLabel.setText(zero);
		} else {
			// Example: offset 20, page size 10 and total 25 give first 21 and pageEnd 30, which is
			// capped to last 25. These fill the three StatusTip2 placeholders.
			final int first = controller.getPageOffset() + 1;
			final int pageEnd = first + controller.getPageSize() - 1;
			final int last = (pageEnd < total) ? pageEnd : (int) total;
			if (AppUtil.debugMode) {
				System.out.println("status will be updated");
			}
			String text = String.format(Translator.getInstance().translate("StatusTip2"), first, last, total);
			// Any non-empty text stored under the label's "time" data key is appended after the
			// range.
			final String resultText = (String) statusLabel.getData("time");
			if (resultText != null && !resultText.isEmpty()) {
				text += " " + resultText;
			}

			pageSizeSpinner.setEnabled(true);
			statusLabel.setText(text);
		}

		nextLink.setEnabled(controller.hasNextPage());
		previousLink.setEnabled(controller.hasPreviousPage());
	}

	@Override
	protected void createUI(final Composite parent) {

		// Two columns: the progress bar spans both, and then the status composite and the button
		// composite share a row.
		GridLayout layout = new GridLayout(2, false);// 2
		layout.marginWidth = 0;
		layout.marginHeight = 0;// 0
		this.setLayout(layout);

		progressBar = new StatusProgressBar(parent, SWT.SMOOTH);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.horizontalSpan = 2;
		gridData.heightHint = 2;
		progressBar.setLayoutData(gridData);

		// 左に文字部分を配置
		final Composite top_left = newComposite(parent, SWT.NONE);
		top_left.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		layout = new GridLayout();
		layout.marginHeight = 0;
		top_left.setLayout(layout);

		// ページのステイタス表示
		statusLabel = new Label(top_left, SWT.NONE);
		statusLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// 右にボタン部分を配置
		final Composite top_right = newComposite(parent, SWT.NONE);
		top_right.setLayoutData(
				new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1)
		);
		layout = new GridLayout(5, false);
		layout.marginHeight = 0;
		top_right.setLayout(layout);
		// 一表示あたりの検索結果表示サイズ指定
		pageSizeSpinner = new Spinner(top_right, SWT.BORDER);
		// The page size is limited to 2 to 200 and starts from AppUtil.pageSize.
		pageSizeSpinner.setMinimum(2);
		pageSizeSpinner.setMaximum(200);

		pageSizeSpinner.setSelection(AppUtil.pageSize);
		pageSizeSpinner.addSelectionListener(new PageSizeSelectionAdapter(this));

		// ボタン
		previousLink = newLink(top_right, SWT.NONE);
		setLinkText(previousLink, Resources.getText("PaginationRenderer.previous", getLocale()));
		previousLink.setLayoutData(new GridData(SWT.LEFT));
		previousLink.addSelectionListener(this);

		pageLinks = newLink(top_right, SWT.NONE);
		pageLinks.setForeground(Resources.getColor(ERROR_COLOR));
		final GridData gridData2 = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);

		// The page-number link has a fixed width hint of 250 pixels.
		gridData2.widthHint = 250;

		pageLinks.setLayoutData(gridData2);

		pageLinks.addSelectionListener(this);

		nextLink = newLink(top_right, SWT.NONE);
		setLinkText(nextLink, Resources.getText("PaginationRenderer.next", getLocale()));
		nextLink.setLayoutData(new GridData(SWT.RIGHT));
		nextLink.addSelectionListener(this);
	}

	/**
	 * An SWT widget's style cannot change after creation. If the bar shares no bit with the
	 * requested style, it is replaced by a new bar with that style. The new bar reuses the old
	 * layout data and is moved above the old one before that is disposed, so it keeps its slot. It
	 * starts with empty text. If any bit already matches, the bar is only made visible.
	 */
	public void setProgressBarStyle(final int style) {
		final int pstyle = progressBar.getStyle();
		if ((pstyle & style) != 0) {
			if (!progressBar.isVisible()) progressBar.setVisible(true);
		} else {
			final GridData gridData = (GridData) progressBar.getLayoutData();
			final StatusProgressBar newBar = new StatusProgressBar(progressBar.getParent(), style);
			newBar.setLayoutData(gridData);
			newBar.moveAbove(progressBar);
			progressBar.dispose();
			progressBar = newBar;
			progressBar.getParent().layout(true);
		}
	}

	@Override
	public void widgetDefaultSelected(final SelectionEvent pEvent) {
	}

	@Override
	public void widgetSelected(final SelectionEvent pEvent) {
		final Link link = (Link) pEvent.getSource();
		int page = 0;

		// The links are told apart by identity. Previous and next step one page. A page-number
		// click carries the zero-based page index in its href. Any other source selects page 0.
		if (link == previousLink) {
			page = getController().getCurrentPage() - 1;
		}
		else if (link == nextLink) {
			page = getController().getCurrentPage() + 1;
		}
		else if (link == pageLinks) {
			page = Integer.parseInt(pEvent.text);
		}

		getController().setCurrentPage(page);
	}

	@Override
	public void pageIndexChanged(final int oldPageIndex, final int newPageIndex,
			final PageableController pController) {
		// Asks for up to ten page indexes around the current page, with -1 marking gaps.
		final int[] pages = PaginationHelper.getPageIndexes(pController.getCurrentPage(), pController.getTotalPages(), 10);
		pageLinks.setText(buildPageLinksText(pages, newPageIndex));
		refreshEnabled(pController);
	}

	/**
	 * Example: pages {0, 1, 2, -1, 9} with current page 1 give links labelled 1, plain text 2, a
	 * link labelled 3, the separator text, and a link labelled 10. Each href is the zero-based
	 * index and each label is one-based.
	 */
	private String buildPageLinksText(final int[] pages, final int newPageIndex) {
		final StringBuilder sb = new StringBuilder(); // 文字列変数を準備します。
		for (int counter = 0; counter < pages.length; counter++) {
			final int page = pages[counter];

			if (counter > 0) {
				sb.append(' ');
			}

			// -1 は区切りを表す
			if (page == -1) {
				sb.append(Resources.getText("PaginationRenderer.separator", getLocale()));
			} else if (page == newPageIndex) {
				sb.append(String.valueOf(page + 1));
			} else {
				appendLinkHtml(String.valueOf(page), String.valueOf(page + 1), sb);
			}
		}
		return sb.toString();
	}

	@Override
	public void pageSizeChanged(final int oldPageSize, final int newPageSize,
			final PageableController pController) {
		// No rebuild here; the spinner adapter instead resets the total, which fires
		// totalElementsChanged.
		if (AppUtil.debugMode) {
			System.out.println("pageSizeChanged");
		}
	}

	@Override
	public void totalElementsChanged(final long oldTotalElements, final long newTotalElements,
			final PageableController pController) {
		final int[] pages = PaginationHelper.getPageIndexes(pController.getCurrentPage(), pController.getTotalPages(), 10);
		pageLinks.setText(buildPageLinksText(pages, pController.getCurrentPage()));
		refreshEnabled(pController);
	}

	@Override
	public void sortChanged(final String sortProperty, final String sortDirection, final int oldPageIndex,
			final int newPageIndex, final PageableController pController) {
	}

	private static Composite newComposite(final Composite parent, final int style) {
		return new Composite(parent, SWT.NONE);
	}

	private static Link newLink(final Composite parent, final int style) {
		return new Link(parent, SWT.NONE);
	}

	/**
	 * The whole text becomes one anchor whose href is the text itself.
	 */
	private void setLinkText(final Link control, final String text) {
		final StringBuilder sb = new StringBuilder();

		appendLinkHtml(text, text, sb);
		control.setText(sb.toString());
		// sbにhtmlのaアンカータグを生成しテキストを加えて、
		// それを Linkオブジェクトのsetterに
		if (AppUtil.debugMode) {
			System.out.println(sb.toString());
		}
	}

	private static void appendLinkHtml(final String page, final String label, final StringBuilder sb) {
		sb.append("<a href=\"").append(page).append("\" >").append(label).append("</a>");
	}

	@Override
	public void setLocale(final Locale aLocale) {
		super.setLocale(aLocale);
		// メニューの表示を書き直し
		setLinkText(previousLink, Resources.getText("PaginationRenderer.previous", getLocale()));
		setLinkText(nextLink, Resources.getText("PaginationRenderer.next", getLocale()));
		// The status is replaced by the library's results text until the next refreshEnabled call
		// rewrites it.
		statusLabel.setText(PaginationHelper.getResultsText(getController(), getLocale()));
	}

}
