package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ActionSelectionListener extends SelectionAdapter {
	private AboutDialog owner;

	ActionSelectionListener(AboutDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
		AboutDialog.openLink(e);
	}
}
