/*
 * Closes the file filter dialog without passing the list back to the target view, so any edits
 * made to the list are dropped.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/*
 * EventHandler of cancel the filter for option
 * 
 */
final class CancelListener extends SelectionAdapter {
	private FileFilterDialog owner;

	CancelListener(FileFilterDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		this.owner.shell.close();
	}
}
