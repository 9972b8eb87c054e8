/*
 * Shows a modal information box with the localized UpdateIndexAndSearch text on a temporary shell
 * of the default display. It disposes that shell after the box closes, because open() blocks until
 * then, so it must run on the SWT UI thread.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/** インデックス更新のメッセージダイアログを表示
 * 
 *
 */
final class ShowUpdateIndexMessageRunnable implements Runnable {
	ShowUpdateIndexMessageRunnable(final MainUI mainUI) {
	}

	@Override
	public void run() {
		final Display display = Display.getDefault();
		final Shell shell = new Shell(display);
		final MessageBox mBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
		{
			final String message = MainUI.localize("UpdateIndexAndSearch");
			mBox.setMessage(message);
		}
		mBox.open();
		shell.dispose();
	}
}
