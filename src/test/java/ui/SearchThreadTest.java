package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.tika.detect.DefaultDetector;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.ParseContext;
import org.apache.tika.sax.BodyContentHandler;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.DetectingParser;
import app.core.PagedText;
import app.core.SearchBiz;
import app.core.SearchFilter;

/*
 * 作ったファイルのフォルダを SearchThread でインデックスにし、検索する (インデックスは1回だけ作る)
 */
public class SearchThreadTest {

	@ClassRule
	public static TemporaryFolder temp = new TemporaryFolder(new File("."));
	private static File docs;
	private static RecordingController ui;

	@BeforeClass
	public static void buildIndex() throws Exception {
		docs = temp.newFolder("docs");
		File memo = text("memo.txt", "The quick brown fox jumps over the lazy dog.\nxylophone common\napple banana\nalpha one two three beta\n");
		Calendar c = Calendar.getInstance();
		c.set(2001, Calendar.FEBRUARY, 3, 12, 0, 0);
		memo.setLastModified(c.getTimeInMillis());
		text("japanese.txt", "これは全文検索のテストです。\n東京に住んでいます。\n");
		text("sub/inner.txt", "kangaroo common\nbrown dog and the quick apple cherry\n");
		text("skip.log", "wallaby common\n");
		// 壊れたメールの保存ファイル (中身は PST ではない) と、同じフォルダでその後に来るファイル
		text("mail/a.pst", "not a mail archive\n");
		text("mail/b.txt", "wombat burrow\n");
		// 本文は PDF 以外 Tika で取り出す。そこを通る種類は txt と docx (ZIP の入れ物だが、ただの ZIP と違い DetectingParser が通す)
		try (XWPFDocument d = new XWPFDocument(); OutputStream out = new FileOutputStream(new File(docs, "report.docx"))) {
			d.createParagraph().createRun().setText("marmoset common");
			d.write(out);
		}
		MainUITest.pdf(new File(docs, "manual.pdf"), "first page common", "second page", "axolotl lives here");
		ui = new RecordingController(temp.newFolder("index"), docs);
		assertEquals(0, ui.buildIndex());
	}

	private static File text(String name, String content) throws Exception {
		File f = new File(docs, name);
		FileUtils.writeStringToFile(f, content, StandardCharsets.UTF_8);
		return f;
	}

	private static List<String> search(String typed) throws Exception {
		return ui.search(typed, null);
	}

	@Test
	public void aWordIsFoundInTheOneFileThatHoldsIt() throws Exception {
		String[][] cases = { { "xylophone", "memo.txt" }, { "marmoset", "report.docx" }, { "axolotl", "manual.pdf" },
				{ "kangaroo", "sub/inner.txt" } };
		for (String[] c : cases) {
			assertEquals(c[0], Arrays.asList(c[1]), search(c[0]));
		}
	}

	@Test
	public void aDamagedMailArchiveDoesNotStopTheFilesAfterIt() throws Exception {
		assertEquals(Arrays.asList("mail/b.txt"), search("wombat"));
	}

	@Test
	public void aPlainStreamIsParsedFromItsFirstByte() throws Exception {
		BodyContentHandler handler = new BodyContentHandler();
		try (FileInputStream in = new FileInputStream(new File(docs, "sub/inner.txt"))) {
			new DetectingParser(new DefaultDetector()).detectAndParse(in, handler, new Metadata(), new ParseContext());
		}
		assertTrue(handler.toString(), handler.toString().startsWith("kangaroo common"));
	}

	@Test
	public void aFileOfAnExcludedTypeIsNotIndexed() throws Exception {
		assertEquals(Arrays.asList(), search("wallaby"));
		assertEquals(Arrays.asList(), ui.searchNames("skip"));
		assertEquals(Arrays.asList("manual.pdf", "memo.txt", "report.docx", "sub/inner.txt"), search("common"));
	}

	@Test
	public void aJapaneseWordIsFoundInsideASentence() throws Exception {
		assertEquals(Arrays.asList("japanese.txt"), search("全文検索"));
		assertEquals(Arrays.asList(), search("全文テスト"));
	}

