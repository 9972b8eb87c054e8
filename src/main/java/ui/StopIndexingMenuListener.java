package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class StopIndexingMenuListener implements Listener {
	@Override
	public void handleEvent(final Event e) {
		MainUI.instance.requestStop(true);
	}

}
