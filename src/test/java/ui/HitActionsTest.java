package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ui.MainUITest.*;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.ConfigStore;
import app.core.DocPreview;
import app.core.PagedText;
import lang.Translator;

/*
 * 検索結果でできること (ファイル操作、絞り込み、表示の切り替え、プレビュー、最近のファイル、情報) を
 * 起動したメイン画面のメニューとボタンから行う。Windows のプログラムは stubs/bin の代わりが記録する
 */
public class HitActionsTest {

	@ClassRule
	public static TemporaryFolder temp = new TemporaryFolder(new File("."));
	private static File dest, winstub = new File(System.getenv("WINSTUB_DIR"));

	@BeforeClass
	public static void startWindow() throws Exception {
		docs = temp.newFolder("docs").getCanonicalFile();
		dest = temp.newFolder("dest").getCanonicalFile();
		write("memo.txt", "one zebra\ntwo axolotl here\nthree\nfour axolotl again\n");
		write("sub/inner.txt", "kangaroo axolotl\n");
		write("page.html", "<html><body><h1>Axolotl page</h1></body></html>");
		MainUITest.pdf(new File(docs, "manual.pdf"), "first page", "the axolotl lives here");
		// LibreOffice で作った Word 97 の文書 (文と画像)
		try (InputStream in = new GZIPInputStream(HitActionsTest.class.getResourceAsStream("picture.doc.gz"))) {
			FileUtils.copyInputStreamToFile(in, new File(docs, "picture.doc"));
		}
		// このデスクトップの関連付け: PDF は stubs/bin の pdfreader、ほかは開いたものを記録するスクリプト
		File open = temp.newFile("open.sh");
		write(open, "#!/bin/sh\nmkdir -p " + winstub + "\necho \"$1\" >> " + winstub + "/opened.log\n");
		open.setExecutable(true);
		File apps = new File(System.getenv("XDG_DATA_HOME"), "applications");
		write(new File(apps, "pdfreader.desktop"), "[Desktop Entry]\nType=Application\nName=pdf\nExec="
				+ new File(System.getProperty("basedir"), "stubs/bin/pdfreader") + " %f\n");
		write(new File(apps, "open.desktop"), "[Desktop Entry]\nType=Application\nName=open\nExec=" + open + " %u\n");
		write(new File(apps, "mimeapps.list"), "[Default Applications]\napplication/pdf=pdfreader.desktop\n"
				+ "text/plain=open.desktop\nx-scheme-handler/http=open.desktop\ninode/directory=open.desktop\n");
		FileUtils.deleteQuietly(winstub);
		new File(".RecentFileList").delete();

		new RecordingController(temp.newFolder("index"), docs);
		ConfigStore.setLang(2);
		ConfigStore.setProgress("100");
		start(temp.newFolder("home"));
		waitFor(() -> MainUI.statusLabel != null);
		updated();	// 起動時の索引の更新
		onUi(() -> MainUI.instance.recreateIndex(true, true));	// 索引の作り直し (メニューの「索引の再作成」)
		waitFor(() -> MainUI.instance.isStopped());
	}

	@Test(timeout = 60000)
	public void theMenuOffersWhatTheSelectionAllows() throws Exception {
		search("axolotl");
		onUi(() -> table().deselectAll());
		assertEquals("", enabledItems());
		select("memo.txt");
		assertEquals("0 1 3 5 6 7 15 17 18 19", enabledItems());
		onUi(() -> table().selectAll());
		assertEquals("0 1 3 5 6 7 9 10 11 12 14 15 17 18 19", enabledItems());
		// ファイル名の検索では内容の表示 (5, 7) は使えない。全文 (6) は結果が内容の検索のものなら使える
		MainUI.contentSearchMode = false;
		assertEquals("0 1 3 6 9 10 11 12 14 15 17 18 19", enabledItems());
		MainUI.contentSearchMode = true;
	}

