/*
 * Shows a short message in a small titled shell centred on the parent, and closes it after about
 * 1.5 seconds or as soon as it loses focus; show blocks until then.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 定时自动关闭的消息对话框
 * 
 *
 */
public final class TimedMessageDialog extends Dialog {

	Shell shell;

	/*
	 * 构造方法
	 */
	private TimedMessageDialog(final Shell parent, final int style) {
		super(parent, SWT.NONE);
	}

	/**
	 * 构造方法
	 */
	public TimedMessageDialog(final Shell parent) {
		this(parent, SWT.NONE);
	}
	
	/**
	 * Raised by CloseTimerTask on each 500 ms tick; the third tick closes the shell.
	 */
	int tickCount;

	/**
	 * 显示消息，短时间后自动关闭
	 */
	public final void show(final String msg) {
		Shell localShell = getParent();
		this.shell = new Shell(localShell, SWT.TITLE);

		this.shell.addListener(SWT.Deactivate, new DialogCloseListener(this));
		this.shell.setSize(455, 118);

		Point parentSize = localShell.getSize();
		Point parentLoc = localShell.getLocation();
		Point mySize = this.shell.getSize();
		int x = parentLoc.x + parentSize.x / 2 - mySize.x / 2;
		int y = parentLoc.y + parentSize.y / 2 - mySize.y / 2;
		this.shell.setLocation(x, y);

		Label message = new Label(this.shell, SWT.WRAP);
		message.setBounds(8, 10, 429, 40);
		message.setText(msg);

		this.shell.open();
		Display localDisplay = localShell.getDisplay();
		// The first tick comes 500 ms after opening; on a fresh dialog, ticks at 500, 1000 and
		// 1500 ms reach the count of 3.
		localDisplay.timerExec(500, new CloseTimerTask(this,
				message, localDisplay));
		while (!this.shell.isDisposed()) {
			if (!localDisplay.readAndDispatch()) {
				localDisplay.sleep();
			}
		}
	}

}
