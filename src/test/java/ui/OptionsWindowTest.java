package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ui.WindowHarness.*;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * メインウィンドウの「≡」メニューからオプションとプロキシ設定を開き、各タブを変えて OK / キャンセルする
 */
public class OptionsWindowTest {

	@ClassRule
	public static TemporaryFolder temp = new TemporaryFolder(new File("."));
	private static String OPTIONS;

	@BeforeClass
	public static void startWindow() throws Exception {
		start(temp.getRoot(), "");
		OPTIONS = MainUI.localize("Option");
	}

	/** 「≡」をクリックしてメニューを作り、その項目を選ぶ (ダイアログは画面スレッドで開いたまま) */
	private static void choose(int item) throws Exception {
		CLabel menuLabel = find(MainUI.localize("Title"), CLabel.class, null, 0);
		sync(() -> {
			menuLabel.notifyListeners(SWT.MouseDown, new Event());
			MainUI.listMenu.setVisible(false);
			return null;
		});
		MenuItem choice = sync(() -> MainUI.listMenu.getItem(item));
		async(() -> choice.notifyListeners(SWT.Selection, new Event()));
	}

	private static void select(Button on, Button off) {
		sync(() -> {
			off.setSelection(false);
			return null;
		});
		press(on, true);
	}

	@Test(timeout = 120000)
	public void okSavesEveryTabToConfigXmlAndTheWindowAppliesIt() throws Exception {
		choose(0);
		select(find(OPTIONS, Button.class, MainUI.localize("OrOperatorAND"), 0),
				find(OPTIONS, Button.class, MainUI.localize("OrOperatorOR"), 0));
		Text fileTypes = find(OPTIONS, Text.class, null, 1);
		async(() -> fileTypes.notifyListeners(SWT.MouseDoubleClick, new Event()));
		String typesDialog = MainUI.localize("FileSelectDlg");
		press(find(typesDialog, Button.class, "*.txt", 0), true);
		press(find(typesDialog, Button.class, "OK", 0), true);
		Text excluded = find(OPTIONS, Text.class, null, 2);
		Spinner lines = find(OPTIONS, Spinner.class, null, 0);
		Combo theme = find(OPTIONS, Combo.class, null, 1);
		Combo order = find(OPTIONS, Combo.class, null, 2);
		Spinner interval = find(OPTIONS, Spinner.class, null, 1);
		sync(() -> {
			excluded.setText("*.log");
			lines.setSelection(7);
			theme.select(1);
			order.select(1);
			interval.setSelection(30);
			return null;
		});
		select(find(OPTIONS, Button.class, MainUI.localize("MouseShake"), 0), find(OPTIONS, Button.class, "Ctrl+", 0));
		select(find(OPTIONS, Button.class, MainUI.localize("OptionIsDynamicIndex"), 0),
				find(OPTIONS, Button.class, MainUI.localize("OptionNotDynamicIndex"), 0));
		select(find(OPTIONS, Button.class, MainUI.localize("IndexManual"), 0),
				find(OPTIONS, Button.class, MainUI.localize("IndexInterval"), 0));
		press(find(OPTIONS, Button.class, "OK", 0), true);

		await(() -> sync(() -> MainUI.display.getSystemTray().getItemCount() == 1), 20000);
		for (String element : new String[] { "OrOperator>0", "FileObject>*.txt", "ExcludedFileType>*.log",
				"KeyboardMonitorEnable>2", "AbstractDisplayLines>7", "ColorTheme>1", "ListOrder>1", "TrayProgram>1",
				"ResidentMode>" + StartupMode.MANUAL.ordinal(), "IndexCreateInterval>30" }) {
			assertTrue(saved(), saved().contains("<" + element + "<"));
		}
		assertEquals(2, AppUtil.logLevel);
		assertEquals(1, AppUtil.completedTasks);
		assertEquals(new RGB(37, 37, 38), sync(() -> MainUI.resultView.getBottomBar().getTable().getBackground().getRGB()));
		assertEquals(MainUI.localize("IconMsgEndMonitor"), sync(() -> MainUI.statusLabel.getText()));
	}

	@Test(timeout = 120000)
	public void cancelLeavesTheSettingsAndTheFoldersAsTheyWere() throws Exception {
		String before = saved();
		int level = AppUtil.logLevel;
		choose(0);
		Button edit = find(OPTIONS, Button.class, MainUI.localize("SearchFolder"), 0);
		async(() -> edit.notifyListeners(SWT.Selection, new Event()));
		CTabFolder tabs = find(MainUI.localize("SearchPathDlg"), CTabFolder.class, null, 0);
		sync(() -> {
			((IndexTabPanel) tabs.getItem(0).getData()).rootPaths.setText(docs + ";" + temp.getRoot());
			return null;
		});
		press(find(MainUI.localize("SearchPathDlg"), Button.class, "OK", 0), true);
		assertEquals(docs + ";" + temp.getRoot(), MainUI.instance.getConnection().getName(0));
		Combo theme = find(OPTIONS, Combo.class, null, 1);
		sync(() -> {
			theme.select(1 - theme.getSelectionIndex());
			return null;
		});
		press(find(OPTIONS, Button.class, MainUI.localize("Nokey"), 0), true);
		press(find(OPTIONS, Button.class, MainUI.localize("Cancel"), 0), true);

		await(() -> sync(() -> theme.isDisposed()), 5000);
		assertEquals(before, saved());
		assertEquals(level, AppUtil.logLevel);
		assertEquals(docs.getPath(), MainUI.instance.getConnection().getName(0));
	}

	@Test(timeout = 60000)
	public void proxySettingsAreSaved() throws Exception {
		choose(1);
		String title = MainUI.localize("ProxySetting");
		press(find(title, Button.class, MainUI.localize("EnableProxy"), 0), true);
		Text host = find(title, Text.class, null, 0);
		Text port = find(title, Text.class, null, 1);
		sync(() -> {
			host.setText("127.0.0.1");
			port.setText("8089");
			return null;
		});
		press(find(title, Button.class, "OK", 0), true);
		await(() -> {
			try {
				return saved().contains("<Proxy>127.0.0.1</Proxy>");
			} catch (Exception e) {
				return false;
			}
		}, 5000);
		assertTrue(saved().contains("<ProxyPort>8089</ProxyPort>"));
		assertTrue(saved().contains("<ProxyEnable>1</ProxyEnable>"));
	}
}