	@Test(timeout = 60000)
	public void theFileItsFolderAndItsPathAreReachedFromTheList() throws Exception {
		search("axolotl");
		select("memo.txt");
		menu(0, true);
		waitFor(() -> log("explorer").contains("explorer " + docs));
		menu(1, true);
		assertEquals(new File(docs, "memo.txt").getPath(),
				onUi(() -> new Clipboard(display).getContents(TextTransfer.getInstance())));
		// 日時の欄のダブルクリック: PDF はリーダーがキーワードの所で開く。開いたものは最近のファイルに残る
		select("manual.pdf");
		openFromTheDateColumn();
		String pdf = new File(docs, "manual.pdf").getPath();
		waitFor(() -> log("pdfreader").equals("pdfreader /A search=axolotl " + pdf + "\n"));
		menuBar(0, 2);
		Shell recent = dialog(Translator.translate("RecentFile"));
		onUi(() -> {
			Table files = (Table) recent.getChildren()[1];
			assertEquals(1, files.getItemCount());
			assertEquals(pdf + " axolotl TestIndex", files.getItem(0).getText(1) + " " + files.getItem(0).getText(3)
					+ " " + files.getItem(0).getText(4));
			files.select(0);
			click(recent, Translator.translate("Search"));
		});
		waitFor(() -> log("pdfreader").split("\n").length == 2);
		menuBar(0, 2);
		Shell again = dialog(Translator.translate("RecentFile"));
		onUi(() -> {
			click(again, Translator.translate("ClearHistory"));
			click(again, "OK");
		});
		assertEquals("", FileUtils.readFileToString(new File(".RecentFileList"), StandardCharsets.UTF_8));
		// 本文の右クリックで押さえた行のページ
		onUi(() -> {
			MainUI.contentView.clickedLine = 2;
			MainUI.contentView.setData("the axolotl lives here");
			MainUI.contentView.getMenu().getItem(7).notifyListeners(SWT.Selection, new Event());
		});
		waitFor(() -> log("pdfreader").endsWith("pdfreader /A page=2 " + pdf + "\n"));
	}

	@Test(timeout = 60000)
	public void withoutAPdfReaderThePdfOpensInItsDefaultProgram() throws Exception {
		File apps = new File(System.getenv("XDG_DATA_HOME"), "applications/mimeapps.list");
		String list = FileUtils.readFileToString(apps, StandardCharsets.UTF_8);
		write(apps, list.replace("application/pdf=pdfreader.desktop\n", "") + "[Added Associations]\napplication/pdf=open.desktop;\n");
		try {
			search("axolotl");
			select("manual.pdf");
			openFromTheDateColumn();
			waitFor(() -> log("opened").contains(new File(docs, "manual.pdf").getPath()));
		} finally {
			write(apps, list);
		}
	}

	@Test(timeout = 60000)
	public void closingTheConflictDialogWithoutAnAnswerCopiesNothing() throws Exception {
		File again = temp.newFolder("again");
		write(new File(again, "f.txt"), "old");
		write("f.txt", "new f");
		onUi(() -> MainUI.statusLabel.setText(""));
		copyOrMove(true, again, "f");
		answer(1, false);	// 上書き
		status("completedAndRefresh");
		write("f.txt", "newer f");
		onUi(() -> MainUI.statusLabel.setText(""));
		copyOrMove(true, again, "f");
		Shell shell = dialog(Translator.translate("FileCopy"));
		onUi(() -> shell.traverse(SWT.TRAVERSE_ESCAPE));	// Esc キー
		status("completedAndRefresh");
		assertEquals("new f", FileUtils.readFileToString(new File(again, "f.txt"), StandardCharsets.UTF_8));
	}

	@Test(timeout = 60000)
	public void aFolderIsNeitherCopiedNorMovedWhereItsNameIsTaken() throws Exception {
		File taken = temp.newFolder("taken");
		new File(taken, "sub").mkdir();
		for (boolean copy : new boolean[] { true, false }) {
			CopyMoveThread thread = new CopyMoveThread();
			thread.configure(MainUI.instance.getController(), new String[] { new File(docs, "sub").getPath() }, taken.getPath(), copy);
			thread.start();
			assertEquals(Translator.translate("customize_destFile_exist"), closeMessageBox());
			thread.join(10000);
			assertFalse(thread.isAlive() || new File(taken, "sub/inner.txt").exists());
		}
		assertTrue(new File(docs, "sub/inner.txt").exists());
	}

	@Test(timeout = 60000)
	public void anErrorWithoutAMessageShowsItsName() throws Exception {
		Exception e = new NullPointerException();
		for (Runnable box : new Runnable[] { new FileMoveCheckErrorBox(e), new FileMoveErrorBox(e), new FolderCopyCheckErrorBox(e), new FolderCopyErrorBox(e),
				new ExceptionMessageBox(e), new FolderMoveErrorBox(e), new FileDeleteErrorBox(e),
				new FileCopyCheckErrorBox(e), new FileCopyErrorBox(e) }) {
			display.asyncExec(box);
			assertEquals(e.toString(), closeMessageBox());
		}
	}

