/*
 * Runs the frame timing for a multi-frame image: each pass sleeps for the current frame's delay
 * and then queues a FrameUpdateTask on the canvas's display thread, which moves the index on and
 * swaps the image. The loop ends once status is false.
 */
package ui;

import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;

/**
 * Thread for animation showing in a canvas
 */
final class AnimationThread extends Thread {
	int index = 0;
	ImageLoader loader = null;
	boolean status = true;
	ImageCanvas canvas;

	public final boolean isRunning() {
		return status;
	}

	public AnimationThread(ImageCanvas canvas, ImageLoader loader) {
		super();
		this.canvas = canvas;
		this.loader = loader;
	}

	@Override
	public final void run() {
		setName(AppUtil.threadNameGifAnimation);
		while (status) {
			int delay = loader.data[index].delayTime;
			try {
				// ImageData.delayTime is in hundredths of a second, so a delay of 5 sleeps 50 ms.
				Thread.sleep(delay * 10);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			if (!canvas.isDisposed()) {
				Display display = canvas.getDisplay();
				display.asyncExec(new FrameUpdateTask(this));
			} else
				stopRunning();
		}
	}

	public final void stopRunning() {
		if (AppUtil.debugMode)
			System.out.println("stop running: status changed");
		this.status = false;
	}
}
