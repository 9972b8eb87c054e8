/*
 * Starts shake detection by filling a five-point history with one origin point and scheduling a
 * MouseShakeTask on the display after 150 ms; setting stopped ends rescheduling.
 */
package ui;

import java.awt.Point;

import org.eclipse.swt.widgets.Display;

/**
 * To detect shake, of mouse cursor
 */
public final class ShakeWatcher {

	boolean stopped = false;
	ShakeListener listener;

	public ShakeWatcher(Display display, ShakeListener listener) {
		final int listCount = 5;
		Point list[] = new Point[listCount];
		Point p = new Point();
		p.x = 0;
		p.y = 0;
		for (int i = 0; i < listCount; i++) {
			// Every slot shares one Point, which is safe here because the task replaces slots and
			// never changes them.
			list[i] = p;
		}

		this.listener = listener;
		Runnable task = new MouseShakeTask(this, list, display);
		if ((stopped) == false)
			display.timerExec(150, task);
	}
}
