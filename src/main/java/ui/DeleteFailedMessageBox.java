/*
 * Runnable that shows an information box with the translated "deletefailed" text on a new shell of
 * the default display. The box is modal, so run returns only after OK is pressed.
 */
package ui;

import lang.Translator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * 削除処理失敗時にダイアログを表示される Runnable クラス.
 */
final class DeleteFailedMessageBox implements Runnable {
  /*
   * (非 Javadoc)
   * 
   * @see java.lang.Runnable#run()
   */
  public void run() {
    Shell shell = new Shell(Display.getDefault());
    MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
    messageBox.setMessage(Translator.getInstance().translate("deletefailed"));
    messageBox.open();
  }
}
