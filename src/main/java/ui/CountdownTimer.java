package ui;

import lang.Translator;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * タイマーイベントの処理を行うクラス.
 */
final class CountdownTimer implements Runnable {
  /** 指定時間秒の自動キャンセルダイアログ. */
  private CountdownDialog dialog;

  /** 指定時間秒の状況を表示するラベル. */
  private final Label label;

  /** タイマーイベントを処理するディスプレイ. */
  private final Display display;

  CountdownTimer(final CountdownDialog dach, final Label lab, final Display disp) {
    dialog = dach;
    label = lab;
    display = disp;
  }

  /**
   * ディスプレイにカウンタを表示する.
   */
  public void run() {
    CountdownDialog countdownDialog = dialog;
    ++countdownDialog.counter;

    if ((this.label == null) || (this.label.isDisposed()))
      return;
    label.setText(new StringBuilder(String.valueOf(Translator.getInstance().translate("CounterDown")))
        .append(" ").append(String.valueOf(dialog.counter)).toString());
    if (dialog.counter >= 10) {
      dialog.completed = true;
      dialog.dialogShell.close();
    } else {
      display.timerExec(1000, this);
    }

  }
}
