// Stand-in for the Windows keyboard hook com.yovn.labs.KeyBoardMonitor (only the parts AppUtil uses). jnativehook does the hooking
package com.yovn.labs;

import java.util.HashMap;
import java.util.Map;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.NativeHookException;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener;

/**
 * Watches system-wide key input and passes it to SystemKBListener as Windows virtual key codes.
 * Keys not in the table are not passed on.
 */
public final class KeyBoardMonitor implements NativeKeyListener {
	private static final KeyBoardMonitor INSTANCE = new KeyBoardMonitor();

	/** jnativehook key code → Windows virtual key code */
	private static final Map<Integer, Integer> vkCodes = new HashMap<Integer, Integer>();

	static {
		vkCodes.put(NativeKeyEvent.VC_CONTROL, 17);
		vkCodes.put(NativeKeyEvent.VC_SHIFT, 16);
		vkCodes.put(NativeKeyEvent.VC_ALT, 18);
		// Digits 1-9 are consecutive, 0 comes last
		for (int i = 0; i < 9; i++) {
			vkCodes.put(NativeKeyEvent.VC_1 + i, 49 + i);
		}
		vkCodes.put(NativeKeyEvent.VC_0, 48);
		final int[] letters = { NativeKeyEvent.VC_A, NativeKeyEvent.VC_B, NativeKeyEvent.VC_C, NativeKeyEvent.VC_D,
				NativeKeyEvent.VC_E, NativeKeyEvent.VC_F, NativeKeyEvent.VC_G, NativeKeyEvent.VC_H,
				NativeKeyEvent.VC_I, NativeKeyEvent.VC_J, NativeKeyEvent.VC_K, NativeKeyEvent.VC_L,
				NativeKeyEvent.VC_M, NativeKeyEvent.VC_N, NativeKeyEvent.VC_O, NativeKeyEvent.VC_P,
				NativeKeyEvent.VC_Q, NativeKeyEvent.VC_R, NativeKeyEvent.VC_S, NativeKeyEvent.VC_T,
				NativeKeyEvent.VC_U, NativeKeyEvent.VC_V, NativeKeyEvent.VC_W, NativeKeyEvent.VC_X,
				NativeKeyEvent.VC_Y, NativeKeyEvent.VC_Z };
		for (int i = 0; i < letters.length; i++) {
			vkCodes.put(letters[i], 65 + i);
		}
		vkCodes.put(NativeKeyEvent.VC_HOME, 36);
		vkCodes.put(NativeKeyEvent.VC_END, 35);
		vkCodes.put(NativeKeyEvent.VC_INSERT, 45);
		vkCodes.put(NativeKeyEvent.VC_DELETE, 46);
		vkCodes.put(NativeKeyEvent.VC_PAGE_UP, 33);
		vkCodes.put(NativeKeyEvent.VC_PAGE_DOWN, 34);
		vkCodes.put(NativeKeyEvent.VC_LEFT, 37);
		vkCodes.put(NativeKeyEvent.VC_UP, 38);
		vkCodes.put(NativeKeyEvent.VC_RIGHT, 39);
		vkCodes.put(NativeKeyEvent.VC_DOWN, 40);
		// F1-F10 are consecutive, F11 and F12 are apart
		for (int i = 0; i < 10; i++) {
			vkCodes.put(NativeKeyEvent.VC_F1 + i, 112 + i);
		}
		vkCodes.put(NativeKeyEvent.VC_F11, 122);
		vkCodes.put(NativeKeyEvent.VC_F12, 123);
		vkCodes.put(NativeKeyEvent.VC_TAB, 9);
		vkCodes.put(NativeKeyEvent.VC_ESCAPE, 27);
		vkCodes.put(NativeKeyEvent.VC_ENTER, 13);
	}

	private SystemKBListener listener;

	private KeyBoardMonitor() {
	}

	public static KeyBoardMonitor getInstance() {
		return INSTANCE;
	}

	public void setSystemKBListener(final SystemKBListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts watching.
	 *
	 * @return 1: success, 0: failure (e.g. no X display)
	 */
	public int enableMonitor() {
		try {
			GlobalScreen.registerNativeHook();
		} catch (NativeHookException e) {
			return 0;
		}
		GlobalScreen.addNativeKeyListener(this);
		return 1;
	}

	/**
	 * Stops watching.
	 *
	 * @return 1: success, 0: failure
	 */
	public int disableMonitor() {
		GlobalScreen.removeNativeKeyListener(this);
		try {
			GlobalScreen.unregisterNativeHook();
		} catch (NativeHookException e) {
			return 0;
		}
		return 1;
	}

	@Override
	public void nativeKeyPressed(final NativeKeyEvent event) {
		final Integer vk = vkCodes.get(event.getKeyCode());
		if (vk != null) {
			listener.keyDown(vk);
		}
	}

	@Override
	public void nativeKeyReleased(final NativeKeyEvent event) {
		final Integer vk = vkCodes.get(event.getKeyCode());
		if (vk != null) {
			listener.keyUp(vk);
		}
	}
}
