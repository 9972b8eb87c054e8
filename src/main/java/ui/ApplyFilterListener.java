/*
 * Handles the OK button of the file filter dialog by copying the list's current items to the
 * owner's target view and then closing the shell.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/*
 * EventHandler of apply the filter for option
 * 
 */
final class ApplyFilterListener extends SelectionAdapter {
	private FileFilterDialog owner;

	ApplyFilterListener(FileFilterDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		this.owner.target.setCheckedFiles(this.owner.list.getItems());
		this.owner.shell.close();
	}
}
