package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Click event handler for buttons
 */
final class SelectionForwarder extends SelectionAdapter {
	private AboutDialog dialog;

	/**
	 * Constructor
	 * @param dialog host dialog window
	 */
	SelectionForwarder(AboutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void widgetSelected(SelectionEvent ev) {
		// AboutDialog opens the link from the event alone.
		AboutDialog.openLink(ev);
	}
}