	@Test(timeout = 60000)
	public void eachConflictAnswerDoesWhatItSays() throws Exception {
		for (String name : new String[] { "a", "b", "c", "d", "e", "x", "y" }) {
			write(new File(name.equals("e") ? docs : dest, name + ".txt"), name.equals("e") ? "new e" : "old");
			write(name + ".txt", "new " + name);
		}
		copy(true, "a", "b", "c", "d", "e");
		answer(1, false);	// 上書き
		answer(2, false);	// このファイルは飛ばす
		answer(3, false);	// 両方残す (連番)
		answer(-1, false);	// 「スキップ」ボタン
		status("completedAndRefresh");
		assertEquals("[a.txt=new a, b.txt=old, c(1).txt=new c, c.txt=old, d.txt=old, e.txt=new e]",
				contents(dest, "x", "y"));
		copy(true, "x", "y");
		answer(0, false);	// 取り消し: 残りもしない
		status("completedAndRefresh");
		copy(true, "a", "b", "x");
		answer(3, true);	// すべてに同じ答え
		status("completedAndRefresh");
		assertEquals("[a(1).txt=new a, a.txt=new a, b(1).txt=new b, b.txt=old, c(1).txt=new c, c.txt=old, d.txt=old, "
				+ "e.txt=new e, x(1).txt=new x, x.txt=old, y.txt=old]", contents(dest));
		// 元と先が同じフォルダ
		copy(false, "memo");
		assertEquals(Translator.translate("customize_src_dest_same"), closeMessageBox());
	}

	@Test(timeout = 90000)
	public void theIndexFollowsWhatWasMovedOrDeleted() throws Exception {
		write("old.txt", "ocelot old place\n");
		write("gone.txt", "ocelot to delete\n");
		index();
		search("ocelot");
		select("old.txt");
		copyOrMove(false, new File(docs, "sub"));
		waitFor(() -> new File(docs, "sub/old.txt").exists() && !new File(docs, "old.txt").exists());
		DeleteThread delete = new DeleteThread();
		delete.configure(MainUI.instance.getController(), new String[] { new File(docs, "gone.txt").getPath() });
		delete.start();
		delete.join();
		assertFalse(new File(docs, "gone.txt").exists());
		index();
		assertEquals("[sub/old.txt]", search("ocelot").toString());
	}

	@Test(timeout = 60000)
	public void exportHeaderAndLockWorkOnTheList() throws Exception {
		search("axolotl");
		select("memo.txt");
		onUi(() -> {
			Event e = new Event();
			e.stateMask = SWT.CTRL;
			e.keyCode = 'a';
			table().notifyListeners(SWT.KeyDown, e);
		});
		assertEquals(5, (int) onUi(() -> table().getSelectionCount()));
		long start = System.currentTimeMillis() - 1000;
		menu(10, true);
		File[] exported = new File[1];
		waitFor(() -> (exported[0] = newest(start)) != null);
		String export = FileUtils.readFileToString(exported[0], StandardCharsets.UTF_8);
		assertTrue(export, export.contains("\t" + new File(docs, "memo.txt") + System.lineSeparator()));
		assertEquals(5, export.split(System.lineSeparator()).length);
		boolean header = onUi(() -> table().getHeaderVisible());
		menu(11, true);
		assertEquals(!header, onUi(() -> table().getHeaderVisible()));
		menu(14, true);	// 固定すると見出しは切り替わらない
		menu(11, true);
		assertEquals(!header, onUi(() -> table().getHeaderVisible()));
		menu(15, true);
		menu(11, true);
		assertEquals(header, onUi(() -> table().getHeaderVisible()));
	}

