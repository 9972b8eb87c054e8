package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ToggleHeaderListener extends SelectionAdapter {
	ToggleHeaderListener(MainUI s) {
        }
	public final void widgetSelected(SelectionEvent e) {
		try {
			if (MainUI.resultView.getTableView().isLocked()) return;
			Boolean showList = MainUI.resultView.getTableView().getTable().getHeaderVisible();
			MainUI.resultView.getTableView().getTable().setHeaderVisible(!showList);
			MainUI.resultView.getTableView().getTable().redraw();
		} catch (Exception e2) {
			AppUtil.logDebug("ShowTableHeader button:"+e2.getMessage());
		}
  }
}
