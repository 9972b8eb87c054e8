package ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

/*
 * 作業フォルダ (target/app) に config.xml を置いてメインウィンドウ MainUI.main を別スレッドで起動し、
 * 画面スレッドで操作する. 起動時のインデックス更新で docs/a.txt ("lemur") が見つかるまで待つ.
 */
final class WindowHarness {
	static File docs;

	static void start(File root, String extra) throws Exception {
		docs = new File(root, "docs").getCanonicalFile();
		FileUtils.writeStringToFile(new File(docs, "a.txt"), "lemur\n", UTF_8);
		FileUtils.writeStringToFile(new File(docs, "b.txt"), "ibis\n", UTF_8);
		System.setProperty("user.home", new File(root, "home").getPath());
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String config = FileUtils.readFileToString(new File(System.getProperty("basedir"), "src/main/dist/config.xml"), UTF_8)
				.replace("<IndexDir>none", "<IndexDir>" + new File(root, "index")).replace("<lang>1", "<lang>2")
				.replace("50721", String.valueOf(port)).replace("<TrayProgram>0</TrayProgram>", extra.contains("<TrayProgram>") ? "" : "<TrayProgram>0</TrayProgram>")
				.replace("<SearchFolder></SearchFolder>", "<SearchFolder Indexname=\"docs\" Include=\""
						+ docs + "\" Exclude=\"\" Active=\"\" CurrentIndex=\"1\" IsReindex=\"1\"/>" + extra);
		FileUtils.writeStringToFile(new File("config.xml"), config, UTF_8);
		MainUITest.start(new File(root, "home"));
		await(() -> MainUI.shell != null && sync(() -> MainUI.shell.isVisible()), 20000);
		await(() -> search("lemur").contains("a.txt"), 30000);
	}

	static <T> T sync(Supplier<T> s) {
		List<T> r = new ArrayList<T>();
		MainUI.display.syncExec(() -> r.add(s.get()));
		return r.get(0);
	}

	static void async(Runnable r) {
		MainUI.display.asyncExec(r);
	}

	static void await(BooleanSupplier c, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!c.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(200);
		}
	}

	/** 検索窓に語を入れて検索し (索引作成中でない時)、一覧のファイル名を返す */
	static List<String> search(String word) {
		try {
			await(() -> sync(() -> {
				if (!MainUI.instance.isBusy()) {
					return false;
				}
				MainUI.searchBox.setText(word);
				MainUI.startSearch();
				return true;
			}), 20000);
			await(() -> MainUI.instance.isBusy(), 20000);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return sync(() -> {
			List<String> names = new ArrayList<String>();
			for (TableItem item : MainUI.resultView.getBottomBar().getTable().getItems()) {
				names.add(new File(item.getText(0)).getName());
			}
			Collections.sort(names);
			return names;
		});
	}

	/** 開いているダイアログで、文字列 text の (null なら type の index 番目の) コントロールを待って返す */
	static <T extends Control> T find(String title, Class<T> type, String text, int index) throws Exception {
		List<T> found = new ArrayList<T>();
		await(() -> sync(() -> {
			for (Shell s : MainUI.display.getShells()) {
				if (!s.isDisposed() && s.isVisible() && s.getText().contains(title)) {
					collect(s, type, text, found);
				}
			}
			return found.size() > index;
		}), 20000);
		return found.get(index);
	}

	private static <T extends Control> void collect(Composite c, Class<T> type, String text, List<T> found) {
		for (Control child : c.getChildren()) {
			if (type.isInstance(child) && (text == null || text.equals(child instanceof Button ? ((Button) child).getText()
					: child.getToolTipText()))) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				collect((Composite) child, type, text, found);
			}
		}
	}

	/** ボタンを押す (ラジオボタンとチェックボックスは選択を変えてから) */
	static void press(Button button, boolean selection) {
		sync(() -> {
			if ((button.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0) {
				button.setSelection(selection);
			}
			button.notifyListeners(SWT.Selection, new Event());
			return null;
		});
	}

	static String saved() throws Exception {
		return FileUtils.readFileToString(new File("config.xml"), UTF_8);
	}
}
