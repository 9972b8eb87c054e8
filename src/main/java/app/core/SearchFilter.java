package app.core;

import java.util.ArrayList;
import java.util.Calendar;

/*
 * 検索の絞り込み条件 (FilterDialog, FileSelectDialog, SearchOptionsDialog, SearchBiz)
 */
public final class SearchFilter {

	public String[] selectedPaths = null;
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

	public boolean confirmed;

	public SearchFilter() {
		reset();
	}

	// すべての指定を外す。日付は今日にする
	public final void reset() {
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
		ArrayList<String> list = new ArrayList<String>();
		if (xlsxEnabled) list.add("xlsx");
		if (xlsEnabled) list.add("xls");
		if (docxEnabled) list.add("docx");
		if (docEnabled) list.add("doc");
		if (pptxEnabled) list.add("pptx");
		if (pptEnabled) list.add("ppt");
		if (wriEnabled) list.add("wri");
		if (pdfEnabled) list.add("pdf");
		if (txtEnabled) list.add("txt");
		if (csvEnabled) list.add("csv");
		if (htmlEnabled) {
			list.add("htm");
			list.add("html");
		}
		if (rtfEnabled) list.add("rtf");
		return list;
	}

	// 検索で使う拡張子の一覧(小文字、ドットなし)。その他は ; で区切り "*." を除く
	public final ArrayList<String> getExtensions() {
		ArrayList<String> list = standardTypes();
		if (otherEnabled) {
			String[] others = otherText.split(";");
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
		if (otherEnabled && !otherText.trim().isEmpty()) {
			if (!text.isEmpty()) text += ";";
			text += otherText;
		}
		return text;
	}
}
