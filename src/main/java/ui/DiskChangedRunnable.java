/*
 * When run, shows an information message box on the main window's shell with a localized title and
 * a disk-changed message.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

final class DiskChangedRunnable implements Runnable {
	DiskChangedRunnable(MainUI mainUI) {
	}

	@Override
	public final void run() {
		MessageBox msgBox = new MessageBox(MainUI.shell, SWT.ICON_INFORMATION | SWT.OK);
		msgBox.setText(MainUI.localize("Info"));
		msgBox.setMessage(MainUI.localize("DiskChanged"));
		msgBox.open();
	}
}
