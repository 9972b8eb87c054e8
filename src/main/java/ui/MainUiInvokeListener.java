package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Invokeボタン
 * 
 *
 */
final class MainUiInvokeListener implements Listener {

	@Override
	public void handleEvent(final Event event) {
		// Invokeボタン
		MainUI.instance.openInExternalViewer();
	}

}
