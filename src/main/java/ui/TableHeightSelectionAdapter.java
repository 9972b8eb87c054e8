/*
 * Copies the bar-height spinner value into AppUtil.tableHeight. Once the result view exists, it
 * applies that value as the result table's item height through SearchBar.setTableItemHeight.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class TableHeightSelectionAdapter extends SelectionAdapter {
	@Override
	public void widgetSelected(final SelectionEvent e) {
		if (AppUtil.debugMode) {
			System.out.println("tableHeight = " + MainUI.barHeightSpinner.getSelection());
		}
		AppUtil.tableHeight = MainUI.barHeightSpinner.getSelection();
		if (MainUI.resultView != null) {
			SearchBar.setTableItemHeight(MainUI.resultView.getBottomBar().getTable(),
					AppUtil.tableHeight);
		}
	}

}
