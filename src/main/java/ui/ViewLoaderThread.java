/*
 * Loads or switches what a PdfTextView shows, on a background thread, chosen by viewType from 1 to
 * 6. Types 1 to 3 ask a SearchBiz for the file's matching spans and load the pager. Type 2 also
 * sets the file's lines, and type 1 does so only when lines exist. Types 4 to 6 only change the
 * pager's query and view mode over content that is already loaded. The constructor gives the pager
 * the query's words and renames any thread already holding the text-view name; run then takes that
 * name. startLoad and endLoad enclose every run, including one that ends in an exception.
 */
package ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.PagedText;
import app.core.SearchBiz;
import app.core.SelectionList;

public final class ViewLoaderThread extends Thread {

	private PdfTextView view;

	private PagedText pager;

	private int viewType;

	private boolean showFirst;

	private int position = -1;

	private SelectionList folders;

	private String query;

	private String lineQuery;

	private String fileName;

	private String unid;

	private boolean useAbstract;

	public ViewLoaderThread(PdfTextView view, PagedText pager, int viewType,
			boolean showFirst, int position, SelectionList folders,
			String query, String lineQuery, String fileName,
			String unid, boolean useAbstract) {
		this.view = view;
		this.pager = pager;
		this.viewType = viewType;
		this.showFirst = showFirst;
		this.position = position;
		this.folders = folders;
		this.query = query;
		this.lineQuery = lineQuery;
		this.fileName = fileName;
		this.unid = unid;
		this.useAbstract = useAbstract;
		// Removes wildcards and splits on '|' or a space. For example, "foo*|bar bar" gives the
		// set {foo, bar}. Two spaces in a row add an empty string.
		String inputString = query.replace("*", "");
		String[] temp = inputString.split("\\|| ");
		List list = new ArrayList(Arrays.asList(temp));
		Set set = new HashSet();
		set.addAll(list);
		this.pager.setWords(set);
		// mark a previous text view thread with the stop suffix
		AppUtil.renameThread(AppUtil.threadNameTextView, AppUtil.threadNameTextView
				+ AppUtil.stopSignalName);
	}

	@Override
	public final void run() {
		try {
			setName(AppUtil.threadNameTextView);
			pager.startLoad();
			if (viewType == 1) {
				// load the full page
				SearchBiz searchBiz = new SearchBiz();
				searchBiz.setupSearch(0, folders, folders.getCurrentIndexName());
				StringPair[] spans = null;
				// Without useAbstract the spans are null when passed to the pager.
				if (useAbstract) {
					spans = searchBiz.searchFileLines(fileName, unid, lineQuery);
				}
				pager.load(query, fileName, spans);
				String[] lines = searchBiz.getFileLines(fileName, unid);
				// The view switches to full text only when the file has lines; otherwise the pager
				// keeps its previous mode.
				if (lines != null && lines.length != 0) {
					pager.setLines(lines);
					pager.setViewMode(ViewMode.FullTextView);
					view.loadPageAndSelect(showFirst, position);
				}
			} else if (viewType == 2) {
				AppUtil.logDebug("thread run : showabstract : " + viewType);
				SearchBiz searchBiz = new SearchBiz();
				searchBiz.setupSearch(0, folders, folders.getCurrentIndexName());
				StringPair[] spans = searchBiz.searchFileLines(fileName, unid, lineQuery);
				pager.load(query, fileName, spans);
				String[] lines = searchBiz.getFileLines(fileName, unid);
				// Unlike type 1, the lines are set without checking for null or empty.
				pager.setLines(lines);
				pager.setViewMode(ViewMode.TextRangeView);
				view.loadPage(position);
			} else if (viewType == 3) {
				// switch to line view
				SearchBiz searchBiz = new SearchBiz();
				searchBiz.setupSearch(0, folders, folders.getCurrentIndexName());
				StringPair[] spans = searchBiz.searchFileLines(fileName, unid, lineQuery);
				pager.load(query, fileName, spans);
				pager.setViewMode(ViewMode.LineView);
				view.showPage(-1);
			} else if (viewType == 4) {
				// switch to full text view
				pager.setQuery(query);
				view.setSelecting(showFirst);
				pager.setViewMode(ViewMode.FullTextView);
				view.loadPageAndSelect(showFirst, position);
			} else if (viewType == 5) {
				AppUtil.logDebug("thread run : showabstract : " + viewType);
				// switch to range view
				pager.setQuery(query);
				pager.setViewMode(ViewMode.TextRangeView);
				view.loadPage(position);
			} else if (viewType == 6) {
				// switch to line view
				pager.setQuery(query);
				pager.setViewMode(ViewMode.LineView);
				view.showPage(position);
			}
			pager.endLoad();
		} catch (Exception err) {
			// endLoad is called here as well, so the pager leaves its loading state even when a
			// step above throws.
			err.printStackTrace();
			pager.endLoad();
		}
	}
}
