/*
 * Shows a modal Yes/No/Cancel prompt about an index's creation time and blocks until the user
 * answers. confirm builds the shell, a label, three buttons and a check box, then runs the
 * display's event loop until the shell is disposed. The Yes, No and Cancel listeners write the
 * package-visible result field and close the shell, and closing the shell is what lets confirm
 * return. Only the Yes listener reads dontAskAgainButton.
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

public final class ConfirmDialog extends Dialog {
  Shell shell;
  /**
   * If no listener sets this before the shell is disposed, confirm returns -1, the same code as
   * Cancel.
   */
  int result = -1;
  Button dontAskAgainButton;
  
  private ConfirmDialog(final Shell parent, final int style) {
    super(parent, SWT.NONE);
  }
  
  public ConfirmDialog(final Shell parent) {
    this(parent, SWT.NONE);
  }
  
  /**
   * ダイアログを開く。
   * 
   * @param createTime インデックスの作成日時
   * @return -1=Cancel, 1=Yes, 2=Yes(Don't ask me again), 3=No
   */
  public final int confirm(final long createTime) {
    final String title = Translator.getInstance().translate("Confirm");
    final Shell parent = getParent();
    this.shell = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL);
    this.shell.setText(title);
    this.shell.setSize(499, 181);
    final Point parentSize = parent.getSize();
    final Point parentLocation = parent.getLocation();
    final Point size = this.shell.getSize();
    // Centres the dialog on the parent; for example, a parent at x=100 that is 800 wide and this
    // 499-wide shell give 100+400-249=251.
    this.shell.setLocation(parentLocation.x + parentSize.x / 2 - size.x / 2, 
        parentLocation.y + parentSize.y / 2 - size.y / 2);
    Label label;
    label = new Label(this.shell, SWT.WRAP);
    label.setBounds(8, 10, 475, 78);
    final String timeStampText = AppUtil.formatTimestamp(createTime);
    label.setText(Translator.getInstance().translate("IndexCreateTime") + timeStampText
      + Translator.getInstance().translate("ClauseEnd") 
      + System.getProperty("line.separator") + Translator.getInstance().translate("OKorCancel"));
    Button button;
    button = new Button(this.shell, SWT.NONE);
    button.setText(Translator.getInstance().translate("Yes"));
    button.setBounds(240, 117, 77, 26);
    button.addSelectionListener(new ConfirmYesListener(this));
    // Yes is the default button, so pressing Enter answers Yes.
    this.shell.setDefaultButton(button);
    button = new Button(this.shell, SWT.NONE);
    button.setText(Translator.getInstance().translate("Cancel"));
    button.setBounds(406, 117, 77, 26);
    button.addSelectionListener(new ConfirmCancelListener(this));
    button = new Button(this.shell, SWT.NONE);
    button.setText(Translator.getInstance().translate("No"));
    button.setBounds(323, 117, 77, 26);
    button.addSelectionListener(new ConfirmNoListener(this));
    // The check box matters only when Yes is pressed, where it turns code 1 into 2; No and Cancel
    // ignore it.
    this.dontAskAgainButton = new Button(this.shell, SWT.CHECK);
    this.dontAskAgainButton.setBounds(10, 94, 473, 16);
    this.dontAskAgainButton.setText(Translator.getInstance().translate("NotBotherMe"));
    this.shell.open();
    final Display display = parent.getDisplay();
    // Keeps confirm blocking while events are dispatched; a button listener closing the shell
    // disposes it and ends the loop.
    while (!this.shell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    return this.result;
  }  

}
