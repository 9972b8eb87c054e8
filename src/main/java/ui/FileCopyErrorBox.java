package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Exception 発生時メッセージボックスを表示する.
 */
final class FileCopyErrorBox implements Runnable {
  private final Exception exception;

  /**
   * コンストラクタ.
   *
   * @param exception
   */
  FileCopyErrorBox(final Exception exception) {
    this.exception = exception;
  }

  /*
   * (非 Javadoc)
   * 
   * @see java.lang.Runnable#run()
   */
  public void run() {
    Shell shell = new Shell(Display.getDefault());
    MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
    messageBox.setMessage(exception.getMessage() != null ? exception.getMessage() : exception.toString());
    messageBox.open();
    shell.dispose();
  }
}
