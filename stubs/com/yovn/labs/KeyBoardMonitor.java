// Windows のキーボードフック com.yovn.labs.KeyBoardMonitor の代わり（AppUtil が使う部分のみ）. フックは jnativehook に任せる
package com.yovn.labs;

import java.util.HashMap;
import java.util.Map;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.NativeHookException;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener;

/**
 * システム全体のキー入力を監視し、Windows の仮想キーコードにして SystemKBListener に渡す.
 * 対応表にないキーは渡さない.
 */
public final class KeyBoardMonitor implements NativeKeyListener {
	private static final KeyBoardMonitor INSTANCE = new KeyBoardMonitor();

	/** jnativehook のキーコード → Windows の仮想キーコード */
	private static final Map<Integer, Integer> vkCodes = new HashMap<Integer, Integer>();

	static {
		vkCodes.put(NativeKeyEvent.VC_CONTROL, 17);
		vkCodes.put(NativeKeyEvent.VC_SHIFT, 16);
		vkCodes.put(NativeKeyEvent.VC_ALT, 18);
		// 数字 1-9 は続き番号、0 は最後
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
		// F1-F10 は続き番号、F11 と F12 は離れている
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
	 * 監視を始める.
	 *
	 * @return 1: 成功, 0: 失敗（X のディスプレイがないときなど）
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
	 * 監視をやめる.
	 *
	 * @return 1: 成功, 0: 失敗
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
