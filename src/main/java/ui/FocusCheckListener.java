/*
 * Defers the popup focus check: every event queues a FocusCheckRunnable through asyncExec, so the
 * focus control is read only after the current event has been handled.
 */
package ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

final class FocusCheckListener implements Listener {
	SearchBox searchBox;
	private final Display display;
	private final Text text;
	
	FocusCheckListener(SearchBox searchBox_, Display display_, Text text_) { 
		searchBox = searchBox_;
		display = display_;
		text = text_;
	}
	
	@Override
	public final void handleEvent(Event event) {
		// A new runnable per event; each one reads searchBox back through this listener, which is
		// why that field is package-visible.
		display.asyncExec(new FocusCheckRunnable(this, display, text));
	}
}
