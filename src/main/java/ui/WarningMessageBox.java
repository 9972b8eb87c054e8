/*
 * Runnable that shows the given message in a warning box owned by the given shell. run must
 * execute on that shell's UI thread, and it returns only after OK is pressed.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * 指定されたメッセージをメッセージボックスで表示する.
 */
final class WarningMessageBox implements Runnable {
  private final Shell shell;

  private final String message;

  /**
   * コンストラクタ.
   *
   * @param shell
   * @param message
   */
  WarningMessageBox(final Shell shell, final String message) {
    this.shell = shell;
    this.message = message;
  }

  /*
   * (非 Javadoc)
   * 
   * @see java.lang.Runnable#run()
   */
  public void run() {
    MessageBox messageBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
    messageBox.setMessage(message);
    messageBox.open();
  }
}
