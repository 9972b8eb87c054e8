package app.core;

import java.util.ArrayList;

/*
 * 一太郎文書 (.jtd/.jfw) のテキスト抽出の代わり。
 * Windows では一太郎のフィルタ (cscript で jtFilter.vbe を実行、TextExtractor.runJtFilter を参照) で読んでいたが、
 * 一太郎文書を読めるライブラリがないので、ここではテキストを返さない ("")。
 */
public final class ColorThemeStore {

	public static ArrayList loadFilterList() {
		return new ArrayList();
	}

	public static String extractText(String file, ArrayList filters) {
		return "";
	}
}