	@Test(timeout = 60000)
	public void aFilterNarrowsTheNextSearch() throws Exception {
		menuBar(0, 1);
		Shell filter = dialog(Translator.translate("FilterDlgCaption"));
		onUi(() -> {
			click(filter, Translator.translate("FileTypeFilter"));
			click(filter, "*.txt");
			click(filter, "OK");
		});
		assertEquals("[memo.txt, sub/inner.txt]", search("axolotl").toString());
		menuBar(0, 1);
		Shell folder = dialog(Translator.translate("FilterDlgCaption"));
		onUi(() -> {
			click(folder, Translator.translate("FilterFolderGrp"));
			for (Text hidden : all(folder, Text.class, null)) {
				if (!hidden.getVisible()) {
					hidden.setText(new File(docs, "sub").getPath());	// 「フォルダの選択」で選んだフォルダ
				}
			}
			click(folder, "OK");
		});
		assertEquals("[sub/inner.txt]", search("axolotl").toString());
		// 絞り込みの一覧: チェックしたファイルだけ
		menuBar(0, 1);
		Shell reset = dialog(Translator.translate("FilterDlgCaption"));
		onUi(() -> {
			click(reset, Translator.translate("Reset"));
			click(reset, "OK");
		});
		search("axolotl");
		for (String name : new String[] { "memo.txt", "page.html" }) {
			onUi(() -> {
				TableItem item = item(name);
				Event e = new Event();
				e.x = item.getBounds(0).x - 5;
				e.y = item.getBounds(0).y + 2;
				table().notifyListeners(SWT.MouseDown, e);
				item.setChecked(true);
				table().notifyListeners(SWT.MouseUp, e);
			});
		}
		Label count = onUi(() -> MainUI.searchBox.host.filterLabel);
		assertEquals("2", onUi(() -> count.getText()));
		display.asyncExec(() -> count.notifyListeners(SWT.MouseUp, new Event()));
		Shell list = dialog(Translator.translate("FileFilter"));
		onUi(() -> click(list, "OK"));
		assertEquals("[memo.txt, page.html]", search("axolotl").toString());
		onUi(() -> MainUI.instance.setCheckedFiles(new String[0]));
	}

	@Test(timeout = 60000)
	public void theTextViewShowsEachModeItNames() throws Exception {
		search("axolotl");
		select("memo.txt");
		menu(5, true);	// 行表示
		waitFor(() -> text().contains("two axolotl here") && text().contains("four") && !text().contains("three"));
		menu(6, true);	// 全文
		waitFor(() -> text().startsWith("one zebra\ntwo axolotl here\nthree\nfour axolotl again"));
		assertEquals(ViewMode.FullTextView, PagedText.getViewMode());
		menu(7, true);	// キーワード周辺
		waitFor(() -> PagedText.getViewMode() == ViewMode.TextRangeView && text().contains("two axolotl here"));
		menu(6, true);
		waitFor(() -> PagedText.getViewMode() == ViewMode.FullTextView && onUi(() -> MainUI.lineNoButton.getEnabled()));
		Thread.sleep(1000);	// 全文の読み込みが終わってから行の指定を切り替える
		onUi(() -> {
			MainUI.lineNoButton.setSelection(true);
			MainUI.lineNoButton.notifyListeners(SWT.Selection, new Event());
		});
		waitFor(() -> onUi(() -> MainUI.contentView.getStyleRangeAtOffset(
				MainUI.contentView.getOffsetAtLine(1)) != null && MainUI.contentView.getStyleRangeAtOffset(
				MainUI.contentView.getOffsetAtLine(1)).underline));
		onUi(() -> {
			MainUI.fontSizeSpinner.setSelection(17);
			MainUI.fontSizeSpinner.notifyListeners(SWT.Modify, new Event());
			Event e = new Event();
			e.stateMask = SWT.CTRL;
			e.keyCode = 'a';
			MainUI.contentView.notifyListeners(SWT.KeyDown, e);
		});
		assertEquals(17, (int) onUi(() -> MainUI.contentView.getFontHeight()));
		assertEquals(text(), onUi(() -> MainUI.contentView.getSelectionText()));
		// 選んだ語で新しく検索する
		onUi(() -> {
			MainUI.contentView.setSelection(4, 9);
			Menu menu = MainUI.contentView.getMenu();
			menu.notifyListeners(SWT.Show, new Event());
			assertTrue(menu.getItem(9).getEnabled());
			menu.getItem(9).notifyListeners(SWT.Selection, new Event());
		});
		waitFor(() -> "zebra".equals(onUi(() -> MainUI.searchBox.getText())) && onUi(() -> table().getItemCount()) == 1);
	}

