package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/*
 * EventHandler of remove selection item in filter list
 * Remove the selection item in list
 * 
 */
final class RemoveSelectedListener extends SelectionAdapter {
	private FileFilterDialog owner;

	RemoveSelectedListener(FileFilterDialog owner) {
		this.owner = owner;
	}

	/**
	 * Removes one entry from the dialog list only; the options view changes only on OK.
	 */
	public final void widgetSelected(SelectionEvent event) {
		int selectionIndex = this.owner.list.getSelectionIndex();
		// no item may be selected, e.g. after the list was cleared
		if (selectionIndex >= 0) {
			this.owner.list.remove(selectionIndex);
		}
		// Disabled after every click; the next list selection enables it again.
		this.owner.removeButton.setEnabled(false);
	}
}
