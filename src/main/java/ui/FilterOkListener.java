package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class FilterOkListener extends SelectionAdapter
{
	private FilterDialog dialog;

	FilterOkListener(FilterDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void widgetSelected(SelectionEvent event)
	{
		this.dialog.transferSettings(false);
		this.dialog.confirmed = true;
		this.dialog.shell.close();
	}
}
