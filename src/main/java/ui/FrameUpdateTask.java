package ui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

 // update image with gif frame animation
final class FrameUpdateTask implements Runnable {
	private AnimationThread animation;

	/**
	 * Constructor
	 * @param animation调用的对象
	 */
	FrameUpdateTask(AnimationThread animation) {
		this.animation = animation;
	}

	@Override
	public final void run() {
		// After stopping, the canvas is left on frame 1 unless that frame is already showing.
		if (!animation.status) { // out of loop, show the 2nd frames
			if (animation.index != 1 && !animation.canvas.isDisposed()) {
				// Draw the new image
				if (animation.canvas.image != null
						&& !animation.canvas.image.isDisposed())
					animation.canvas.image.dispose();
				// At least two frames are needed here. ImageCanvas only starts an animation when
				// data.length > 1.
				ImageData imageData2 = animation.loader.data[1];
				animation.canvas.image = new Image(animation.canvas.getDisplay(), imageData2);
				animation.canvas.redraw();
			}
		} else if(!animation.canvas.isDisposed()) {// in loop, advance to the next frame
			// The index wraps around. With 3 frames it runs 0, 1, 2, 0.
			animation.index = animation.index == animation.loader.data.length - 1 ? 0 : animation.index + 1;

			// Draw the next image in the sequence
			if(!animation.canvas.image.isDisposed())
				animation.canvas.image.dispose();
			
			ImageData imageData = animation.loader.data[animation.index];
			animation.canvas.image=new Image(animation.canvas.getDisplay(),imageData);
			animation.canvas.redraw();
		} else
			animation.stopRunning();
	}
};
