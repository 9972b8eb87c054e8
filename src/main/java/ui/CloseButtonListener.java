package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Click event handler for close button
 */
final class CloseButtonListener extends SelectionAdapter {
	private RecentFilesDialog dialog;

	/**
	 * Constructor
	 * @param dialog host window
	 */
	CloseButtonListener(RecentFilesDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void widgetSelected(SelectionEvent event) {
		// A null result tells show() that nothing was chosen. Closing the shell ends its event
		// loop.
		dialog.result = null;
		dialog.dialogShell.close();
	}	
}
