/*
 * Timer step for TimedMessageDialog: each run raises the dialog's shared tick count and
 * reschedules itself 500 ms later, closing the shell on the third tick.
 */
package ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * 关闭计时器任务
 * 
 *
 */
final class CloseTimerTask implements Runnable {
	private TimedMessageDialog dialog;
	private final Label label;
	private final Display display;

	CloseTimerTask(TimedMessageDialog dialog, final Label messageLabel,
			final Display localDisplay) {
		this.dialog = dialog;
		this.label = messageLabel;
		this.display = localDisplay;
	}

	@Override
	public final void run() {
		++this.dialog.tickCount;
		// Once the label is disposed the chain stops without rescheduling.
		if (this.label != null && !this.label.isDisposed()) {
			if (this.dialog.tickCount >= 3) {
				this.dialog.shell.close();
				return;
			}
			this.display.timerExec(500, this);
		}
	}
}
