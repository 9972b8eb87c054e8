package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Dispose event handler for canvas
 */
final class CanvasEventListener implements Listener {
	private ImageCanvas canvas;
	/**
	 * Constuctor
	 * @param canvas host canvas
	 */
	CanvasEventListener(ImageCanvas canvas) {
		this.canvas=canvas;
	}
	
	@Override
	public final void handleEvent(Event event) {
		// This is registered for SWT.Dispose. The canvas re-fires the event and then drops its
		// image and tooltip references.
		canvas.forwardEvent(event);
	}
}
