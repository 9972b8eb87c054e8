/*
 * Menu selection handler that shows index information through MainUI's index info popup.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class StatusListener extends SelectionAdapter {
	StatusListener(TrayMenuBuilderListener builder) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.indexInfoPopup.showIndexInfo();
	}
}