	@Test
	public void twoWordsWithAndAndWithOr() throws Exception {
		assertEquals(Arrays.asList("memo.txt"), search("apple and banana"));
		assertEquals(Arrays.asList("memo.txt", "sub/inner.txt"), search("banana or cherry"));
	}

	@Test
	public void aPhraseMatchesOnlyItsWordsInOrder() throws Exception {
		assertEquals(Arrays.asList("memo.txt"), search("\"quick brown\""));
		assertEquals(Arrays.asList("memo.txt", "sub/inner.txt"), search("quick brown"));
	}

	@Test
	public void aFileNameSearchMatchesPartOfTheName() throws Exception {
		assertEquals(Arrays.asList("report.docx"), ui.searchNames("EPO"));
		assertEquals(Arrays.asList("sub/inner.txt"), ui.searchNames("inner"));
	}

	@Test
	public void theTypeFilterKeepsTheCheckedTypes() throws Exception {
		SearchFilter filter = new SearchFilter();
		filter.typeFilterEnabled = true;
		filter.pdfEnabled = true;
		filter.docxEnabled = true;
		assertEquals(Arrays.asList("manual.pdf", "report.docx"), ui.search("common", filter));
	}

	@Test
	public void theDateFilterKeepsFilesOfThoseDays() throws Exception {
		SearchFilter filter = new SearchFilter();
		filter.timeFilterEnabled = true;
		filter.startYear = filter.endYear = 2001;
		filter.startMonth = filter.endMonth = Calendar.FEBRUARY;
		filter.startDay = filter.endDay = 3;
		assertEquals(Arrays.asList("memo.txt"), ui.search("common", filter));
	}

	@Test
	public void theFolderFilterKeepsFilesUnderTheFolder() throws Exception {
		SearchFilter filter = new SearchFilter();
		filter.folderFilterEnabled = true;
		filter.hiddenFolder = new File(docs, "sub").getCanonicalPath();
		assertEquals(Arrays.asList("sub/inner.txt"), ui.search("common", filter));
	}

	@Test
	public void aWordWithinNWordsOfAnother() throws Exception {
		assertEquals(Arrays.asList("memo.txt"), search("alpha w5 beta"));
		assertEquals(Arrays.asList(), search("alpha w2 beta"));
		assertEquals(Arrays.asList(), search("beta w5 alpha"));
	}

	@Test
	public void theHitLinesOfAFileWithTheirLineAndPage() throws Exception {
		SearchBiz biz = new SearchBiz();
		biz.setupSearch(0, ui.folders, ui.folders.getCurrentIndexName());
		String memo = new File(docs, "memo.txt").getCanonicalPath();
		StringPair[] lines = biz.searchFileLines(memo, "", AppUtil.formatSearchKey("apple xylophone", true));
		assertEquals(2, lines.length);
		assertEquals("2 xylophone common", lines[0].first + " " + lines[0].second);
		assertEquals("3 apple banana", lines[1].first + " " + lines[1].second);

		String pdf = new File(docs, "manual.pdf").getCanonicalPath();
		lines = biz.searchFileLines(pdf, "", AppUtil.formatSearchKey("axolotl", true));
		assertEquals(1, lines.length);
		assertTrue(lines[0].second, lines[0].second.contains("axolotl lives here"));
		PagedText pager = new PagedText();
		pager.load("axolotl", pdf, lines);
		assertEquals(3, pager.getPageForLine(Integer.parseInt(lines[0].first) - 1, lines[0].second));
		assertEquals(1, pager.getPageForLine(0, "first page common"));
	}

	@Test
	public void anEmptyKeywordAndAKeywordWithNoMatchGiveNoFiles() throws Exception {
		assertEquals(Arrays.asList(), search(""));
		assertEquals("", ui.keywords);
		assertEquals(Arrays.asList(), search("nosuchword"));
		assertEquals("nosuchword", ui.keywords);
	}
}
