package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import ui.PdfTextView;
import ui.StringPair;
import ui.TextHighlightColors;
import ui.ViewMode;

/*
 * テキスト表示(PdfTextView)のモデル
 * 表示する行のテキストと検索語のハイライトを作り、表示の行とファイルの行の対応を持つ。
 * 表示が AppUtil.maxViewLines 行を超えるときはページ分けし(テキストは返さず null)、
 * ビューは TextRangeNavigator の範囲で行を出し入れする。
 * ファイルの行番号は0始まり(インデックスの lineno - 1)。
 */
public final class PagedText extends TextRangeNavigator {

	private static ViewMode viewMode = ViewMode.NoView;

	private String[] words = new String[0];	// ハイライトする語(小文字)
	private String query = "";
	private String selectedText = "";
	private String file = null;
	private StringPair[] hitLines = null;	// インデックスのヒット行 (first=lineno, second=行の内容)
	private Map hitTexts = new HashMap();	// ヒット行の番号 -> 内容
	private String[] fileLines = null;		// ファイルの全行
	private int[] lineNos = new int[0];		// 表示の行 -> ファイルの行
	private int caretLine = -1;				// 下線を引く表示の行
	private int hitIndex = -1;
	private boolean loaded = false;

	public static ViewMode getViewMode() {
		return viewMode;
	}

	public final void setViewMode(ViewMode mode) {
		viewMode = mode;
	}

	public final void setWords(Set set) {
		List list = new ArrayList();
		for (Iterator it = set.iterator(); it.hasNext();) {
			String word = ((String) it.next()).trim().toLowerCase();
			if (!word.isEmpty()) list.add(word);
		}
		words = (String[]) list.toArray(new String[list.size()]);
	}

	public final void setQuery(String query) {
		this.query = query;
	}

	public final void setSelectedText(String text) {
		selectedText = text;
	}

	public final void startLoad() {
		loaded = false;
	}

	public final void endLoad() {
		loaded = true;
	}

	// 読み込みが終わり、ページ分けした表示のとき true (ビューはそのときだけ行を出し入れする)
	public final boolean isLoaded() {
		return loaded && isPaged();
	}

	public final void load(String query, String file, StringPair[] hits) {
		this.query = query;
		this.file = file;
		hitLines = hits;
		hitTexts.clear();
		fileLines = null;
		if (hits != null) {
			for (int i = 0; i < hits.length; i++) {
				hitTexts.put(Integer.valueOf(Integer.parseInt(hits[i].first) - 1), hits[i].second);
			}
		}
	}

	public final void setLines(String[] lines) {
		fileLines = lines;
	}

	public final void clear() {
		file = null;
		hitLines = null;
		hitTexts.clear();
		fileLines = null;
		lineNos = new int[0];
		caretLine = -1;
		hitIndex = -1;
		setText(new ArrayList(), new StringBuffer());
	}

	// 表示中のファイル。なければ null
	public final String getCurrentFile() {
		return file;
	}

	public final String getFilePath() {
		return file == null ? "" : file;
	}

	public final int getFirstLoadedLine() {
		return getLineCount();
	}

	// 表示の行(ページ分けのときは表示範囲の中の行)をファイルの行にする。なければ -1
	public final int toAbsoluteLine(int line) {
		int i = isPaged() ? getVisibleRange().start + line : line;
		if (i < 0 || i >= lineNos.length) return -1;
		return lineNos[i];
	}

	// ファイルの行があるPDFのページ (lineText はクリックした行の文字列。行は line で決まるので使わない)
	public final int getPageForLine(int line, String lineText) {
		SelectionList indexes = new SelectionList();
		ConfigStore.open("config.xml");
		ConfigStore.readSearchFolders(indexes);
		SearchBiz searchBiz = new SearchBiz();
		searchBiz.setupSearch(0, indexes, indexes.getCurrentIndexName());
		return searchBiz.findPage(line + 1, getFilePath());
	}

	public final int getCaretLine() {
		return caretLine;
	}

	public final int getSelectedLine() {
		return caretLine;
	}

	public final List<HighlightSpan> getHits() {
		return getHighlights();
	}

	public final int getHitIndex() {
		return hitIndex;
	}

	public final void setHitIndex(int index) {
		hitIndex = index;
	}

	public final void nextHit() {
		if (hitIndex < getHighlights().size()) hitIndex++;
	}

	public final void previousHit() {
		if (hitIndex >= 0) hitIndex--;
	}

