/*
 * Menu selection handler that closes the application through the shared MainUI instance's exit
 * method.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ExitListener extends SelectionAdapter {
	ExitListener(TrayMenuBuilderListener builder) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.instance.exit();
	}
}
