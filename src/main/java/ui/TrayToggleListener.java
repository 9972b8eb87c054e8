/*
 * Hides the main shell to the tray on minimize or close, and shows it again on the next such
 * event. A global hotkey hook is on while the shell is hidden and off while it is visible.
 */
package ui;

import app.core.ConfigStore;
import lang.Translator;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Shell;

final class TrayToggleListener extends ShellAdapter
{
	private Shell shell;
	private HotkeyHandler tray;

	/**
	 * Must be called before any shell event arrives. With a null shell, the toggle throws and the
	 * error is only logged.
	 */
	public final void configure(Shell shell, HotkeyHandler refreshable) {
		this.shell = shell;
		this.tray = refreshable;
	}

	@Override
	public final void shellIconified(ShellEvent shellevent)
	{
		toggleVisibility();
	}

	@Override
	public final void shellClosed(ShellEvent shellevent)
	{
		// Cancelling the close keeps the window alive, so closing hides it instead.
		shellevent.doit = false;
		toggleVisibility();
	}

	private void toggleVisibility()
	{
		try {
			// The window bounds are saved before its visibility changes.
			MainUI.keepBounds();
			this.shell.setVisible(!this.shell.isVisible());
			if (!this.shell.getVisible()) {
				TrayManager.setTooltip(Translator.getInstance().translate("IconMsgWorkinInTray"),
						true);
				TrayManager.setTooltip(Translator.getInstance().translate("IconMsgWorkinInTray"),
						false);
				AppUtil.installKeyHook(this.tray);
				ConfigStore.open("config.xml");
				// A non-numeric hotkey setting throws NumberFormatException, which the catch logs,
				// leaving hotkeyIndex unchanged.
				AppUtil.hotkeyIndex = Integer
						.parseInt(ConfigStore.getMainScreenHotkey());
			} else {
				AppUtil.uninstallKeyHook();
			}
		} catch (Exception e) {
			AppUtil.logDebug(
					"toggledisplay:" + e.getMessage());
		}
	}
}
