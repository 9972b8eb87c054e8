// Stand-in for Win32API, which calls Windows' GetLastInputInfo through JNA (only the parts IndexUpdateMonitor uses)
package API;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Structure;
import com.sun.jna.platform.unix.X11;

/**
 * Time the user has given no input. Asks the X server of $DISPLAY through the X screen saver extension (libXss).
 */
public class Win32API {

	/** Function of libXss */
	public interface Xss extends Library {
		int XScreenSaverQueryInfo(X11.Display display, X11.Drawable drawable, XScreenSaverInfo info);
	}

	/** XScreenSaverInfo structure (idle is the time without input, in milliseconds) */
	@Structure.FieldOrder({ "window", "state", "kind", "til_or_since", "idle", "eventMask" })
	public static class XScreenSaverInfo extends Structure {
		public NativeLong window;
		public int state;
		public int kind;
		public NativeLong til_or_since;
		public NativeLong idle;
		public NativeLong eventMask;
	}

	private static Xss xss;
	private static X11.Display display;

	/**
	 * Time since the last input (milliseconds).
	 * If the X library or display cannot be used, returns 0, as there is no way to know of input outside the JVM.
	 */
	public static int getIdleTimeMillisWin32() {
		if (display == null) {
			try {
				xss = Native.load("Xss", Xss.class);
				display = X11.INSTANCE.XOpenDisplay(null);
			} catch (UnsatisfiedLinkError e) {
				return 0;
			}
			if (display == null) {
				return 0;
			}
		}
		final XScreenSaverInfo info = new XScreenSaverInfo();
		if (xss.XScreenSaverQueryInfo(display, X11.INSTANCE.XDefaultRootWindow(display), info) == 0) {
			return 0;
		}
		return (int) info.idle.longValue();
	}
}
