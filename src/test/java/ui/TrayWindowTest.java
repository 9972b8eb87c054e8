package ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ui.WindowHarness.*;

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
		return sync(() -> MainUI.display.getSystemTray().getItem(0));
	}

	private static void key(int code) {
		KeyBoardMonitor.getInstance().nativeKeyPressed(new NativeKeyEvent(NativeKeyEvent.NATIVE_KEY_PRESSED, 0, 0, code,
				NativeKeyEvent.CHAR_UNDEFINED));
	}

	/** ウィンドウの閉じるボタン (ダブルクリックでない) を押し、表示の変化が届くのを待つ */
	private static void closeWindow() throws Exception {
		sync(() -> {
			Event close = new Event();
			close.time = MainUI.searchCounter + 1000;
			MainUI.shell.notifyListeners(SWT.Close, close);
			return null;
		});
		Thread.sleep(1000);
		assertFalse(sync(() -> MainUI.shell.isVisible()));
	}

	@Test(timeout = 60000)
	public void closingHidesTheWindowToTheTrayAndTheHotkeyBringsItBack() throws Exception {
		closeWindow();
		assertEquals(MainUI.localize("IconMsgWorkinInTray"), sync(() -> trayItem().getToolTipText()));
		key(NativeKeyEvent.VC_CONTROL);
		key(NativeKeyEvent.VC_1);
		await(() -> sync(() -> MainUI.shell.isVisible()), 5000);
		assertFalse(sync(() -> trayItem().isDisposed()));
	}

	@Test(timeout = 120000)
	public void theTrayMenuItemsDoTheirJobs() throws Exception {
		closeWindow();
		sync(() -> {
			new TrayMenuItemListener(TrayManager.searchKey).handleEvent(new Event());
			return null;
		});
		assertTrue(sync(() -> MainUI.shell.isVisible()));

		sync(() -> {
			MainUI.statusLabel.setText("");
			new TrayMenuItemListener(TrayManager.recreateKey).handleEvent(new Event());
			return null;
		});
		await(() -> sync(() -> MainUI.localize("DirIndexCreated").equals(MainUI.statusLabel.getText())), 30000);
		assertEquals(Arrays.asList("a.txt"), search("lemur"));

		sync(() -> {
			MainUI.instance.setActive(false);
			new TrayMenuItemListener(TrayManager.stopKey).handleEvent(new Event());
			return null;
		});
		assertTrue(MainUI.instance.isBusy());

		async(() -> new TrayMenuItemListener(TrayManager.helpKey).handleEvent(new Event()));
		press(find(MainUI.localize("AboutMeDlgCaption"), Button.class, "OK", 0), true);
		async(() -> new TrayMenuItemListener(TrayManager.registerKey).handleEvent(new Event()));
		press(find(MainUI.localize("Register"), Button.class, MainUI.localize("Cancel"), 0), true);
		assertTrue(sync(() -> MainUI.shell.isVisible()));
	}

	@Test(timeout = 60000)
	public void switchingTheTrayModeOffRemovesTheIconTheWatchAndTheStartupLink() throws Exception {
		File link = new File(AppUtil.getSpecialFolder("Startup"), MainUI.localize("StartUpLink"));
		for (String mode : new String[] { "1", "0", "1" }) {
			sync(() -> {
				ConfigStore.setTrayProgram(mode);
				MainUI.applyTrayMode();
				return null;
			});
			assertEquals(mode + mode + mode, (link.exists() ? "1" : "0") + Indexer.getIndexes().size()
					+ sync(() -> MainUI.display.getSystemTray().getItemCount()));
			assertTrue(sync(() -> MainUI.shell.isVisible()));
		}
	}

	@Test(timeout = 120000)
	public void addedChangedAndRemovedFilesAreFoundAsTheyAreAfterTheIdleInterval() throws Exception {
		FileUtils.writeStringToFile(new File(docs, "sub/new.txt"), "yak\n", UTF_8);
		FileUtils.writeStringToFile(new File(docs, "a.txt"), "heron\n", UTF_8, true);
		FileUtils.forceDelete(new File(docs, "b.txt"));
		await(() -> !InstanceHolder.getInstance().getPathFlags().isEmpty(), 10000);
		await(() -> InstanceHolder.getInstance().getPathFlags().isEmpty(), 30000);
		assertEquals(Arrays.asList("new.txt"), search("yak"));
		assertEquals(Arrays.asList("a.txt"), search("heron"));
		assertEquals(Collections.emptyList(), search("ibis"));
	}

	@Test(timeout = 60000)
	public void autoShutdownAtTheSetTimeShowsTheCountdownAndCancelStopsIt() throws Exception {
		sync(() -> {
			ConfigStore.setAutoShutdown(true);
			ConfigStore.setIndexCreateTime(System.currentTimeMillis());
			ConfigStore.setResidentMode(StartupMode.SPECIFIED_TIME.ordinal());
			return null;
		});
		try {
			Button cancel = find(MainUI.localize("Title"), Button.class, MainUI.localize("Cancel"), 0);
			Label counter = sync(() -> (Label) cancel.getShell().getChildren()[0]);
			assertTrue(sync(() -> counter.getText().startsWith(MainUI.localize("CounterDown"))));
			press(cancel, true);
			assertTrue(sync(() -> cancel.isDisposed()));
		} finally {
			sync(() -> {
				ConfigStore.setAutoShutdown(false);
				ConfigStore.setResidentMode(StartupMode.SPECIFIED_INTERVAL.ordinal());
				return null;
			});
		}
	}
}
