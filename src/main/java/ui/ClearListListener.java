package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/*
 * EventHandler of clear the filter for option
 * Remove all the contains in filter list
 * 
 */
final class ClearListListener extends SelectionAdapter {
	private FileFilterDialog owner;

	ClearListListener(FileFilterDialog owner) {
		this.owner = owner;
	}

	/**
	 * Empties only the dialog list; the options view changes only when OK is pressed.
	 */
	public final void widgetSelected(SelectionEvent event) {
		this.owner.clearItems();
	}
}
