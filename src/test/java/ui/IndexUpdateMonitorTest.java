package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.ConfigStore;

/*
 * 常駐モードごとに IndexUpdateMonitor がたまった変更をいつ反映するか、
 * IndexFileMap が変更をどう記録してどのインデックスに反映するか
 */
public class IndexUpdateMonitorTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder(new File("."));
	private File docs;
	private RecordingController ui;
	private MonitorThread thread;
	private final IndexFileMap changes = InstanceHolder.getInstance();

	private void start(StartupMode mode, int interval) throws Exception {
		docs = temp.newFolder("docs");
		FileUtils.writeStringToFile(new File(docs, "a.txt"), "lemur\n", StandardCharsets.UTF_8);
		ui = new RecordingController(temp.newFolder("index"), docs);
		assertEquals(0, ui.buildIndex());
		ConfigStore.setResidentMode(mode.ordinal());
		ConfigStore.setIndexCreateInterval(interval);
		ConfigStore.setIndexCreateTime(System.currentTimeMillis() + 3600000L);
		thread = new MonitorThread();
		thread.configure(new IndexUpdateMonitor(ui, 5000), true);
		thread.start();
		Thread.sleep(2000);
	}

	@After
	public void stop() throws Exception {
		if (thread != null) {
			IndexUpdateMonitor.stop();
			thread.join(10000);
		}
		changes.getPathFlags().clear();
	}

	/** docs に新しいファイルを書き、監視と同じく IndexFileMap に記録する */
	private void add(String name, String text) throws Exception {
		File f = new File(docs, name);
		FileUtils.writeStringToFile(f, text, StandardCharsets.UTF_8);
		changes.addContentIndexed(f.getPath());
	}

	private boolean appliedWithin(long ms) throws Exception {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(100)) {
			if (changes.getPathFlags().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/** 反映の後に届く scheduledUpdateDone を待つ */
	private StartupMode opened() throws Exception {
		for (int i = 0; i < 50 && ui.opened == null; i++) {
			Thread.sleep(100);
		}
		return ui.opened;
	}

	@Test(timeout = 60000)
	public void manualModeWaitsForTheUpdateMenu() throws Exception {
		start(StartupMode.MANUAL, 5);
		add("b.txt", "yak\n");
		assertEquals(false, appliedWithin(6000));
		AppUtil.indexUpdateDue = true; // 「インデックスの更新」メニュー (StartIndexListener)
		assertTrue(appliedWithin(8000));
		assertEquals(Arrays.asList("b.txt"), ui.search("yak", null));
		assertEquals(StartupMode.MANUAL, opened());
		assertTrue(ui.updated);
	}

	@Test(timeout = 60000)
	public void timeModeUpdatesAtTheSetTimeAndMovesItToTheNextDay() throws Exception {
		start(StartupMode.SPECIFIED_TIME, 5);
		add("b.txt", "yak\n");
		assertEquals(false, appliedWithin(6000));
		long due = System.currentTimeMillis() - 1000;
		ConfigStore.setIndexCreateTime(due);
		assertTrue(appliedWithin(12000));
		assertEquals(due + 86400000L, ConfigStore.getIndexCreateTime());
		assertEquals(Arrays.asList("b.txt"), ui.search("yak", null));
		assertEquals(StartupMode.SPECIFIED_TIME, opened());
	}

	@Test(timeout = 60000)
	public void intervalModeUpdatesOnlyAfterTheIdleSecondsSet() throws Exception {
		// Xvfb には入力がないので、アイドル時間は起動からの時間
		start(StartupMode.SPECIFIED_INTERVAL, 3600);
		add("b.txt", "yak\n");
		assertEquals(false, appliedWithin(7000));
		ConfigStore.setIndexCreateInterval(1);
		assertTrue(appliedWithin(12000));
		assertEquals(Arrays.asList("b.txt"), ui.search("yak", null));
		assertEquals(StartupMode.SPECIFIED_INTERVAL, opened());
	}

	@Test(timeout = 60000)
	public void changesAreKeptPerFileAndBuiltIntoTheIndexThatHoldsThem() throws Exception {
		docs = temp.newFolder("docs");
		File other = temp.newFolder("other");
		FileUtils.writeStringToFile(new File(docs, "gone.txt"), "tapir\n", StandardCharsets.UTF_8);
		ui = new RecordingController(temp.newFolder("index"), docs);
		ui.folders.addOrUpdate("Other", other.getCanonicalPath(), "", true, false, 1);
		assertEquals(0, ui.buildIndex());
		add("new.txt", "yak\n");
		changes.addContentIndexed(new File(docs, "gone.txt").getPath());
		FileUtils.forceDelete(new File(docs, "gone.txt"));
		changes.addNameIndexed(docs.getPath() + "/sub/../gone.txt"); // 後の記録が勝ち、パスは正規化される
		FileUtils.writeStringToFile(new File(other, "o.txt"), "okapi\n", StandardCharsets.UTF_8);
		changes.addContentIndexed(new File(other, "o.txt").getPath());
		changes.addContentIndexed(temp.newFile("outside.txt").getPath());
		assertEquals("0", changes.getPathFlags().get(new File(docs, "gone.txt").getCanonicalPath()));
		assertEquals(4, changes.getPathFlags().size());

		changes.buildIndex(ui.folders);
		assertTrue(changes.getPathFlags().isEmpty());
		assertEquals(Arrays.asList("new.txt"), ui.search("yak", null));
		assertEquals(Collections.emptyList(), ui.search("tapir", null));
		assertEquals(Collections.emptyList(), ui.search("okapi", null));
		ui.folders.setIndex(1);
		assertEquals(1, ui.search("okapi", null).size());
		assertEquals(Collections.emptyList(), ui.search("yak", null));
	}
}
