/*
 * Forwards every event it receives to SearchBox.reset, passing the box's popup with the shell and
 * display captured at construction; it keeps no state of its own.
 */
package ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class SearchFocusListener implements Listener {
	
	private SearchBox searchBox;
	private final Shell shell;
	private final Display display;
	
	SearchFocusListener(SearchBox searchBox_, Shell shell_, Display display_) { 
		searchBox = searchBox_;
		shell = shell_;
		display = display_;
	}
	
	@Override
	public final void handleEvent(Event event) {
		searchBox.reset(searchBox.popup, shell, display);

	}

}
