/*
 * Menu selection handler that asks the shared MainUI instance to rebuild the search index, passing
 * true for both flags.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class RecreateIndexListener extends SelectionAdapter {
	RecreateIndexListener(TrayMenuBuilderListener builder) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.instance.recreateIndex(true, true);
	}
}
