package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TypedListener;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.core.ConfigStore;

/*
 * 索引のある2回目以降の起動: 起動時の更新で索引が残り、検索ボックスからの検索が一覧と内容表示に出る
 */
public class MainUITest {

	@ClassRule
	public static final TemporaryFolder temp = new TemporaryFolder(new File("."));

	static Display display;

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
		waitFor(() -> MainUI.statusLabel.getText().equals(MainUI.localize("UpdateComplete")));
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
			return null;
		});
		// 索引作成の進み具合: SearchBiz は (全件数, 何件目) で知らせる
		MainUI.instance.getController().addEntry("x.txt", 4, 1, false);
		waitFor(() -> MainUI.statusLabel.getText().startsWith("25%"));
	}

	@Test(timeout = 60000)
	public void aSearchFillsTheTableSortsAndShowsTheHitsInTheTextView() throws Exception {
		enter("axolotl");
		waitFor(() -> table().getItemCount() == 3);
		// ページの件数を打つ間 (GTK では1文字ごとに選択の知らせ) も欄は使えるまま
		onUi(() -> {
			Spinner size = MainUI.resultView.getPageControls().pageSizeSpinner;
			size.setSelection(2);
			size.notifyListeners(SWT.Selection, new Event());
			assertTrue(size.isEnabled());
			assertEquals(2, table().getItemCount());
			size.setSelection(50);
			size.notifyListeners(SWT.Selection, new Event());
			return null;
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
			return null;
		});

		onUi(() -> {
			table().setSelection(1);
			table().notifyListeners(SWT.Selection, new Event());
			return null;
		});
		String text = waitFor(() -> MainUI.contentView.getText().contains("Another") ? MainUI.contentView.getText() : null);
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
			return null;
		});
		// 空の検索ボックスでは検索しない
		enter("");
		onUi(() -> {
			assertEquals("axolotl", MainUI.searchKey);
			assertEquals(3, table().getItemCount());
			return null;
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
	static void enter(String words) throws Exception {
		onUi(() -> {
			MainUI.searchBox.setText(words);
			Event enter = new Event();
			enter.keyCode = SWT.CR;
			MainUI.searchBox.notifyListeners(SWT.KeyDown, enter);
			return null;
		});
	}

	static Table table() {
		return MainUI.resultView.getBottomBar().getTable();
	}

	static <T> T onUi(Callable<T> job) throws Exception {
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		Error[] error = new Error[1];
		display.syncExec(() -> {
			try {
				result[0] = job.call();
			} catch (Exception e) {
				failure[0] = e;
			} catch (Error e) {
				error[0] = e;
			}
		});
		if (error[0] != null) {
			throw error[0];
		}
		if (failure[0] != null) {
			throw failure[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/** 値が null でも false でもなくなるまで (画面スレッドで) 調べ直す (起動の途中の例外も待つ) */
	static <T> T waitFor(Callable<T> probe) throws Exception {
		while (true) {
			try {
				T value = display == null ? probe.call() : onUi(probe);
				if (value != null && !Boolean.FALSE.equals(value)) {
					return value;
				}
			} catch (RuntimeException e) {
			}
			Thread.sleep(100);
		}
	}

	private static void write(File dir, String name, String text, int year) throws Exception {
		File file = new File(dir, name);
		FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
		file.setLastModified(java.time.LocalDate.of(year, 1, 1).toEpochDay() * 86400000L);
	}
}
