/*
 * On a selection event, checks for a selected result row. Without one, it warns and flips the line
 * number button back. Otherwise it reloads the full text when the file being shown is the selected
 * one.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

final class SelectionCheckListener extends SelectionAdapter
{
	SelectionCheckListener()
	{
	}

	@Override
	public final void widgetSelected(SelectionEvent event)
	{
		TableItem[] tableItems = MainUI.resultView.getBottomBar().getSelectedItems();

		boolean noValidSelection = (tableItems == null) || (tableItems.length == 0)
				|| (tableItems[0] == null) || (tableItems[0].getText().isEmpty());

		if (noValidSelection) {
			MessageBox msgBox = new MessageBox(MainUI.shell, SWT.ICON_INFORMATION | SWT.OK);
			msgBox.setText(MainUI.localize("ErrorInfo"));
			msgBox.setMessage(MainUI.localize("MustSelectFile"));
			msgBox.open();
			// Flipping the button back undoes the user's click, since there is no file to apply it
			// to.
			MainUI.lineNoButton.setSelection(!MainUI.lineNoButton
					.getSelection());
			return;
		}
		try
		{
			// getText with no index returns the first column. If it differs from the pager's file
			// path, no reload happens, and any error is only logged.
			if (!tableItems[0].getText()
					.equals(MainUI.contentView.getPager()
							.getFilePath())) {
				return;
			}
			MainUI.reloadSelectedFullText();
		} catch (Exception e) {
			AppUtil.logDebug(e.getMessage());
		}
	}
}
