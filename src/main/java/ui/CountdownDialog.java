/*
 * Shows a small modal window with a message and a Cancel button, and blocks the caller until that
 * window closes. showCountdown builds the shell centred on the parent, starts a CountdownTimer
 * that ticks once a second, then runs the event loop. The timer raises the shared counter and,
 * after ten ticks, sets completed and closes the shell. CountdownCancelListener closes it early
 * and leaves completed false, so callers read the outcome from isCompleted after showCountdown
 * returns.
 */
package ui;

import lang.Translator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * カウントダウンダイアログを表示するクラス.
 */
public final class CountdownDialog extends Dialog {
  /** ダイアログのシェル. */
  Shell dialogShell;

  /** タイマーイベントの回数を保持するカウンタ. */
  int counter;

  /** カウントダウンが最後まで進んだか否かを示すフラグ. */
  boolean completed;

  /**
   * コンストラクタ.
   *
   * @param parent ダイアログの親
   * @param style ダイアログのスタイル
   */
  private CountdownDialog(final Shell parent, final int style) {
    // The style argument is not passed on; the base Dialog always gets SWT.NONE.
    super(parent, SWT.NONE);
  }

  /**
   * コンストラクタ.
   *
   * @param parent ダイアログの親
   */
  public CountdownDialog(final Shell parent) {
    this(parent, SWT.NONE);
  }

  /**
   * カウントダウンが最後まで進んだか否かを返す.
   *
   * @return 最後まで進んだか否か
   */
  public boolean isCompleted() {
    return completed;
  }

  /**
   * カウントダウンを開始する.
   */
  public void showCountdown() {
    // Cleared first so a previous run's result does not carry into this one; only the timer sets
    // it true.
    completed = false;

    String title =
        Translator.getInstance().translate("Title") + Translator.getInstance().translate("Version");
    Shell parent = getParent();
    dialogShell = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL);
    dialogShell.setText(title);
    dialogShell.setSize(455, 118);
    Point parentSize = parent.getSize();
    Point location = parent.getLocation();
    Point dialogSize = dialogShell.getSize();
    // Centres the dialog on the parent. A parent at (100, 100) sized 800x600 gives x = 100 + 400 -
    // 227 = 273 and y = 100 + 300 - 59 = 341.
    dialogShell.setLocation((location.x + parentSize.x / 2) - dialogSize.x / 2, (location.y + parentSize.y / 2)
        - dialogSize.y / 2);

    final Label messageLabel = new Label(dialogShell, SWT.WRAP);
    messageLabel.setBounds(8, 10, 429, 40);
    messageLabel.setText(Translator.getInstance().translate("CounterDown"));

    Button cancelButton = new Button(dialogShell, SWT.NONE);
    cancelButton.addSelectionListener(new CountdownCancelListener(this));
    cancelButton.setText(Translator.getInstance().translate("Cancel"));
    cancelButton.setBounds(360, 56, 77, 26);

    dialogShell.open();

    final Display display = parent.getDisplay();
    // The first tick is scheduled only after the shell is open, one second out; each later tick is
    // scheduled by the timer itself.
    display.timerExec(1000, new CountdownTimer(this, messageLabel, display));
    // The event loop runs here, so this call blocks until the timer or the Cancel button closes
    // the shell.
    while (!dialogShell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }

  }
}
