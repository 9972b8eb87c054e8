/*
 * Runs search on the MainUI instance given at construction whenever the attached widget is
 * selected.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ActionListener extends SelectionAdapter {
	ActionListener(MainUI s) {
	  this.mainUI = s;
      	}
      	private MainUI mainUI;
	public final void widgetSelected(SelectionEvent e) {
		mainUI.search();
    	}
}
