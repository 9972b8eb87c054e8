package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

final class FileMoveErrorBox implements Runnable {
	FileMoveErrorBox(Exception ex) {
		this.error = ex;
	}

	private final Exception error;

	@Override
	public final void run() {
		Display display6 = Display.getDefault();
		Shell shell6 = new Shell(display6);
		MessageBox messageBox = new MessageBox(shell6,
				SWT.ICON_INFORMATION | SWT.OK);
		messageBox.setMessage(error.getMessage() != null ? error.getMessage() : error.toString());
		messageBox.open();
		shell6.dispose();
	}
}
