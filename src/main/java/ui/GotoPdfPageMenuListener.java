package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Invokeボタン
 * 
 *
 */
final class GotoPdfPageMenuListener implements Listener {

	@Override
	public void handleEvent(final Event event) {
		// Invokeボタン
		MainUI.instance.openInExternalViewer();
	}

}
