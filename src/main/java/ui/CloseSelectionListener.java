/*
 * Handles a selection on the notification dialog: disposes the image it was given, skipping that
 * if it is already disposed, and then closes the dialog's shell.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;

/**
 * 关闭对话框监听器
 * 
 *
 */
final class CloseSelectionListener extends SelectionAdapter {
	private NotificationDialog dialog;
	
	private final Image image;
	
	CloseSelectionListener(final NotificationDialog dialog, final Image image) {
		this.dialog = dialog;
		this.image = image;
	}

	@Override
	public final void widgetSelected(final SelectionEvent event) {
		if (!this.image.isDisposed()) {
			this.image.dispose();
		}
		this.dialog.shell.close();
	}

}
