/*
 * Polls the mouse pointer every 150 ms on the SWT display and keeps its last five positions in the
 * history array, with the oldest at index 0 and the newest at index 4. A sample is taken only
 * while the tray program setting is "1" and AppUtil.keyboardMonitorMode is 2. A shake is reported
 * when four moves each change x, have slopes within 1 of each other, and their distance from the
 * oldest point shrinks, either at once or after growing. The task reschedules itself until the
 * owner's stopped flag is set.
 */
package ui;

import java.awt.MouseInfo;
import java.awt.Point;

import org.eclipse.swt.widgets.Display;

import app.core.ConfigStore;

final class MouseShakeTask implements Runnable {

	/**
	 * Supplies the stopped flag that ends rescheduling and the listener that receives each shake.
	 */
	private ShakeWatcher owner;
	private final Point[] history;
	private final Display display;

	MouseShakeTask(ShakeWatcher owner, Point[] history, Display display) {
		this.owner = owner;
		this.history = history;
		this.display = display;
	}

	@Override
	public final void run() {
		ConfigStore.open("config.xml");
		String program = ConfigStore.getTrayProgram();
		int mode = AppUtil.keyboardMonitorMode;
		if (("1").equals(program) &&mode == 2) {
			Point p = MouseInfo.getPointerInfo().getLocation();
			// Shift the window left by one so the oldest sample drops out and the new position
			// enters at index 4.
			history[0] = history[1];
			history[1] = history[2];
			history[2] = history[3];
			history[3] = history[4];
			history[4] = p;

			// Each x difference must be nonzero because it is the divisor of a slope below, and a
			// zero would give an infinite or NaN slope.
			if ((history[1].x != history[0].x) && (history[2].x != history[1].x)
					&& (history[3].x != history[2].x) && (history[4].x != history[3].x)) {
				float k1 = (float) (history[1].y - history[0].y) / (history[1].x - history[0].x);
				float k2 = (float) (history[2].y - history[1].y) / (history[2].x - history[1].x);
				float k3 = (float) (history[3].y - history[2].y) / (history[3].x - history[2].x);
				float k4 = (float) (history[4].y - history[3].y) / (history[4].x - history[3].x);
				// Squared distances from the oldest point; no square root is needed because they
				// are only compared with each other.
				int d0 = (history[1].y - history[0].y) * (history[1].y - history[0].y)
						+ (history[1].x - history[0].x) * (history[1].x - history[0].x);
				int d1 = (history[2].y - history[0].y) * (history[2].y - history[0].y)
						+ (history[2].x - history[0].x) * (history[2].x - history[0].x);
				int d2 = (history[3].y - history[0].y) * (history[3].y - history[0].y)
						+ (history[3].x - history[0].x) * (history[3].x - history[0].x);
				int d3 = (history[4].y - history[0].y) * (history[4].y - history[0].y)
						+ (history[4].x - history[0].x) * (history[4].x - history[0].x);
				// Neighbouring slopes may differ by at most 1, so the five points lie roughly
				// along one line; for example, slopes 0.5 and 1.2 pass.
				if ((Math.abs(k2 - k1) <= 1) && (Math.abs(k3 - k2) <= 1)
						&& (Math.abs(k4 - k3) <= 1)) {
					// Growing then shrinking means a turn back. For example, d0=25, d1=100, d2=64
					// reports a shake.
					if (d1 > d0) {
						if (d2 < d1) {
							if (AppUtil.debugMode)
								System.out.println("shaked, shaked");

							owner.listener.onShake();
						} else if (d3 < d2) {
							if (AppUtil.debugMode)
								System.out.println("shaked, shaked");

							owner.listener.onShake();
						}

					} else if (d1 < d0) {
						if (AppUtil.debugMode)
							System.out.println("shaked, shaked");

						owner.listener.onShake();
					}
				}
			}
		}

		// Rescheduling does not depend on the sampling conditions above, so polling goes on until
		// the owner is stopped.
		if ((owner.stopped) == false)
			display.timerExec(150, this);
	}

}
