/*
 * Splits long text into lines and tracks a visible window of line indices, then finds which
 * highlight spans fall inside it. pageRange sets the first window, nextRange and previousRange
 * extend it at one end, and trimPages shrinks it. currentRange and getStyleRanges read the span
 * list given to setText.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;

import ui.AppUtil;

public class TextRangeNavigator {
	
	private List lines;	
	protected List spans;
		
	private int visibleStart, visibleEnd;
	
	private boolean paged=false;
	
	public TextRangeNavigator() {
		lines = new ArrayList();
		spans = new ArrayList();
		visibleStart=-1;
		visibleEnd=-1;
	}
	
	/**
	 * Counts line separators, using the separator itself as a regex. Only when the count exceeds
	 * AppUtil.maxViewLines are the lines split out and paging turned on; otherwise the lines list
	 * is left as it was.
	 */
	public final boolean setText(List highlights, StringBuffer text) {
		String sr=System.getProperty("line.separator");	
		Pattern p = Pattern.compile(sr);
		Matcher r=p.matcher(text);
		int count = 0;
		while (r.find()) {				   
			   count++ ;
		}		
		spans=highlights;
		if (count > AppUtil.maxViewLines) {
			lines = Arrays.asList(text.toString().split(System.getProperty("line.separator")));
			paged=true;
			return true;
		} else {
			paged=false;
			return false;
		}
	}
	
	public final boolean isPaged() {
		return paged;
	}
	
	public final List getLines() {
		return lines;
	}
	
	public final List getHighlights() {
		return spans;
	}
	
	/**
	 * Copies each span's offsets and colors into a plain, unstyled StyleRange; returns null rather
	 * than an empty array when there are no spans.
	 */
	public final StyleRange[] getStyleRanges() {
		if (spans.size() == 0)	return null;		
		StyleRange[] ranges = new StyleRange[spans.size()];
		int i=0;
		for (Iterator it=spans.iterator();it.hasNext();) {
			HighlightSpan span = (HighlightSpan) it.next();
			ranges[i]=new StyleRange();
			ranges[i].background = span.background;
			ranges[i].start = span.start;
			ranges[i].length = span.length;
			ranges[i].foreground =span.foreground;
			ranges[i].rise = 0; ranges[i].fontStyle = SWT.NORMAL;
			ranges[i].underline = false; ranges[i].underlineStyle = SWT.UNDERLINE_SINGLE; 
			i++;
		}		
		return ranges;
	}
		
	public final int getLineCount() {
		return lines.size();
	}
	
	private void setVisibleRange(int st,int e) {
		visibleStart=st;
		visibleEnd=e;
	}
	
	public final TextRange getVisibleRange() {
		TextRange current = new TextRange();
				
		current.set(visibleStart, visibleEnd);
		return current;
	}
	
	public final TextRange currentRange() {
		TextRange current = new TextRange();
		boolean inside=false;
		int start=-1,end=-1,d=0;
		for (d=0;d <spans.size();d++) {
			if (((HighlightSpan)spans.get(d)).line<visibleStart) continue;   // current visibleStart
			if ((((HighlightSpan)spans.get(d)).line<=visibleEnd)) {  // current visibleEnd
				inside=true;
				break;
			}				
			else {
				inside=false;
				break;
			}
		}
		if (inside) { //there are spans in the selcted range
			start=d;
			for (d=start;d<spans.size();d++) {
				if (((HighlightSpan)spans.get(d)).line>visibleEnd) {    //current visibleEnd
					end=d-1;
					break;
				}
			}
			if (end==-1) end=spans.size()-1;
		} 
		current.set(start,end);
		return current;
	}	
	
	public final TextRange pageRange(int start) {		
		TextRange current = new TextRange();
		
		if (getLineCount() > AppUtil.maxViewLines) {
			int end = (AppUtil.maxViewLines - 1) + start; 
			if (AppUtil.maxViewLines + start > getLineCount()) {
				end = getLineCount() - 1;
			}			
			setVisibleRange(start,end);
		}
		else {
			setVisibleRange(0,getLineCount() - 1);
		}		
		current.set(visibleStart, visibleEnd);
		return current;
	}
	
	private int clamp(int i) {
		int clamped=i;
		if (i >= lines.size()) {
			clamped =lines.size() - 1;
		}
		else if (i < 0) {
			clamped = 0;
		}
		return clamped;
	}
	
	public final boolean hasNextPage() {
		if (visibleEnd >= lines.size() - 1) {
			return false;
		} else {
			return true;
		}
	}
	
	public final boolean hasPreviousPage() {
		if (visibleStart <=0) {
			return false;
		} else {
			return true;
		}
	}	
	
	/**
	 * Only visibleEnd moves, so the window grows; the new range holds pageStepLines + 1 lines, cut
	 * at the last line. Past the end it returns size,size.
	 */
	public final TextRange nextRange() {
		TextRange next = new TextRange();

		if (this.hasNextPage()) {
			next.start = visibleEnd+1;
			next.end   = next.start + AppUtil.pageStepLines;
			next.end   = clamp(next.end);
						
			visibleEnd=next.end;
		}	else {
			next.set(lines.size(),lines.size());
		}
		return next;
	}
	public final void trimPages(boolean fromBottom,int count) {
		if (fromBottom) {
			visibleEnd-=count;
		}	else 	{
			visibleStart+=count;
		}
	}
	
	public final TextRange previousRange() {		
		TextRange prev = new TextRange();		
		
		if (this.hasPreviousPage()) {
			prev.end = visibleStart-1;
			prev.start = prev.end - AppUtil.pageStepLines;
			prev.start = clamp(prev.start);
			
			visibleStart=prev.start;
		}	else	{
			prev.set(-1,-1);
		}
		return prev;
	}	
}
