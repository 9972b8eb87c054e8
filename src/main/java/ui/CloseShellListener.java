/*
 * Button listener that closes the shell held by the AboutDialog it was built with when the button
 * is selected, which ends that dialog.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * about画面を閉じるボタンの選択リスナー.
 */
final class CloseShellListener extends SelectionAdapter {
  private AboutDialog dialog;

  CloseShellListener(final AboutDialog dia) {
    super();
    this.dialog = dia;
  }

  /*
   * (非 Javadoc)
   * 
   * @see
   * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events
   * .SelectionEvent)
   */
  public void widgetSelected(final SelectionEvent e) {
    // dialog.shell is read at selection time, so the shell must exist by the time the button
    // fires.
    dialog.shell.close();
  }
}
