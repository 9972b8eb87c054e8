package ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.FSDirectory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.ConfigStore;
import app.core.IndexAnalyzer;
import app.core.PagedText;
import app.core.SearchBiz;

/*
 * ファイルの変更・追加・削除を IndexUpdateThread でインデックスに反映する
 */
public class IndexUpdateThreadTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder(new File("."));

	@Test
	public void changedAddedAndRemovedFilesAreFoundAsTheyAreNow() throws Exception {
		File docs = temp.newFolder("docs");
		File changed = new File(docs, "change.txt");
		FileUtils.writeStringToFile(new File(docs, "keep.txt"), "lemur stays\n", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(changed, "ibis before\n", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(docs, "sub/gone.txt"), "tapir leaves\n", StandardCharsets.UTF_8);
		RecordingController ui = new RecordingController(temp.newFolder("index"), docs);
		assertEquals(0, ui.buildIndex());
		assertEquals(Arrays.asList("change.txt"), ui.search("ibis", null));

		FileUtils.writeStringToFile(changed, "heron after the change\n", StandardCharsets.UTF_8);
		changed.setLastModified(changed.lastModified() + 5000);
		FileUtils.writeStringToFile(new File(docs, "sub/added.txt"), "yak arrives\n", StandardCharsets.UTF_8);
		FileUtils.forceDelete(new File(docs, "sub/gone.txt"));
		assertEquals(0, ui.updateIndex());

		assertEquals(Arrays.asList("change.txt"), ui.search("heron", null));
		assertEquals(Arrays.asList(), ui.search("ibis", null));
		assertEquals(Arrays.asList("sub/added.txt"), ui.search("yak", null));
		assertEquals(Arrays.asList(), ui.search("tapir", null));
		assertEquals(Arrays.asList("keep.txt"), ui.search("lemur", null));
		assertEquals(Arrays.asList(), ui.searchNames("gone"));

		// 次の更新は、前の更新で消された古い版を消えたファイルと取り違えない
		assertEquals(0, ui.updateIndex());
		assertEquals(Arrays.asList("change.txt", "keep.txt", "sub/added.txt"), ui.search("heron OR lemur OR yak", null));
	}

	@Test
	public void aChangedPdfGivesThePagesItHasNow() throws Exception {
		File docs = temp.newFolder("docs");
		File pdf = new File(docs, "manual.pdf");
		MainUITest.pdf(pdf, "", "", "", "", "");
		RecordingController ui = new RecordingController(temp.newFolder("index"), docs);
		assertEquals(0, ui.buildIndex());
		MainUITest.pdf(pdf, "first", "second axolotl");
		pdf.setLastModified(pdf.lastModified() + 5000);
		assertEquals(0, ui.updateIndex());

		SearchBiz biz = new SearchBiz();
		biz.setupSearch(0, ui.folders, ui.folders.getCurrentIndexName());
		StringPair[] lines = biz.searchFileLines(pdf.getCanonicalPath(), "", "axolotl");
		PagedText pager = new PagedText();
		pager.load("axolotl", pdf.getCanonicalPath(), lines);
		assertEquals(2, pager.getPageForLine(Integer.parseInt(lines[0].first) - 1, lines[0].second));
	}

	@Test
	public void anIndexThatCannotBeOpenedForWritingIsNotReportedAsUpdated() throws Exception {
		File docs = temp.newFolder("docs");
		FileUtils.writeStringToFile(new File(docs, "a.txt"), "lemur\n", StandardCharsets.UTF_8);
		File index = temp.newFolder("index");
		RecordingController ui = new RecordingController(index, docs);
		assertEquals(0, ui.buildIndex());
		// ほかの書き手がインデックスを開いたまま: 更新は終わったと知らされない
		File main = new File(new File(index, String.valueOf(ConfigStore.getLatestIndexDirNumber())), ui.folders.getIndexName(0));
		IndexWriter other = new IndexWriter(FSDirectory.open(main.toPath()), new IndexWriterConfig(new IndexAnalyzer()));
		try {
			assertEquals(-99, ui.updateIndex());
		} finally {
			other.close();
		}
	}

	/** 中断したインデックス作成の再開 (起動時の IndexUpdateThread optionResumeUpdate) */
	private static void resume(RecordingController ui) throws Exception {
		IndexUpdateThread thread = new IndexUpdateThread();
		thread.configure(ui, AppUtil.optionResumeUpdate);
		thread.start();
		thread.join();
	}

	@Test(timeout = 60000)
	public void resumeStartsAtTheFileThatStoppedItAndSkipsThatFileWhenTheSkipFlagIsSet() throws Exception {
		File docs = temp.newFolder("docs");
		FileUtils.writeStringToFile(new File(docs, "a.txt"), "lemur\n", StandardCharsets.UTF_8);
		RecordingController ui = new RecordingController(temp.newFolder("index"), docs);
		assertEquals(0, ui.buildIndex());
		// 名前順に作るので、止まった c.txt より前のファイルは作成済みのはず
		for (String name : new String[] { "b.txt", "c.txt", "d.txt" }) {
			FileUtils.writeStringToFile(new File(docs, name), name.charAt(0) + "word\n", StandardCharsets.UTF_8);
		}
		ConfigStore.setLasttimeReturnValue(1);
		ConfigStore.setInterruptedFileName(new File(docs, "c.txt").getCanonicalPath());
		ConfigStore.setInterruptedFileSkipFlag(1);
		resume(ui);
		assertEquals(Arrays.asList("d.txt"), ui.search("bword cword dword", null));
		ConfigStore.setInterruptedFileSkipFlag(0);
		resume(ui);
		assertEquals(Arrays.asList("c.txt", "d.txt"), ui.search("bword cword dword", null));
	}
}
