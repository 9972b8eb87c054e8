/*
 * Flips the result table's header visibility and redraws the table. It does nothing while the
 * bottom bar reports locked, and exceptions are only logged.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ToggleHeaderListener extends SelectionAdapter {
	ToggleHeaderListener(MainUI s) {
        }
	public final void widgetSelected(SelectionEvent e) {
		try {
			if (MainUI.resultView.getBottomBar().isLocked()) return;
			// The current state is read first, so each click inverts it.
			Boolean showList = MainUI.resultView.getBottomBar().getTable().getHeaderVisible();
			MainUI.resultView.getBottomBar().getTable().setHeaderVisible(!showList);
			MainUI.resultView.getBottomBar().getTable().redraw();
		} catch (Exception e2) {
			AppUtil.logDebug("ShowTableHeader button:"+e2.getMessage());
		}
  }
}