	@Test(timeout = 60000)
	public void previewsShowHtmlAndADocWithItsPicture() throws Exception {
		search("axolotl");
		select("page.html");
		menuBar(2, 0);
		waitFor(() -> PagedText.getViewMode() == ViewMode.PreviewView);
		PreviewBrowser browser = onUi(() -> (PreviewBrowser) MainUI.contentView.getParent().getChildren()[1]);
		waitFor(() -> page(browser).contains("Axolotl page"));
		onUi(() -> {
			Menu menu = browser.getMenu();
			menu.notifyListeners(SWT.Show, new Event());
			assertFalse(menu.getItem(0).getEnabled() || menu.getItem(1).getEnabled());
			menu.getItem(3).notifyListeners(SWT.Selection, new Event());
		});
		assertEquals(1.25, PreviewBrowser.zoomLevel, 0.001);
		search("habitat");
		onUi(() -> {
			table().setSelection(0);
			table().notifyListeners(SWT.Selection, new Event());
		});
		File html = new File("temp/picture.doc1.html");
		waitFor(() -> page(browser).contains("axolotl habitat"));
		assertTrue(FileUtils.readFileToString(html, StandardCharsets.UTF_8).contains("<img src=\"0.png\""));
		assertTrue(new File("temp/0.png").isFile());
		// PDF はテキストをページに分けて表示する (1 ページ 1 行)
		AppUtil.maxViewLines = 1;
		search("axolotl");
		onUi(() -> {
			table().setSelection(item("manual.pdf"));
			table().notifyListeners(SWT.Selection, new Event());
		});
		waitFor(() -> page(browser).startsWith("first page"));
		onUi(() -> {
			Menu menu = browser.getMenu();
			menu.notifyListeners(SWT.Show, new Event());
			assertFalse(menu.getItem(0).getEnabled());
			menu.getItem(1).notifyListeners(SWT.Selection, new Event());
		});
		AppUtil.maxViewLines = 150;
		waitFor(() -> !page(browser).startsWith("first page") && !page(browser).isEmpty());
		menuBar(2, 0);	// もう一度で行表示に戻る
		waitFor(() -> PagedText.getViewMode() == ViewMode.LineView);
	}

	@Test
	public void aBareFileNameKeepsItsNameInTheTempFolder() {
		assertEquals(new File("temp", "picture.doc").getAbsolutePath(), AppUtil.getTempFilePath("picture.doc"));
	}

	@Test(timeout = 60000)
	public void aBrokenDocIsNotShownWithThePreviewOfAnotherOfItsName() throws Exception {
		File broken = new File(temp.newFolder("other"), "picture.doc");
		write(broken, "no word file");
		DocPreview.convertToHtml(new File(docs, "picture.doc").getPath());
		assertFalse(new File(DocPreview.convertToHtml(broken.getPath())).exists());
	}

	@Test(timeout = 60000)
	public void theAboutBoxAndTheHomeLinkOpenTheirAddresses() throws Exception {
		onUi(() -> MainUI.homeButton.notifyListeners(SWT.MouseDown, new Event()));
		waitFor(() -> log("opened").contains(Translator.translate("MainHomePage")));
		display.asyncExec(() -> MainUI.instance.showAboutDialog());
		Shell about = dialog(Translator.translate("AboutMeDlgCaption"));
		onUi(() -> {
			for (Control c : about.getChildren()) {
				if (c instanceof Link && ((Link) c).getText().contains("href")) {
					Event e = new Event();
					String t = ((Link) c).getText();
					e.text = t.substring(t.indexOf('"') + 1, t.indexOf('"', t.indexOf('"') + 1));
					c.notifyListeners(SWT.Selection, e);
				}
			}
			click(about, "OK");
		});
		waitFor(() -> log("opened").contains("http://www.search-vendor.example/manual/"));
	}

	// --- 画面の操作 ---

	// 書き出した一時ファイル
	private static File newest(long since) {
		for (File f : new File(System.getProperty("java.io.tmpdir")).listFiles()) {
			if (f.getName().matches("temp\\d+\\.txt") && f.lastModified() >= since && f.length() > 0) {
				return f;
			}
		}
		return null;
	}

	private static String page(PreviewBrowser browser) {
		return onUi(() -> String.valueOf(browser.evaluate("return document.body ? document.body.innerText : ''")));
	}

	private static void status(String key) throws Exception {
		waitFor(() -> Translator.translate(key).equals(onUi(() -> MainUI.statusLabel.getText())));
	}

	private static TableItem item(String name) {
		for (TableItem item : table().getItems()) {
			if (item.getText(0).endsWith(File.separator + name)) {
				return item;
			}
		}
		throw new AssertionError(name);
	}

	private static String text() {
		return onUi(() -> MainUI.contentView.getText());
	}

	// 日時の欄のダブルクリックで選んだファイルを開く
	private static void openFromTheDateColumn() {
		onUi(() -> {
			TableItem item = table().getSelection()[0];
			Event e = new Event();
			e.x = item.getBounds(2).x + 2;
			e.y = item.getBounds(2).y + table().getItemHeight() - 6;	// 行の下の方
			table().notifyListeners(SWT.MouseDoubleClick, e);
		});
	}

