/*
 * Calls the static MainUI.togglePreview on each selection. The MainUI argument is not kept.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class StaticActionListener extends SelectionAdapter {
	StaticActionListener(MainUI s) {
    	}

	public final void widgetSelected(SelectionEvent e) {
		MainUI.togglePreview();
    	}
}
