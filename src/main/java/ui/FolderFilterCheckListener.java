package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class FolderFilterCheckListener extends SelectionAdapter
{
	private FilterDialog dialog;

	FolderFilterCheckListener(FilterDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void widgetSelected(SelectionEvent event)
	{
		this.dialog.updateFolderControls();
	}
}
