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
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		MessageBox messageBox = new MessageBox(shell,
				SWT.ICON_INFORMATION | SWT.OK);
		messageBox.setMessage(error.getMessage() != null ? error.getMessage() : error.toString());
		messageBox.open();
		shell.dispose();
	}
}
