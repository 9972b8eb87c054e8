package ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ui.MainUITest.*;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TrayItem;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.yovn.labs.KeyBoardMonitor;

import app.core.ConfigStore;
import app.core.Indexer;

/*
 * トレイ常駐 (TrayProgram=1、アイドル 1 秒で更新、ホットキー Ctrl+1) で起動したメインウィンドウ
 */
public class TrayWindowTest {

	@ClassRule
	public static TemporaryFolder temp = new TemporaryFolder(new File("."));

	@BeforeClass
	public static void startWindow() throws Exception {
		start(temp.getRoot(), "<TrayProgram>1</TrayProgram><ResidentMode>0</ResidentMode><IndexCreateInterval>1</IndexCreateInterval>"
				+ "<KeyboardMonitorEnable>1</KeyboardMonitorEnable><mainScreenHotky>0</mainScreenHotky>");
	}

	private static TrayItem trayItem() {
		return onUi(() -> MainUI.display.getSystemTray().getItem(0));
	}

	private static void key(int code) {
		KeyBoardMonitor.getInstance().nativeKeyPressed(new NativeKeyEvent(NativeKeyEvent.NATIVE_KEY_PRESSED, 0, 0, code,
				NativeKeyEvent.CHAR_UNDEFINED));
	}

	/** ウィンドウの閉じるボタン (ダブルクリックでない) を押し、表示の変化が届くのを待つ */
	private static void closeWindow() throws Exception {
		onUi(() -> {
			Event close = new Event();
			close.time = MainUI.lastCloseTime + 1000;
			MainUI.shell.notifyListeners(SWT.Close, close);
		});
		Thread.sleep(1000);
		assertFalse(onUi(() -> MainUI.shell.isVisible()));
	}

	@Test(timeout = 60000)
	public void closingHidesTheWindowToTheTrayAndTheHotkeyBringsItBack() throws Exception {
		closeWindow();
		assertEquals(MainUI.localize("IconMsgWorkinInTray"), onUi(() -> trayItem().getToolTipText()));
		key(NativeKeyEvent.VC_CONTROL);
		key(NativeKeyEvent.VC_1);
		waitFor(() -> onUi(() -> MainUI.shell.isVisible()));
		assertFalse(onUi(() -> trayItem().isDisposed()));
	}

	@Test(timeout = 120000)
	public void theTrayMenuItemsDoTheirJobs() throws Exception {
		closeWindow();
		onUi(() -> new TrayMenuItemListener(TrayManager.searchKey).handleEvent(new Event()));
		assertTrue(onUi(() -> MainUI.shell.isVisible()));

		onUi(() -> {
			MainUI.statusLabel.setText("");
			new TrayMenuItemListener(TrayManager.recreateKey).handleEvent(new Event());
		});
		waitFor(() -> onUi(() -> MainUI.localize("DirIndexCreated").equals(MainUI.statusLabel.getText())));
		assertEquals(Arrays.asList("a.txt"), search("lemur"));

		onUi(() -> {
			MainUI.instance.setStopped(false);
			new TrayMenuItemListener(TrayManager.stopKey).handleEvent(new Event());
		});
		assertTrue(MainUI.instance.isStopped());

		display.asyncExec(() -> new TrayMenuItemListener(TrayManager.helpKey).handleEvent(new Event()));
		press(find(MainUI.localize("AboutMeDlgCaption"), Button.class, "OK", 0), true);
		display.asyncExec(() -> new TrayMenuItemListener(TrayManager.registerKey).handleEvent(new Event()));
		press(find(MainUI.localize("Register"), Button.class, MainUI.localize("Cancel"), 0), true);
		assertTrue(onUi(() -> MainUI.shell.isVisible()));
	}

	@Test(timeout = 60000)
	public void switchingTheTrayModeOffRemovesTheIconTheWatchAndTheStartupLink() throws Exception {
		File link = new File(AppUtil.getSpecialFolder("Startup"), MainUI.localize("StartUpLink"));
		for (String mode : new String[] { "1", "0", "1" }) {
			onUi(() -> {
				ConfigStore.setTrayProgram(mode);
				MainUI.applyTrayMode();
			});
			assertEquals(mode + mode + mode, (link.exists() ? "1" : "0") + Indexer.getIndexes().size()
					+ onUi(() -> MainUI.display.getSystemTray().getItemCount()));
			assertTrue(onUi(() -> MainUI.shell.isVisible()));
		}
	}

	@Test(timeout = 120000)
	public void addedChangedAndRemovedFilesAreFoundAsTheyAreAfterTheIdleInterval() throws Exception {
		FileUtils.writeStringToFile(new File(docs, "sub/new.txt"), "yak\n", UTF_8);
		FileUtils.writeStringToFile(new File(docs, "a.txt"), "heron\n", UTF_8, true);
		FileUtils.forceDelete(new File(docs, "b.txt"));
		waitFor(() -> !InstanceHolder.getInstance().getPathFlags().isEmpty());
		waitFor(() -> InstanceHolder.getInstance().getPathFlags().isEmpty());
		assertEquals(Arrays.asList("sub/new.txt"), search("yak"));
		assertEquals(Arrays.asList("a.txt"), search("heron"));
		assertEquals(Collections.emptyList(), search("ibis"));
	}

	@Test(timeout = 60000)
	public void autoShutdownAtTheSetTimeShowsTheCountdownAndCancelStopsIt() throws Exception {
		onUi(() -> {
			ConfigStore.setAutoShutdown(true);
			ConfigStore.setIndexCreateTime(System.currentTimeMillis());
			ConfigStore.setResidentMode(StartupMode.SPECIFIED_TIME.ordinal());
		});
		try {
			Button cancel = find(MainUI.localize("Title"), Button.class, MainUI.localize("Cancel"), 0);
			Label counter = onUi(() -> (Label) cancel.getShell().getChildren()[0]);
			assertTrue(onUi(() -> counter.getText().startsWith(MainUI.localize("CounterDown"))));
			press(cancel, true);
			assertTrue(onUi(() -> cancel.isDisposed()));
		} finally {
			onUi(() -> {
				ConfigStore.setAutoShutdown(false);
				ConfigStore.setResidentMode(StartupMode.SPECIFIED_INTERVAL.ordinal());
			});
		}
	}
}
