package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import app.core.SearchFilter;

final class FilterResetListener extends SelectionAdapter
{
	private FilterDialog dialog;

	FilterResetListener(FilterDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void widgetSelected(SelectionEvent event)
	{
		if (this.dialog.settings == null) {
			this.dialog.settings = new SearchFilter();
		}
		this.dialog.settings.reset();
		this.dialog.transferSettings(true);
		this.dialog.refreshState();
	}
}
