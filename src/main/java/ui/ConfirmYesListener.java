/*
 * Yes button handler for ConfirmDialog: stores 2 when the don't-ask-again box is ticked and 1
 * otherwise, then closes the shell so confirm returns that code.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ConfirmYesListener extends SelectionAdapter {
  
  private ConfirmDialog dialog;

  ConfirmYesListener(final ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void widgetSelected(final SelectionEvent se) {
    if (this.dialog.dontAskAgainButton.getSelection()) {
      this.dialog.result = 2;
    } else {
      this.dialog.result = 1;
    }
    this.dialog.shell.close();
  }
  
}
