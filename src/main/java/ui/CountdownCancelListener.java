/*
 * Cancels a running countdown. Selecting the button closes the dialog's shell, which ends the
 * event loop inside CountdownDialog.showCountdown.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * カウントダウンを中止する際の処理のリスナークラス.
 */
final class CountdownCancelListener extends SelectionAdapter {
  /** 中止するダイアログを格納する. */
  private CountdownDialog countdownDialog;

  /**
   * コンストラクタ.
   *
   * @param cdiag カウントダウンダイアログ
   */
  CountdownCancelListener(final CountdownDialog cdiag) {
    super();
    countdownDialog = cdiag;
  }

  /*
   * (非 Javadoc)
   * 
   * @see
   * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events
   * .SelectionEvent)
   */
  @Override
  public void widgetSelected(final SelectionEvent e) {
    // Closing here leaves completed false, so isCompleted reports a cancel. Closing also disposes
    // the label, so CountdownTimer stops rescheduling itself.
    countdownDialog.dialogShell.close();

  }
}
