package ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.internal.Converter;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.swt.widgets.Widget;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.ConfigStore;

/*
 * 索引のある2回目以降の起動: 起動時の更新で索引が残り、検索ボックスからの検索が一覧と内容表示に出る.
 * 画面のテストが共有する操作 (設定、起動、画面スレッドでの実行、待ち、ダイアログとボタン) もここに置く
 */
public class MainUITest {

	@ClassRule
	public static final TemporaryFolder temp = new TemporaryFolder(new File("."));

	static Display display;
	static File docs;	// start(root, extra) の検索フォルダ。search はここからの相対パスを返す

	@BeforeClass
	public static void startWithABuiltIndex() throws Exception {
		File docs = temp.newFolder("docs");
		write(docs, "a.txt", "The axolotl lives in lakes.\nSecond line.\nAnother axolotl line.\n", 2020);
		write(docs, "note.txt", "one axolotl here\n", 2021);
		write(docs, "z.csv", "axolotl,1\n", 2022);
		write(docs, "other.txt", "nothing\n", 2022);
		new RecordingController(temp.newFolder("index"), docs).buildIndex();
		ConfigStore.setProgress("100");
		start(temp.newFolder("home"));
		// 起動時の索引の更新が終わるまで待つ
		waitFor(() -> onUi(() -> MainUI.statusLabel.getText().equals(MainUI.localize("UpdateComplete"))));
	}

	@Test(timeout = 60000)
	public void theWindowComesUpWithItsIndexAndTheWholeResultPane() throws Exception {
		onUi(() -> {
			assertEquals(MainUI.localize("Title") + MainUI.localize("Version"), MainUI.shell.getText());
			assertEquals("TestIndex", comboText());
			assertEquals(MainUI.localize("TextInit"), MainUI.searchBox.getMessage());
			// メニューバーの分を除いた中に結果一覧の下端 (ページ送りの行) まで入る
			Control bottom = MainUI.resultView;
			Rectangle r = display.map(bottom.getParent(), MainUI.shell, bottom.getBounds());
			assertTrue(r.y + r.height + " > " + MainUI.shell.getClientArea().height,
					r.y + r.height <= MainUI.shell.getClientArea().height);
		});
		// 索引作成の進み具合: SearchBiz は (全件数, 何件目) で知らせる
		MainUI.instance.getController().showFileProgress("x.txt", 4, 1, false);
		waitFor(() -> onUi(() -> MainUI.statusLabel.getText().startsWith("25%")));
	}

	@Test(timeout = 60000)
	public void aSearchFillsTheTableSortsAndShowsTheHitsInTheTextView() throws Exception {
		enter("axolotl");
		waitFor(() -> onUi(() -> table().getItemCount() == 3));
		// ページの件数を打つ間 (GTK では1文字ごとに選択の知らせ) も欄は使えるまま (無効になると入力中のフォーカスが外れる)
		onUi(() -> {
			Spinner size = MainUI.resultView.getPageControls().pageSizeSpinner;
			size.forceFocus();
			size.setSelection(2);
			size.notifyListeners(SWT.Selection, new Event());
			assertTrue(size.isFocusControl());
			assertEquals(2, table().getItemCount());
			size.setSelection(50);
			size.notifyListeners(SWT.Selection, new Event());
		});
		onUi(() -> {
			assertTrue(MainUI.statusLabel.getText().startsWith(String.format(MainUI.localize("StatusTip2"), 1, 3, 3)));
			// 新しい順で出て、検索メニューの古い順, 名前の降順, 種類の降順で並べ替わる
			String orders = names();
			MenuItem[] search = MainUI.shell.getMenuBar().getItem(0).getMenu().getItems();
			for (int item : new int[] { 4, 9, 7 }) {
				assertTrue(search[item].getEnabled());
				search[item].notifyListeners(SWT.Selection, new Event());
				orders += names();
			}
			assertEquals("[z.csv, note.txt, a.txt][a.txt, note.txt, z.csv][z.csv, note.txt, a.txt][note.txt, a.txt, z.csv]",
					orders);
		});

		onUi(() -> {
			table().setSelection(1);
			table().notifyListeners(SWT.Selection, new Event());
		});
		String text = waitFor(() -> onUi(() -> MainUI.contentView.getText().contains("Another") ? MainUI.contentView.getText() : null));
		int first = text.indexOf("axolotl");
		int second = text.lastIndexOf("axolotl");
		onUi(() -> {
			StyleRange hit = MainUI.contentView.getStyleRangeAtOffset(second);
			assertNotNull(hit.background);
			List<Integer> at = new ArrayList<Integer>();
			for (ToolItem find : new ToolItem[] { MainUI.findNextItem, MainUI.findNextItem, MainUI.findPrevItem }) {
				find.notifyListeners(SWT.Selection, new Event());
				at.add(MainUI.contentView.getSelection().x);
			}
			assertEquals(List.of(first, second, first), at);
		});
		// 空の検索ボックスでは検索しない
		enter("");
		onUi(() -> {
			assertEquals("axolotl", MainUI.searchKey);
			assertEquals(3, table().getItemCount());
		});
	}

