package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ShellCloseListener implements Listener {
	ShellCloseListener(LicenseDialog dialog) {
	}

	@Override
	public final void handleEvent(Event event) {
		// 屏蔽ESC键关闭
		if (event.detail == SWT.TRAVERSE_ESCAPE) {
			event.doit = false;
		}
	}
}
