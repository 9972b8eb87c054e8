/*
 * Passes MainUI.sortFileDescKey to setTableSort on the stored MainUI whenever the attached widget
 * is selected.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SortFileDescListener extends SelectionAdapter {
          
	SortFileDescListener(MainUI s) {
          this.mainUI = s;
       }
          private MainUI mainUI;
	public final void widgetSelected(SelectionEvent e) {
		mainUI.setTableSort(MainUI.sortFileDescKey);
	}
}