	public final TextRange getVisibleHitRange() {
		return currentRange();
	}

	public final TextRange getVisibleLineRange() {
		return getVisibleRange();
	}

	// 行表示: ヒットした行だけ
	public final StringBuffer readPage(int line, PdfTextView view) {
		return build(hitNos(), line, view);
	}

	// 範囲表示: ヒットした行とその前後 AbstractDisplayLines 行
	public final StringBuffer fetchPage(int line, PdfTextView view) {
		if (fileLines == null) return build(hitNos(), line, view);
		ConfigStore.open("config.xml");
		int around = ConfigStore.getAbstractDisplayLines();
		if (around <= 0) around = 5;
		List hits = hitNos();
		TreeSet nos = new TreeSet();
		for (int k = 0; k < hits.size(); k++) {
			int no = ((Integer) hits.get(k)).intValue();
			for (int i = Math.max(0, no - around); i <= Math.min(fileLines.length - 1, no + around); i++) {
				nos.add(Integer.valueOf(i));
			}
		}
		return build(new ArrayList(nos), line, view);
	}

	// 全文表示: line がなく selectFirst のときは最初のヒット行に下線を引く
	public final StringBuffer readPageWithSelection(int line, boolean selectFirst, PdfTextView view) {
		List hits = hitNos();
		if (line < 0 && selectFirst && hits.size() > 0) line = ((Integer) hits.get(0)).intValue();
		if (fileLines == null) return build(hits, line, view);
		List nos = new ArrayList();
		for (int i = 0; i < fileLines.length; i++) {
			nos.add(Integer.valueOf(i));
		}
		return build(nos, line, view);
	}

	// ヒットした行: インデックスのヒット行、なければ検索語を含む行
	private List hitNos() {
		List nos = new ArrayList();
		if (hitLines != null) {
			for (int i = 0; i < hitLines.length; i++) {
				nos.add(Integer.valueOf(Integer.parseInt(hitLines[i].first) - 1));
			}
		} else if (fileLines != null) {
			for (int i = 0; i < fileLines.length; i++) {
				List spans = new ArrayList();
				addSpans(spans, fileLines[i], i, 0);
				if (spans.size() > 0) nos.add(Integer.valueOf(i));
			}
		}
		return nos;
	}

	private String textOf(int no) {
		if (fileLines != null) return (no >= 0 && no < fileLines.length) ? fileLines[no] : "";
		String text = (String) hitTexts.get(Integer.valueOf(no));
		return text == null ? "" : text;
	}

	// 表示のテキストとハイライトを作る。ページ分けするときは null
	private StringBuffer build(List nos, int line, PdfTextView view) {
		StringBuffer buffer = new StringBuffer();
		List spans = new ArrayList();
		String separator = System.getProperty("line.separator");
		int interval = nos.size() / 10 + 1;
		lineNos = new int[nos.size()];
		caretLine = -1;
		hitIndex = -1;
		for (int i = 0; i < lineNos.length; i++) {
			lineNos[i] = ((Integer) nos.get(i)).intValue();
			if (lineNos[i] == line) caretLine = i;
			String text = textOf(lineNos[i]);
			addSpans(spans, text, i, buffer.length());
			buffer.append(text);
			buffer.append(separator);
			view.reportProgress(i, interval, lineNos.length);
		}
		if (setText(spans, buffer)) return null;
		return buffer;
	}

	// 1行の中の検索語を前から順に、重ならないようにハイライトにする
	private void addSpans(List spans, String text, int line, int lineStart) {
		String lower = text.toLowerCase();
		if (lower.length() != text.length()) lower = text;
		int pos = 0;
		while (true) {
			int found = -1, length = 0, color = 0;
			for (int w = 0; w < words.length; w++) {
				int at = lower.indexOf(words[w], pos);
				if (at >= 0 && (found < 0 || at < found || (at == found && words[w].length() > length))) {
					found = at;
					length = words[w].length();
					color = w;
				}
			}
			if (found < 0) break;
			HighlightSpan span = new HighlightSpan();
			span.line = line;
			span.lineNumber = line;
			span.offset = found;
			span.start = lineStart + found;
			span.length = length;
			span.background = TextHighlightColors.getHighlightColor(color % TextHighlightColors.getHighlightCount());
			span.foreground = TextHighlightColors.getBackgroundColor();
			spans.add(span);
			pos = found + length;
		}
	}
}
