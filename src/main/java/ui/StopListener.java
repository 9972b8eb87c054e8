/*
 * Menu selection handler that marks the shared MainUI instance as stopped by calling
 * setStopped(true).
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class StopListener extends SelectionAdapter {
	StopListener(TrayMenuBuilderListener builder) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.instance.setStopped(true);
	}
}
