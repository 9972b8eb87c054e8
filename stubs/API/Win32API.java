// JNA で Windows の GetLastInputInfo を呼ぶ Win32API の代わり（IndexUpdateMonitor が使う部分のみ）
package API;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Structure;
import com.sun.jna.platform.unix.X11;

/**
 * ユーザーが入力をしていない時間. $DISPLAY の X サーバーに X スクリーンセーバー拡張（libXss）で問い合わせる.
 */
public class Win32API {

	/** libXss の関数 */
	public interface Xss extends Library {
		int XScreenSaverQueryInfo(X11.Display display, X11.Drawable drawable, XScreenSaverInfo info);
	}

	/** XScreenSaverInfo 構造体（idle がミリ秒の無入力時間） */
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
	 * 最後の入力からの時間（ミリ秒）.
	 * X のライブラリかディスプレイが使えないときは、JVM の外の入力を知る手段がないので 0 を返す.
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
