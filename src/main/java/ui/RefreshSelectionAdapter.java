/*
 * Forwards any selection to MainUI.onIndexComboSelected(), ignoring the event details.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class RefreshSelectionAdapter extends SelectionAdapter {
	@Override
	public void widgetSelected(final SelectionEvent event) {
		MainUI.onIndexComboSelected();
	}
}
