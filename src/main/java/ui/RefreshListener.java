package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class RefreshListener extends SelectionAdapter
{
	private FilterDialog dialog;

	RefreshListener(FilterDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void widgetSelected(SelectionEvent event)
	{
		this.dialog.updateControls();
		this.dialog.refreshState();
	}
}
