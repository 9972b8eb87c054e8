package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class TimeFilterCheckListener extends SelectionAdapter
{
	private FilterDialog dialog;

	TimeFilterCheckListener(FilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void widgetSelected(SelectionEvent event)
	{
		this.dialog.updateTimeControls();
	}
}
