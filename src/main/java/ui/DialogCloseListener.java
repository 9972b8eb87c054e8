/*
 * Closes the timed dialog's shell on whatever event it is registered for; TimedMessageDialog
 * registers it for deactivation.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class DialogCloseListener implements Listener {	
	
	private TimedMessageDialog dialog;
	
	DialogCloseListener(TimedMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleEvent(final Event e) {
		this.dialog.shell.close();
	}
	
}
