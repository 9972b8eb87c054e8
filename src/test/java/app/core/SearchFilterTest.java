package app.core;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

import ui.AppUtil;
import ui.IndexMode;

/*
 * 絞り込み条件の拡張子、種類の文字列、除外する種類
 */
public class SearchFilterTest {

	private static SearchFilter parseFileTypes(String text) throws Exception {
		Method parse = Class.forName("ui.SearchOptionsDialog").getDeclaredMethod("parseFileTypes", String.class);
		parse.setAccessible(true);
		return (SearchFilter) parse.invoke(null, text);
	}

	@Test
	public void theFileTypeTextIsParsedBackToTheSameTypes() throws Exception {
		SearchFilter filter = new SearchFilter();
		filter.xlsEnabled = filter.docxEnabled = filter.htmlEnabled = filter.rtfEnabled = true;
		filter.otherEnabled = true;
		filter.otherText = "*.md;*.jtd";
		String text = filter.toFileTypeText();
		assertEquals("*.xls;*.docx;*.htm;*.html;*.rtf;*.md;*.jtd", text);

		SearchFilter parsed = parseFileTypes(text);
		assertEquals(filter.getExtensions(), parsed.getExtensions());
		assertEquals(text, parsed.toFileTypeText());
		assertEquals("", parseFileTypes(" ").toFileTypeText());
	}

	@Test
	public void excludedTypesTheIndexFolderAndOfficeLockFilesAreNotIndexed() {
		String excluded = "*.log;*.bak";
		assertEquals(IndexMode.Excluded, AppUtil.classifyFile("/data/notes.LOG", excluded, "/index", false));
		assertEquals(IndexMode.Excluded, AppUtil.classifyFile("/index/1/a.txt", excluded, "/index", false));
		assertEquals(IndexMode.Excluded, AppUtil.classifyFile("/data/~$report.docx", excluded, "/index", false));
		assertEquals(IndexMode.NameOnlyIndexable, AppUtil.classifyFile("/data/photo.jpg", excluded, "/index", false));
		assertEquals(IndexMode.NameContentIndexable, AppUtil.classifyFile("/data/notes.txt", excluded, "/index", false));
		assertEquals(IndexMode.NameContentIndexable, AppUtil.classifyFile("/index/1/a.txt", excluded, "/index", true));
	}
}
