/*
 * Reacts to text changes in the search field. It refreshes the popup through reset unless the
 * change came from arrow-key navigation, then ties the host's search and delete labels to whether
 * the text is empty.
 */
package ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

final class SearchTextListener implements Listener {
	
	private SearchBox searchBox;
	private final Shell shell;
	private final Display display;

	SearchTextListener(SearchBox searchBox_, Shell shell_, Display display_) {
		searchBox = searchBox_;
		shell = shell_;
		display = display_;
	}

	@Override
	public final void handleEvent(Event event) {
		// text set while navigating the popup: skip refreshing it once
		if (searchBox.closing)
			searchBox.closing = false;
		else
			searchBox.reset(searchBox.popup, shell, display);
		// The cast needs the listener to be attached to a Text widget; any other widget throws
		// ClassCastException.
		Text txtLoc = (Text) event.widget;
		
		// Empty text disables the search label, hides the delete label and closes an open popup;
		// any text reverses the two labels.
		if(txtLoc.getText().isEmpty()) {
			searchBox.host.searchLabel.setEnabled(false);
			searchBox.host.deleteLabel.setVisible(false);
			if(searchBox.popup.isVisible()) {
				searchBox.popup.setVisible(false);
			}
		} else {
			searchBox.host.searchLabel.setEnabled(true);
			searchBox.host.deleteLabel.setVisible(true);
		}
	}
}
