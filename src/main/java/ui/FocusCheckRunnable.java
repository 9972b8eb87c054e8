/*
 * Hides the search popup once focus has left it. Running later on the UI thread, it keeps the
 * popup only while focus is on the text field, the result table or a direct child of that table.
 */
package ui;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

final class FocusCheckRunnable implements Runnable {
	private FocusCheckListener listener;
	private final Display display;
	private final Text text;
	
	FocusCheckRunnable(FocusCheckListener listener_, Display display_, Text text_) {
		listener = listener_;
		display = display_;
		text = text_;
	}
	
	@Override
	public final void run() {
		// A queued runnable can run after the display is gone, and SWT calls on a disposed display
		// throw.
		if (display.isDisposed()) {
			return;
		}
		
		//check if focus went outside popup
		Control focus = display.getFocusControl();
		// Null focus means no control of this application has focus, so it also hides the popup.
		if ( (focus == null) || (focus != text
				&& focus != listener.searchBox.resultTable
				&& focus.getParent() != listener.searchBox.resultTable) )
			listener.searchBox.popup.setVisible(false);
	}
}
