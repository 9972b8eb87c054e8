package ui;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * A widget in which an image can be painted
 */
public final class ImageCanvas extends Canvas {
	Image image;
	private String toolTip;
	private int imageStyle = SWT.LEFT;

	private boolean dispatching;
	private AnimationThread animator = null;
	private int marginLeft = 3; // contain a border
	private int marginTop = 3;
	private int marginRight = 3;
	private int marginBottom = 3;

	/**
	 * the constructor
	 * @param parent the parent of this
	 * @param style style of the canvas (not used, the canvas always uses the default style)
	 */
	public ImageCanvas(Composite parent, int style) {
		super(parent, checkStyle(SWT.NONE));
		imageStyle = SWT.LEFT;

		this.addPaintListener(new CanvasPaintListener(this));
		this.addListener(SWT.Dispose, new CanvasEventListener(this));
	}
	
	/**
	 * Converts a set of SWT styles to a supported one
	 * @param style requested style bits
	 * @return the supported style bits
	 */
	private static int checkStyle(int style) {
		// BORDER is turned into SHADOW_IN. Only shadow and orientation bits survive the mask.
		if ((style & SWT.BORDER) != 0)
			style |= SWT.SHADOW_IN;
		int mask = SWT.SHADOW_IN | SWT.SHADOW_OUT | SWT.SHADOW_NONE
				| SWT.LEFT_TO_RIGHT | SWT.RIGHT_TO_LEFT;

		// Even though it is legal to create this widget
		// with scroll bars, they serve no useful purpose
		// because they do not automatically scroll the
		// widget's client area. The fix is to clear
		// the SWT style.
		//
		return style & mask | SWT.NO_FOCUS | SWT.DOUBLE_BUFFERED;
	}
	
	/**
	 * Computes size of the canvas
	 */
	public final Point computeSize(int wHint, int hHint, boolean changed) {
		checkWidget();
		Image image = this.image;
		Point size = new Point(0, 0);
		if (image != null && !image.isDisposed()) {
			Rectangle bounds = image.getBounds();
			size.x += bounds.width;
			size.y += bounds.height;
		}
		// A hint replaces the whole dimension, margins included. Without hints, a 100x50 image
		// gives 106x56.
		if (wHint == SWT.DEFAULT)
			size.x += marginLeft + marginRight;
		else
			size.x = wHint;

		// Compute the height
		if (hHint == SWT.DEFAULT)
			size.y += marginTop + marginBottom;
		else
			size.y = hHint;

		return size;
	}

	/**
	 * Gets the style bits of this canvas
	 */
	@Override
	public final int getStyle() {
		int style = super.getStyle();

		// Only LEFT, RIGHT and CENTER add a bit. The constructor always sets LEFT.
		switch (this.imageStyle) {
		case SWT.LEFT:
			style |= SWT.LEFT;
			break;
		case SWT.RIGHT:
			style |= SWT.RIGHT;
			break;
		case SWT.CENTER:
			style |= SWT.CENTER;
			break;
		}

		return style;
	}

	/**
	 * Gets the tooltip text of this canvas
	 */
	@Override
	public final String getToolTipText() {
		checkWidget();
		return toolTip;
	}

	/**
	 * Disposes an image
	 */
	public final void disposeImage() {
		if (image != null && !image.isDisposed()) {
			image.dispose();
			// The reference is cleared only when the image was live. A reference to an already
			// disposed image is kept.
			image = null;
		}
	}
	
	/**
	 * Forwards an event to listeners
	 * @param event the event to forward
	 */
	final void forwardEvent(Event event) {
		// notifyListeners delivers the Dispose event back to CanvasEventListener, which calls this
		// again. The flag swallows that second call and resets itself.
		if (dispatching) {
			dispatching = false;
			return;
		}
		dispatching = true;
		notifyListeners(event.type, event);
		// Clearing the type stops further handling of this event.
		event.type = SWT.None;
		// The references are dropped without disposing the image.
		image = null;
		toolTip = null;
	}
	
	/**
	 * Paints a image on the canvas
	 * @param ev the paint event
	 */
	final void paintImage(PaintEvent ev) {
		Image img = image;
		GC gc = ev.gc;
		Rectangle rect = null;
		if (img != null && !img.isDisposed())
			rect = img.getBounds();

		// This uses the same check that set rect, so rect is never null here.
		if (img != null && !img.isDisposed())
			gc.drawImage(img, 0, 0, rect.width, rect.height, 0, 0, rect.width,
					rect.height);
	}
	
	/**
	 * Sets the image drawn to the canvas
	 * @param img the image to draw
	 */
	public final void setImage(Image img) {
		checkWidget();

		// If running a sequence of images, close out every thing.
		if (animator != null) {
			if (animator.isRunning())
				animator.stopRunning();
			// Wait for the thread to stop
			try {
				// This blocks the caller until the loop wakes from its current sleep and exits.
				animator.join();
			} catch (InterruptedException e) {
				// ignore exception if thread is already stopped
			}
		}

		// Draw the new image
		if (img != image) {
			image = img;
			redraw();
		}
	}

	/**
	 * Loads multiple frames from a stream 
	 * @param is the stream to read the image from
	 */
	public final void loadImage(InputStream is) {
		checkWidget();
		// If running a sequence of images, close out every thing.
		if (animator != null)
			animator.stopRunning();
		disposeImage();
		
		ImageLoader loader = new ImageLoader();
		try {
			loader.load(is);
		} catch (Exception e) {
			// If loading fails, the canvas is left empty and not redrawn. The finally block closes
			// the stream either way.
			image = null;
			return;
		} finally {
			IOUtils.closeQuietly(is);
		}
		
		if (loader.data[0] != null)
			image = new Image(getDisplay(), loader.data[0]);
		
		// Frame 0 is already shown, so the thread's first step advances to frame 1.
		if (loader.data.length > 1) {
			animator = new AnimationThread(this, loader);
			animator.start();
		}
		
		redraw();
	}

	/**
	 * Disposes objects used by canvas
	 */
	@Override
	public final void dispose() {
		// Dispose listeners fire inside super.dispose, before the animator is told to stop.
		super.dispose();
		// The background animation thread must also be stopped
		// when the widget is disposed.
		if (animator != null)
			animator.stopRunning();
	}
	
	/**
	 * Stops animation timer and the event thread
	 */
	public final void stopAnimation() {
		if(animator!=null)
			animator.stopRunning();
	}

	/**
	 * Sets tool tip text
	 */
	@Override
	public final void setToolTipText(String value) {
		super.setToolTipText(value);
		toolTip = super.getToolTipText();
	}
}
