/*
 * Runnable that drives the countdown. Each run raises the dialog's counter and shows it after the
 * translated message. It then either reschedules itself one second later or, at ten, marks the
 * dialog completed and closes it. Once the label is disposed it stops rescheduling, which ends the
 * chain after a cancel.
 */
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

  CountdownTimer(final CountdownDialog dialog, final Label label, final Display display) {
    this.dialog = dialog;
    this.label = label;
    this.display = display;
  }

  /**
   * ディスプレイにカウンタを表示する.
   */
  public void run() {
    // The counter is raised before the disposal check, so a tick that arrives after a cancel is
    // still counted.
    ++dialog.counter;

    if ((this.label == null) || (this.label.isDisposed()))
      return;
    label.setText(Translator.getInstance().translate("CounterDown") + " " + dialog.counter);
    // On a new dialog the counter starts at 0, so the tenth tick, about ten seconds after opening,
    // closes it.
    if (dialog.counter >= 10) {
      dialog.completed = true;
      dialog.dialogShell.close();
    } else {
      display.timerExec(1000, this);
    }

  }
}
