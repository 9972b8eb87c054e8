/*
 * Watches key presses and calls the handler's onHotkey when the modifier key and the configured
 * hotkey are pressed one after the other, in either order, within 900 ms. The last key code and
 * its time are kept in static AppUtil fields, so the pairing carries over from one call to the
 * next.
 */
package ui;

import com.yovn.labs.SystemKBListener;

/**
 * Ctrlキーの2回押しを登録したときのリスナークラス.
 */
final class DoubleTapHotkeyListener implements SystemKBListener {
  /** 画面をリフレッシュするコントローラ. */
  private final HotkeyHandler searchController;

  /**
   * コンストラクター.
   *
   * @param searchCntrl 画面リフレッシュするやつ
   */
  DoubleTapHotkeyListener(final HotkeyHandler searchCntrl) {
    searchController = searchCntrl;
  }

  /**
   * キーを押す.
   *
   * @see com.yovn.labs.SystemKBListener#keyDown(int)
   * @param keycode キーコード
   */
  public void keyDown(final int keycode) {
    // Detection is active only in monitor mode 1; in any other mode every key is ignored.
    if (AppUtil.keyboardMonitorMode != 1) {
      return;
    }
    if (keycode == AppUtil.modifierKeyCode || keycode == AppUtil.keyCodes[AppUtil.hotkeyIndex]) {
      long now = System.currentTimeMillis();
      boolean isHotKeyPressed = false;
      if (AppUtil.lastKeyCode == AppUtil.modifierKeyCode) {
        if (keycode == AppUtil.keyCodes[AppUtil.hotkeyIndex]) {
          isHotKeyPressed = true;
        }
      } else if (AppUtil.lastKeyCode == AppUtil.keyCodes[AppUtil.hotkeyIndex]) {
        if (keycode == AppUtil.modifierKeyCode) {
          isHotKeyPressed = true;
        }
      }
      // Example: modifier at 0 ms, then hotkey at 500 ms, fires. The same pair 1000 ms apart does
      // not. Pressing one key twice never fires, because the two codes must differ.
      if ((now - AppUtil.lastKeyTime < 900)) {
        if ((keycode != AppUtil.lastKeyCode) && isHotKeyPressed && AppUtil.lastKeyCode != 0) {
          AppUtil.logDebug("keycode:".concat(String.valueOf(keycode)));

          searchController.onHotkey();
        }
      }
      // Stored for every matching key, whether it fired or not, so each press can pair with the
      // next one.
      AppUtil.lastKeyTime = now;
      AppUtil.lastKeyCode = keycode;
    }
  }

  /**
   * キーを離す.
   *
   * @see com.yovn.labs.SystemKBListener#keyUp(int)
   */
  public void keyUp(final int keycode) {
  }
}
