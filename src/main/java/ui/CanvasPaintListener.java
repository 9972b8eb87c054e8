package ui;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

/**
 * Paints event handler for image canvas
 */
final class CanvasPaintListener implements PaintListener {
	private ImageCanvas canvas;
	/**
	 * Construtor
	 * @param canvas host object
	 */
	CanvasPaintListener(ImageCanvas canvas) {
		this.canvas=canvas;
	}
	
	@Override
	public final void paintControl(PaintEvent paintEvent) {
		// Painting is delegated so each repaint reads whatever frame the canvas holds at that
		// moment.
		canvas.paintImage(paintEvent);
	}
}
