/*
 * Selects every row of the bottom bar and writes the selected count, followed by the localized
 * fileselected text, to the status label. Errors are only logged.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SelectAllListener extends SelectionAdapter {
	SelectAllListener(MainUI s) {
          }

	public final void widgetSelected(SelectionEvent e) {
		try {
			MainUI.resultView.getBottomBar().selectAll();
			int rowNumber = MainUI.resultView.getBottomBar().getSelectedItems().length;
			// A disposed label is skipped, though the rows are already selected.
			if (MainUI.statusLabel.isDisposed()) return;
			MainUI.statusLabel.setText(rowNumber+MainUI.localize("fileselected"));
		} catch (Exception e2) {
			AppUtil.logDebug("SelectAll button:"+e2.getMessage());
		}
    }
}
