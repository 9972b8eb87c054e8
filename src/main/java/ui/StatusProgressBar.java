/*
 * ProgressBar with a 0 to 100 range whose text field is drawn over it by ProgressBarPaintListener.
 * It hides itself once the selection reaches the maximum and reappears for any lower value.
 */
package ui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public final class StatusProgressBar extends ProgressBar {

	String text = "";
	Shell shell;

	/**
	 * Left empty because SWT's check otherwise throws when ProgressBar is subclassed.
	 */
	@Override
	protected void checkSubclass() {
		// allow to extend
	}

	public StatusProgressBar(final Composite parent, final int style) {
		super(parent, style);
		shell = parent.getShell();
		addPaintListener(new ProgressBarPaintListener(this));

		this.setMinimum(0);
		this.setMaximum(100);
	}

	@Override
	public void setSelection(final int value) {
		if (value >= this.getMaximum()) {
			this.setVisible(false);
		} else if (!this.getVisible()) {
			this.setVisible(true);
		}
		super.setSelection(value);
		// Forces an immediate repaint, so progress shows without waiting for the event loop.
		this.update();
	}

}
