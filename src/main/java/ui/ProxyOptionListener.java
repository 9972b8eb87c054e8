/*
 * Menu selection handler that opens a new proxy settings dialog on the main window's shell each
 * time it is chosen.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ProxyOptionListener extends SelectionAdapter {
	ProxyOptionListener(TrayMenuBuilderListener builder) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		ProxySettingsDialog dlg = new ProxySettingsDialog(MainUI.shell);
		dlg.open();
	}
}
