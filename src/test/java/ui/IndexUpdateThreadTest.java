package ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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
}
