/*
 * On measure events for column 0, forces every row height to AppUtil.tableHeight plus 2.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RowHeightListener implements Listener {
	
	RowHeightListener(ColumnTable table) {
	}
	
	public void handleEvent(Event event) {
		if (event.index == 0){
			if (event.height!=AppUtil.tableHeight+2) {
				event.height = AppUtil.tableHeight+2;
			}
		}
	}
}