	private static String names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < table().getItemCount(); i++) {
			names.add(new File(table().getItem(i).getText(0)).getName());
		}
		return names.toString();
	}

	/** 検索バーの並びにある索引の選択 */
	static String comboText() {
		for (Control c : MainUI.searchBox.getParent().getParent().getChildren()) {
			if (c instanceof Combo) {
				return ((Combo) c).getText();
			}
		}
		return null;
	}

	/** 検索ボックスに打って Enter を押す */
	static void enter(String words) {
		onUi(() -> {
			MainUI.searchBox.setText(words);
			Event enter = new Event();
			enter.keyCode = SWT.CR;
			MainUI.searchBox.notifyListeners(SWT.KeyDown, enter);
		});
	}

	/** 1ページに1行の PDF */
	static void pdf(File file, String... pages) throws Exception {
		try (PDDocument pdf = new PDDocument()) {
			for (String line : pages) {
				PDPage page = new PDPage();
				pdf.addPage(page);
				try (PDPageContentStream s = new PDPageContentStream(pdf, page)) {
					s.beginText();
					s.setFont(PDType1Font.HELVETICA, 12);
					s.newLineAtOffset(72, 700);
					s.showText(line);
					s.endText();
				}
			}
			pdf.save(file);
		}
	}

	private static void write(File dir, String name, String text, int year) throws Exception {
		File file = new File(dir, name);
		FileUtils.writeStringToFile(file, text, UTF_8);
		file.setLastModified(java.time.LocalDate.of(year, 1, 1).toEpochDay() * 86400000L);
	}

	// --- 画面のテストが共有する操作 ---

	/** 新規インストールの config.xml を作業フォルダに置き、開き直す */
	public static void freshConfig() throws Exception {
		FileUtils.copyFile(new File(System.getProperty("basedir"), "src/main/dist/config.xml"), new File("config.xml"));
		reopen();
	}

	public static void reopen() throws Exception {
		Field instance = ConfigStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ConfigStore.open("config.xml");
	}

	static String saved() throws Exception {
		return FileUtils.readFileToString(new File("config.xml"), UTF_8);
	}

	/** 作業フォルダの config.xml でプログラムを起動する (試用のファイルは home に) */
	static void start(File home) throws Exception {
		System.setProperty("user.home", home.getPath());
		ConfigStore.open("config.xml");
		try (ServerSocket socket = new ServerSocket(0)) {
			ConfigStore.setPort(socket.getLocalPort());
		}
		ConfigStore.open("config.xml").saveSettings();
		Thread main = new Thread(() -> MainUI.main(new String[0]));
		main.setDaemon(true);
		main.start();
		display = waitFor(() -> MainUI.shell != null ? Display.findDisplay(main) : null);
		// 試用期間の案内は試用を続けるボタンで閉じる
		display.asyncExec(new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					Button trial = trialButton(shell);
					if (trial != null) {
						trial.notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	private static Button trialButton(Composite parent) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button) {
				for (Listener l : c.getListeners(SWT.Selection)) {
					if (l instanceof TypedListener && ((TypedListener) l).getEventListener() instanceof DialogCloseAdapter) {
						return (Button) c;
					}
				}
			}
			Button inner = c instanceof Composite ? trialButton((Composite) c) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/**
	 * 作業フォルダ (target/app) に、root/docs (a.txt "lemur", b.txt "ibis") を検索フォルダにした config.xml (extra の要素を足す) を置いて起動し、
	 * 起動時のインデックス更新で a.txt が見つかるまで待つ
	 */
	static void start(File root, String extra) throws Exception {
		docs = new File(root, "docs").getCanonicalFile();
		FileUtils.writeStringToFile(new File(docs, "a.txt"), "lemur\n", UTF_8);
		FileUtils.writeStringToFile(new File(docs, "b.txt"), "ibis\n", UTF_8);
		String config = FileUtils.readFileToString(new File(System.getProperty("basedir"), "src/main/dist/config.xml"), UTF_8)
				.replace("<IndexDir>none", "<IndexDir>" + new File(root, "index")).replace("<lang>1", "<lang>2")
				.replace("<TrayProgram>0</TrayProgram>", extra.contains("<TrayProgram>") ? "" : "<TrayProgram>0</TrayProgram>")
				.replace("<SearchFolder></SearchFolder>", "<SearchFolder Indexname=\"docs\" Include=\""
						+ docs + "\" Exclude=\"\" Active=\"\" CurrentIndex=\"1\" IsReindex=\"1\"/>" + extra);
		FileUtils.writeStringToFile(new File("config.xml"), config, UTF_8);
		start(new File(root, "home"));
		waitFor(() -> onUi(() -> MainUI.shell.isVisible()));
		waitFor(() -> search("lemur").contains("a.txt"));
	}

	/**
	 * 画面スレッドで job を行って値を返す (そこでの失敗はこのスレッドで投げ直す)。
	 * GTK のダイアログのループは、投げた処理を拾い損ねるとダイアログが閉じるまで動かさない。そこで asyncExec で投げて
	 * 1 秒ずつ待ち、まだ始まっていなければ投げ直す。job は最初に始まった1つだけが行い、遅れて動いた残りは何もしない
	 */
	static <T> T onUi(Callable<T> job) {
		Object[] result = new Object[2];
		AtomicBoolean taken = new AtomicBoolean();
		CountDownLatch done = new CountDownLatch(1);
		Runnable once = () -> {
			if (taken.compareAndSet(false, true)) {
				try {
					result[0] = job.call();
				} catch (Throwable e) {
					result[1] = e;
				}
				done.countDown();
			}
		};
		if (display.getThread() == Thread.currentThread()) {
			once.run();
		} else {
			display.asyncExec(once);
		}
		try {
			while (!done.await(1, TimeUnit.SECONDS)) {
				if (!taken.get()) {
					display.asyncExec(once);
				}
			}
		} catch (InterruptedException e) {
			taken.set(true);	// 後で動いても何もしない
			throw new RuntimeException(e);
		}
		if (result[1] instanceof Error) {
			throw (Error) result[1];
		}
		if (result[1] != null) {
			throw result[1] instanceof RuntimeException ? (RuntimeException) result[1] : new RuntimeException((Throwable) result[1]);
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	static void onUi(Runnable job) {
		onUi(() -> {
			job.run();
			return null;
		});
	}

	/** 値が null でも false でもなくなるまで調べ直す (途中の例外も待つ)。30 秒たてば失敗にする */
	static <T> T waitFor(Callable<T> probe) throws Exception {
		RuntimeException last = null;
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			try {
				T value = probe.call();
				if (value != null && !Boolean.FALSE.equals(value)) {
					return value;
				}
			} catch (RuntimeException e) {
				last = e;
			}
		}
		throw new AssertionError("not there after 30 s", last);
	}

	/** 見えている、メイン画面でないシェルのうち which に合うものを待って返す */
	static Shell dialog(Predicate<Shell> which) throws Exception {
		return waitFor(() -> onUi(() -> {
			for (Shell s : display.getShells()) {
				if (s != MainUI.shell && s.isVisible() && which.test(s)) {
					return s;
				}
			}
			return null;
		}));
	}

	/** 題に title を含むダイアログを待って返す */
	static Shell dialog(String title) throws Exception {
		return dialog(s -> s.getText().contains(title));
	}

	/** parent の中の type のコントロール (text が null でなければ、ボタンの文字かツールチップが text のもの) */
	static <T extends Control> List<T> all(Composite parent, Class<T> type, String text) {
		List<T> found = new ArrayList<T>();
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c) && (text == null || text.equals(c instanceof Button ? ((Button) c).getText()
					: c.getToolTipText()))) {
				found.add(type.cast(c));
			}
			if (c instanceof Composite) {
				found.addAll(all((Composite) c, type, text));
			}
		}
		return found;
	}

	/** 題に title を含むシェル (メイン画面も) にある type の index 番目 (text は all と同じ) を待って返す */
	static <T extends Control> T find(String title, Class<T> type, String text, int index) throws Exception {
		return waitFor(() -> onUi(() -> {
			List<T> found = new ArrayList<T>();
			for (Shell s : display.getShells()) {
				if (!s.isDisposed() && s.isVisible() && s.getText().contains(title)) {
					found.addAll(all(s, type, text));
				}
			}
			return found.size() > index ? found.get(index) : null;
		}));
	}

	/** parent の中の、文字が text のボタン (なければ null) */
	static Button button(Composite parent, String text) {
		List<Button> found = all(parent, Button.class, text);
		return found.isEmpty() ? null : found.get(0);
	}

	/** ボタンを押す (ラジオボタンとチェックボックスは選択を変えてから) */
	static void press(Button button, boolean selection) {
		onUi(() -> {
			if ((button.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0) {
				button.setSelection(selection);
			}
			button.notifyListeners(SWT.Selection, new Event());
		});
	}

	/** parent の中の、文字が text のボタンを押す (チェックボックスは選ぶ) */
	static void click(Composite parent, String text) {
		press(onUi(() -> button(parent, text)), true);
	}

	/** 選択の知らせを後で送る (開くダイアログは自分のループで待つので、ここでは待たない) */
	static void clickLater(Callable<? extends Widget> widget) {
		Widget w = onUi(widget);
		display.asyncExec(() -> w.notifyListeners(SWT.Selection, new Event()));
	}

	/** 「≡」をクリックしてメニューを作り、その項目を選ぶ (ダイアログは画面スレッドで開いたまま) */
	static void choose(int item) throws Exception {
		CLabel menuLabel = find(MainUI.localize("Title"), CLabel.class, null, 0);
		onUi(() -> {
			menuLabel.notifyListeners(SWT.MouseDown, new Event());
			MainUI.listMenu.setVisible(false);
		});
		clickLater(() -> MainUI.listMenu.getItem(item));
	}

	/** 表示中の MessageBox の文を返し、閉じる (Esc と同じ close シグナル) */
	static String closeMessageBox() throws Exception {
		Method modal = Display.class.getDeclaredMethod("getModalDialog");
		Field handle = MessageBox.class.getDeclaredField("handle");
		modal.setAccessible(true);
		handle.setAccessible(true);
		return waitFor(() -> onUi(() -> {
			Object box = modal.invoke(display);
			if (!(box instanceof MessageBox)) {
				return null;
			}
			OS.g_signal_emit_by_name(handle.getLong(box), Converter.javaStringToCString("close"));
			return ((MessageBox) box).getMessage();
		}));
	}

	static Table table() {
		return MainUI.resultView.getBottomBar().getTable();
	}

	/** 検索窓に語を入れて検索し (索引作成中でない時)、一覧のファイルを docs からの相対パスの順で返す */
	static List<String> search(String word) throws Exception {
		waitFor(() -> onUi(() -> {
			if (!MainUI.instance.isStopped()) {
				return false;
			}
			MainUI.searchBox.setText(word);
			MainUI.startSearch();
			return true;
		}));
		waitFor(() -> MainUI.instance.isStopped());
		return onUi(() -> {
			List<String> names = new ArrayList<String>();
			for (TableItem item : table().getItems()) {
				names.add(docs.toPath().relativize(new File(item.getText(0)).toPath()).toString());
			}
			Collections.sort(names);
			return names;
		});
	}
}
