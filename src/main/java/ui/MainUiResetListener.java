/*
 * Resets the main UI by calling reset() on the shared MainUI.instance for any event.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** resetボタン
 * 
 *
 */
final class MainUiResetListener implements Listener {
	@Override
	public void handleEvent(final Event e) {
		MainUI.instance.reset();
	}
}
