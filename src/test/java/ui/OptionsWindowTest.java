package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ui.MainUITest.*;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * メインウィンドウの「≡」メニューからオプションを開き、各タブを変えて OK / キャンセルする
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

	private static void select(Button on, Button off) {
		onUi(() -> off.setSelection(false));
		press(on, true);
	}

	/** オプションを開き、最初のインデックスの検索フォルダを docs と一時フォルダにして OK を押す */
	private static void editFolders() throws Exception {
		choose(0);
		Button edit = find(OPTIONS, Button.class, MainUI.localize("SearchFolder"), 0);
		clickLater(() -> edit);
		CTabFolder tabs = find(MainUI.localize("SearchPathDlg"), CTabFolder.class, null, 0);
		onUi(() -> ((IndexTabPanel) tabs.getItem(0).getData()).rootPaths.setText(docs + ";" + temp.getRoot()));
		press(find(MainUI.localize("SearchPathDlg"), Button.class, "OK", 0), true);
	}

	@Test(timeout = 120000)
	public void okSavesEveryTabToConfigXmlAndTheWindowAppliesIt() throws Exception {
		choose(0);
		select(find(OPTIONS, Button.class, MainUI.localize("OrOperatorAND"), 0),
				find(OPTIONS, Button.class, MainUI.localize("OrOperatorOR"), 0));
		Text fileTypes = find(OPTIONS, Text.class, null, 1);
		display.asyncExec(() -> fileTypes.notifyListeners(SWT.MouseDoubleClick, new Event()));
		String typesDialog = MainUI.localize("FileSelectDlg");
		press(find(typesDialog, Button.class, "*.txt", 0), true);
		press(find(typesDialog, Button.class, "OK", 0), true);
		Text excluded = find(OPTIONS, Text.class, null, 2);
		Spinner lines = find(OPTIONS, Spinner.class, null, 0);
		Combo theme = find(OPTIONS, Combo.class, null, 1);
		Combo order = find(OPTIONS, Combo.class, null, 2);
		Spinner interval = find(OPTIONS, Spinner.class, null, 1);
		onUi(() -> {
			excluded.setText("*.log");
			lines.setSelection(7);
			theme.select(1);
			order.select(1);
			interval.setSelection(30);
		});
		select(find(OPTIONS, Button.class, MainUI.localize("MouseShake"), 0), find(OPTIONS, Button.class, "Ctrl+", 0));
		select(find(OPTIONS, Button.class, MainUI.localize("OptionIsDynamicIndex"), 0),
				find(OPTIONS, Button.class, MainUI.localize("OptionNotDynamicIndex"), 0));
		select(find(OPTIONS, Button.class, MainUI.localize("IndexManual"), 0),
				find(OPTIONS, Button.class, MainUI.localize("IndexInterval"), 0));
		press(find(OPTIONS, Button.class, "OK", 0), true);

		waitFor(() -> onUi(() -> MainUI.display.getSystemTray().getItemCount() == 1));
		for (String element : new String[] { "OrOperator>0", "FileObject>*.txt", "ExcludedFileType>*.log",
				"KeyboardMonitorEnable>2", "AbstractDisplayLines>7", "ColorTheme>1", "ListOrder>1", "TrayProgram>1",
				"ResidentMode>" + StartupMode.MANUAL.ordinal(), "IndexCreateInterval>30" }) {
			assertTrue(saved(), saved().contains("<" + element + "<"));
		}
		assertEquals(2, AppUtil.keyboardMonitorMode);
		assertEquals(1, AppUtil.listOrder);
		assertEquals(new RGB(37, 37, 38), onUi(() -> MainUI.resultView.getBottomBar().getTable().getBackground().getRGB()));
		assertEquals(MainUI.localize("IconMsgEndMonitor"), onUi(() -> MainUI.statusLabel.getText()));
	}

	@Test(timeout = 120000)
	public void closingAfterARefusedOkLeavesTheFoldersAsTheyWere() throws Exception {
		editFolders();
		Text indexData = find(OPTIONS, Text.class, null, 0);
		onUi(() -> indexData.setText(""));
		Button ok = find(OPTIONS, Button.class, "OK", 0);
		clickLater(() -> ok);
		assertEquals(MainUI.localize("NeedIndexDataFolder"), closeMessageBox());
		onUi(() -> indexData.getShell().close());
		assertEquals(docs.getPath(), onUi(() -> MainUI.instance.getSearchFolders().getIncludes(0)));
	}

	@Test(timeout = 120000)
	public void aTypedFolderThatTheTreeCannotShowOrThatIsEmptyIsNotTaken() throws Exception {
		File empty = temp.newFolder("empty");
		choose(0);
		Button edit = find(OPTIONS, Button.class, MainUI.localize("SearchFolder"), 0);
		clickLater(() -> edit);
		CTabFolder tabs = find(MainUI.localize("SearchPathDlg"), CTabFolder.class, null, 0);
		IndexTabPanel panel = onUi(() -> (IndexTabPanel) tabs.getItem(0).getData());
		onUi(() -> {
			panel.rootPaths.setText(".");
			Event enter = new Event();
			enter.keyCode = SWT.CR;
			panel.rootPaths.notifyListeners(SWT.KeyUp, enter);
			assertTrue(panel.rootItems.isEmpty());
			panel.rootPaths.setText(empty.getPath());
		});
		Button ok = find(MainUI.localize("SearchPathDlg"), Button.class, "OK", 0);
		clickLater(() -> ok);
		assertEquals(MainUI.localize("IndexPathValid") + System.lineSeparator() + empty, closeMessageBox());
		press(find(MainUI.localize("SearchPathDlg"), Button.class, MainUI.localize("Cancel"), 0), true);
		press(find(OPTIONS, Button.class, MainUI.localize("Cancel"), 0), true);
	}

	@Test(timeout = 120000)
	public void cancelLeavesTheSettingsAndTheFoldersAsTheyWere() throws Exception {
		String before = saved();
		int level = AppUtil.keyboardMonitorMode;
		editFolders();
		assertEquals(docs + ";" + temp.getRoot(), MainUI.instance.getSearchFolders().getIncludes(0));
		Combo theme = find(OPTIONS, Combo.class, null, 1);
		onUi(() -> theme.select(1 - theme.getSelectionIndex()));
		press(find(OPTIONS, Button.class, MainUI.localize("Nokey"), 0), true);
		press(find(OPTIONS, Button.class, MainUI.localize("Cancel"), 0), true);

		waitFor(() -> onUi(() -> theme.isDisposed()));
		assertEquals(before, saved());
		assertEquals(level, AppUtil.keyboardMonitorMode);
		assertEquals(docs.getPath(), MainUI.instance.getSearchFolders().getIncludes(0));
	}
}
