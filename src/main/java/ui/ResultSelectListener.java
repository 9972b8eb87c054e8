/*
 * Shows the first selected result row in the content view and reports how many rows are selected
 * in the status label.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableItem;

final class ResultSelectListener extends SelectionAdapter
{
	ResultSelectListener()
	{
	}

	@Override
	public final void widgetSelected(SelectionEvent event)
	{
		if (MainUI.resultView.getBottomBar().isDisposed())
			return;
		TableItem[] tableItems = MainUI.resultView.getBottomBar().getSelectedItems();
		// Nothing happens if the bar is disposed, or if the first selected row is missing or has
		// empty text.
		if ((tableItems == null) || (tableItems.length == 0)
				|| (tableItems[0] == null) || (tableItems[0].getText().isEmpty())) {
			return;
		}
		// In content search mode, the pager's current view mode picks the display, and columns 0
		// and 2 of the row are passed. Preview needs only column 0. Any other mode falls back to a
		// text range.
		if (MainUI.contentSearchMode) {
			AppUtil.logDebug("mouse selected");
			if (MainUI.contentView.getPager().getViewMode() == ViewMode.LineView) {
				MainUI.instance.showLineView(tableItems[0]
						.getText(0), tableItems[0].getText(2));
			} else if ((MainUI.contentView.getPager().getViewMode() == ViewMode.FullTextView)) {
				MainUI.instance.showFullText(tableItems[0]
						.getText(0), tableItems[0].getText(2));
			} else if ((MainUI.contentView.getPager().getViewMode() == ViewMode.PreviewView)) {
				MainUI.instance.showPreview(tableItems[0].getText(0));
			} else
				MainUI.instance.showTextRange(tableItems[0]
						.getText(0), tableItems[0].getText(2));
		} else {
			// Outside content search mode, the row always opens as full text.
			MainUI.instance.showFullText(tableItems[0].getText(0), tableItems[0]
					.getText(2));
		}
		// The count is read again after the display call. For example, three selected rows show
		// "3" followed by the localized suffix.
		int count = MainUI.resultView.getBottomBar().getSelectedItems().length;
		if (!MainUI.statusLabel.isDisposed())
			MainUI.statusLabel.setText(count
					+ MainUI.localize("fileselected"));
	}
}
