/*
 * On each repaint of the StatusProgressBar, draws its text field in white at the top-left corner
 * without filling the background.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

final class ProgressBarPaintListener implements PaintListener {

	private StatusProgressBar progressBar;

	ProgressBarPaintListener(final StatusProgressBar pb) {
		progressBar = pb;
	}

	@Override
	public void paintControl(final PaintEvent e) {
		e.gc.setForeground(progressBar.shell.getDisplay().getSystemColor(SWT.COLOR_WHITE)); // 文字色
		e.gc.drawString(progressBar.text, 0, 0, true);// ぷろぐれすbar
	}
}
