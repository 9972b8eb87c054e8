package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ui.MainUITest.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.apache.commons.io.FileUtils;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.FSDirectory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.ConfigStore;
import app.core.Indexer;
import app.core.SelectionList;

/*
 * 初回起動: 言語を聞き、オプションの OK で索引を作成し、終了で設定を保存する
 */
public class MainUIFirstRunTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder(new File("."));

	@Test(timeout = 90000)
	public void firstRunAsksTheLanguageBuildsTheIndexAndSavesTheSettings() throws Exception {
		File docs = temp.newFolder("docs");
		FileUtils.writeStringToFile(new File(docs, "a.txt"), "an axolotl\n", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(docs, "b.txt"), "a newt\n", StandardCharsets.UTF_8);
		File index = temp.newFolder("index");
		// 索引フォルダはオプション画面で入れる (IndexAgent 1: 既定のフォルダを作らない版)。トレイに常駐を選んでおく
		freshConfig();
		File config = new File("config.xml");
		FileUtils.writeStringToFile(config, FileUtils.readFileToString(config, StandardCharsets.UTF_8)
				.replace("</config>", "<IndexAgent>1</IndexAgent></config>").replace("<TrayProgram>0", "<TrayProgram>1"),
				StandardCharsets.UTF_8);
		reopen();
		SelectionList folders = new SelectionList();
		folders.addOrUpdate("TestIndex", docs.getCanonicalPath(), "", true, true, 1);
		ConfigStore.open("config.xml").writeSearchFolders(folders);
		start(temp.newFolder("home"));

		Shell language = dialog(s -> s.getChildren().length > 2 && s.getChildren()[2] instanceof Combo);
		onUi(() -> {
			((Combo) language.getChildren()[2]).setText("English");
			language.getChildren()[0].notifyListeners(SWT.Selection, new Event());
		});
		// オプション画面 (ほかのダイアログにない Spinner がある) の最初の欄が索引フォルダ
		Shell options = dialog(s -> !all(s, Spinner.class, null).isEmpty());
		String folder = index.getCanonicalPath();
		onUi(() -> all(options, Text.class, null).get(0).setText(folder));
		click(options, "OK");
		waitFor(() -> "100".equals(ConfigStore.getProgress()) && MainUI.instance.isStopped());
		onUi(() -> {
			assertEquals("Search", MainUI.shell.getMenuBar().getItem(0).getText());
			// この起動からフォルダを監視し、閉じるとトレイに隠れる。スタートアップにリンクを置く
			assertEquals(1, Indexer.getIndexes().size());
			assertTrue(new File(AppUtil.getSpecialFolder("Startup"), MainUI.localize("StartUpLink")).exists());
			// 終了 (ウィンドウの破棄) で設定と、隠れる前のウィンドウの位置・大きさを保存する
			MainUI.shell.setBounds(10, 20, 900, 700);
			Event close = new Event();
			close.time = MainUI.lastCloseTime + 1000;
			MainUI.shell.notifyListeners(SWT.Close, close);
			assertFalse(MainUI.shell.isVisible());
			MainUI.shell.notifyListeners(SWT.Dispose, new Event());
		});

		reopen();
		assertEquals("2", ConfigStore.getLang());
		assertEquals(index.getCanonicalPath(), ConfigStore.getIndexDir());
		assertEquals("900:700:10:20", ConfigStore.getDisplaySize());
		String built = AppUtil.joinPath(AppUtil.joinPath(index.getCanonicalPath(),
				String.valueOf(ConfigStore.open("config.xml").getLatestIndexDirNumber())), "TestIndex");
		try (IndexReader reader = DirectoryReader.open(FSDirectory.open(Paths.get(built)))) {
			// 2つのファイルとフォルダ
			assertEquals(3, reader.numDocs());
		}
	}
}
