package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * <p>
 * The selection listener for the link controls. It passes the selection
 * event on to AboutDialog.openLink().
 * </p>
 */
final class DelegatingSelectionAdapter extends SelectionAdapter {

	private AboutDialog owner;

	DelegatingSelectionAdapter(final AboutDialog owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Every link selection is passed on to the static AboutDialog.openLink, which receives the
	 * event itself.
	 */
	@Override
	public void widgetSelected(final SelectionEvent aEvent) {
		AboutDialog.openLink(aEvent);
	}

}
