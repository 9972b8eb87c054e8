/*
 * Menu selection handler that opens the about dialog through the shared MainUI instance.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class HelpListener extends SelectionAdapter {
	HelpListener(TrayMenuBuilderListener builder) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.instance.showAboutDialog();
	}
}
