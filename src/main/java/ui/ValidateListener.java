/*
 * Menu selection handler that calls clearView on the shared MainUI instance, whichever text the
 * register item shows.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ValidateListener extends SelectionAdapter {
	ValidateListener(TrayMenuBuilderListener builder) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.instance.clearView();
	}
}
