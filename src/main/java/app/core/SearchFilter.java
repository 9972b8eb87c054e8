package app.core;

import java.util.ArrayList;
import java.util.Calendar;

/*
 * 検索の絞り込み条件
 * FilterDialog / FileSelectDialog は xlsxEnabled などの名前で設定し、
 * SearchOptionsDialog は xlsx などの名前でファイル種類を読み書きし、
 * SearchBiz は dateEnabled などの名前で条件を読む。
 * ダイアログの値(*Enabled, otherText, 日付)を正とし、
 * ファイル種類は getExtensions / toFileTypeText の中で SearchOptionsDialog の名前へ写す。
 */
public final class SearchFilter {

	// SearchBiz.search2 が読む条件
	public boolean dateEnabled;
	public boolean extensionEnabled;
	public boolean pathEnabled;
	public String path;
	public String[] selectedPaths = null;

	// FilterDialog / FileSelectDialog の設定
	public boolean typeFilterEnabled;
	public boolean xlsxEnabled;
	public boolean xlsEnabled;
	public boolean docxEnabled;
	public boolean docEnabled;
	public boolean pptxEnabled;
	public boolean pptEnabled;
	public boolean wriEnabled;
	public boolean pdfEnabled;
	public boolean txtEnabled;
	public boolean csvEnabled;
	public boolean htmlEnabled;
	public boolean rtfEnabled;
	public boolean otherEnabled;
	public String otherText;
	public boolean timeFilterEnabled;
	public int startYear;
	public int startMonth;	// SWT の DateTime と同じく 0 が1月
	public int startDay;
	public int endYear;
	public int endMonth;
	public int endDay;
	public boolean folderFilterEnabled;
	public String folder;
	public String hiddenFolder;

	// SearchOptionsDialog のファイル種類
	public boolean xlsx;
	public boolean xls;
	public boolean docx;
	public boolean doc;
	public boolean pptx;
	public boolean ppt;
	public boolean wri;
	public boolean pdf;
	public boolean txt;
	public boolean csv;
	public boolean html;
	public boolean rtf;
	public boolean hasOtherTypes;
	public String otherTypes;
	public boolean confirmed;

	public SearchFilter() {
		reset();
	}

	// すべての指定を外す。日付は今日にする
	public final void reset() {
		dateEnabled = false;
		extensionEnabled = false;
		pathEnabled = false;
		path = "";
		typeFilterEnabled = false;
		timeFilterEnabled = false;
		folderFilterEnabled = false;
		folder = "";
		hiddenFolder = "";
		xlsxEnabled = xlsEnabled = docxEnabled = docEnabled = pptxEnabled = pptEnabled = false;
		wriEnabled = pdfEnabled = txtEnabled = csvEnabled = htmlEnabled = rtfEnabled = false;
		otherEnabled = false;
		otherText = "";
		confirmed = false;
		Calendar today = Calendar.getInstance();
		startYear = endYear = today.get(Calendar.YEAR);
		startMonth = endMonth = today.get(Calendar.MONTH);
		startDay = endDay = today.get(Calendar.DAY_OF_MONTH);
		syncTypes();
	}

	// ダイアログのファイル種類を SearchOptionsDialog の名前へ写す
	private void syncTypes() {
		xlsx = xlsxEnabled;
		xls = xlsEnabled;
		docx = docxEnabled;
		doc = docEnabled;
		pptx = pptxEnabled;
		ppt = pptEnabled;
		wri = wriEnabled;
		pdf = pdfEnabled;
		txt = txtEnabled;
		csv = csvEnabled;
		html = htmlEnabled;
		rtf = rtfEnabled;
		hasOtherTypes = otherEnabled;
		otherTypes = otherText;
	}

	// 開始日の 00:00:00.000
	public final long getStartDate() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(startYear, startMonth, startDay, 0, 0, 0);
		return c.getTimeInMillis();
	}

	// 終了日の 23:59:59.999
	public final long getEndDate() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(endYear, endMonth, endDay, 23, 59, 59);
		c.set(Calendar.MILLISECOND, 999);
		return c.getTimeInMillis();
	}

	// チェックされた標準の拡張子(小文字、ドットなし)
	private ArrayList<String> standardTypes() {
		syncTypes();
		ArrayList<String> list = new ArrayList<String>();
		if (xlsx) list.add("xlsx");
		if (xls) list.add("xls");
		if (docx) list.add("docx");
		if (doc) list.add("doc");
		if (pptx) list.add("pptx");
		if (ppt) list.add("ppt");
		if (wri) list.add("wri");
		if (pdf) list.add("pdf");
		if (txt) list.add("txt");
		if (csv) list.add("csv");
		if (html) {
			list.add("htm");
			list.add("html");
		}
		if (rtf) list.add("rtf");
		return list;
	}

	// 検索で使う拡張子の一覧(小文字、ドットなし)。その他は ; で区切り "*." を除く
	public final ArrayList<String> getExtensions() {
		ArrayList<String> list = standardTypes();
		if (hasOtherTypes) {
			String[] others = otherTypes.split(";");
			for (int i = 0; i < others.length; i++) {
				String ext = others[i].trim().toLowerCase().replace("*.", "");
				if (!ext.isEmpty()) list.add(ext);
			}
		}
		return list;
	}

	// "*.xlsx;*.xls;...;*.htm;*.html;*.rtf;その他" の形 (SearchOptionsDialog.parseFileTypes の逆)
	public final String toFileTypeText() {
		ArrayList<String> list = standardTypes();
		String text = "";
		for (int i = 0; i < list.size(); i++) {
			if (!text.isEmpty()) text += ";";
			text += "*." + list.get(i);
		}
		if (hasOtherTypes && !otherTypes.trim().isEmpty()) {
			if (!text.isEmpty()) text += ";";
			text += otherTypes;
		}
		return text;
	}
}
