package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

final class FileMoveCheckErrorBox implements Runnable {
	FileMoveCheckErrorBox(Exception ex) {
		this.error = ex;
	}

	private final Exception error;

	@Override
	public final void run() {
		Display display4 = Display.getDefault();
		Shell shell4 = new Shell(display4);
		MessageBox messageBox = new MessageBox(shell4,
				SWT.ICON_INFORMATION | SWT.OK);
		messageBox.setMessage(error.getMessage() != null ? error.getMessage() : error.toString());
		messageBox.open();
		shell4.dispose();
	}
}
