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
    if (AppUtil.logLevel != 1) {
      return;
    }
    if (keycode == AppUtil.modifierKeyCode || keycode == AppUtil.keyCodes[AppUtil.pendingTasks]) {
      long elapsed = System.currentTimeMillis();
      boolean isHotKeyPressed = false;
      if (AppUtil.hookEventCount == AppUtil.modifierKeyCode) {
        if (keycode == AppUtil.keyCodes[AppUtil.pendingTasks]) {
          isHotKeyPressed = true;
        }
      } else if (AppUtil.hookEventCount == AppUtil.keyCodes[AppUtil.pendingTasks]) {
        if (keycode == AppUtil.modifierKeyCode) {
          isHotKeyPressed = true;
        }
      }
      if ((elapsed - AppUtil.lastRunTime < 900)) {
        if ((keycode != AppUtil.hookEventCount) && isHotKeyPressed && AppUtil.hookEventCount != 0) {
          AppUtil.logDebug("keycode:".concat(String.valueOf(keycode)));

          searchController.onHotkey();
        }
      }
      AppUtil.lastRunTime = elapsed;
      AppUtil.hookEventCount = keycode;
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