	private static void select(String name) throws Exception {
		onUi(() -> {
			table().setSelection(item(name));
			table().notifyListeners(SWT.Selection, new Event());
		});
		waitFor(() -> MainUI.contentView.getPager().getCurrentFile() != null
				&& MainUI.contentView.getPager().getFilePath().endsWith(name));
	}

	private static String enabledItems() {
		return onUi(() -> {
			Menu menu = table().getMenu();
			menu.notifyListeners(SWT.Show, new Event());
			String items = "";
			for (int i = 0; i < menu.getItemCount(); i++) {
				if (menu.getItem(i).getEnabled() && (menu.getItem(i).getStyle() & SWT.SEPARATOR) == 0) {
					items += " " + i;
				}
			}
			return items.trim();
		});
	}

	private static void menu(int index, boolean enabled) {
		onUi(() -> {
			Menu menu = table().getMenu();
			menu.notifyListeners(SWT.Show, new Event());
			MenuItem item = menu.getItem(index);
			assertEquals(enabled, item.getEnabled());
			if ((item.getStyle() & SWT.CHECK) != 0) {
				item.setSelection(!item.getSelection());
			}
			item.notifyListeners(SWT.Selection, new Event());
		});
	}

	private static void menuBar(int menu, int index) {
		display.asyncExec(() -> MainUI.shell.getMenuBar().getItem(menu).getMenu().getItem(index)
				.notifyListeners(SWT.Selection, new Event()));
	}

	// 「ファイルのコピー/移動」でフォルダを選んだ後と同じく、選んだファイルを送る
	private static void copyOrMove(boolean copy, File target, String... names) throws Exception {
		String[] paths = onUi(() -> {
			TableItem[] items = table().getSelection();
			String[] p = new String[items.length];
			for (int i = 0; i < items.length; i++) {
				p[i] = items[i].getText(0);
			}
			return p;
		});
		if (names.length > 0) {
			paths = new String[names.length];
			for (int i = 0; i < names.length; i++) {
				paths[i] = new File(docs, names[i] + ".txt").getPath();
			}
		}
		CopyMoveThread thread = new CopyMoveThread();
		thread.configure(MainUI.instance.getController(), paths, target.getPath(), copy);
		thread.start();
	}

	private static void copy(boolean toDest, String... names) throws Exception {
		onUi(() -> MainUI.statusLabel.setText(""));
		copyOrMove(true, toDest ? dest : docs, names);
	}

	// 衝突のダイアログ: 1 上書き, 2 飛ばす, 3 連番, -1 「スキップ」, 0 取り消し
	private static void answer(int choice, boolean all) throws Exception {
		Shell shell = dialog(Translator.translate("FileCopy"));
		onUi(() -> {
			FileConflictDialog.applyAllButton.setSelection(all);
			Label[] labels = { null, FileConflictDialog.overwriteLabel, FileConflictDialog.skipLabel,
					FileConflictDialog.serialLabel };
			if (choice > 0) {
				labels[choice].notifyListeners(SWT.MouseUp, new Event());
			} else {
				click(shell, Translator.translate(choice == 0 ? "Cancel" : "skip"));
			}
		});
		waitFor(() -> onUi(() -> shell.isDisposed()));
	}

	private static void index() throws Exception {
		onUi(() -> MainUI.statusLabel.setText(""));
		menuBar(1, 0);
		updated();
	}

	// 更新の終わり (終わりの知らせと中止の知らせのどちらが出るかは後片付けとの競争)
	private static void updated() throws Exception {
		waitFor(() -> Arrays.asList(Translator.translate("UpdateComplete"), Translator.translate("WillPause"))
				.contains(onUi(() -> MainUI.statusLabel.getText())) && MainUI.instance.isStopped());
	}

	private static String contents(File dir, String... skip) throws Exception {
		List<String> list = new ArrayList<String>();
		for (File f : dir.listFiles()) {
			if (!Arrays.asList(skip).contains(f.getName().replace(".txt", ""))) {
				list.add(f.getName() + "=" + FileUtils.readFileToString(f, StandardCharsets.UTF_8));
			}
		}
		Collections.sort(list);
		return list.toString();
	}

	private static String log(String name) throws Exception {
		File f = new File(winstub, name + ".log");
		return f.exists() ? FileUtils.readFileToString(f, StandardCharsets.UTF_8) : "";
	}

	private static void write(String name, String text) throws Exception {
		write(new File(docs, name), text);
	}

	private static void write(File file, String text) throws Exception {
		FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
	}
}
