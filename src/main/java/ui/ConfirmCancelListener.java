/*
 * Cancel button handler for ConfirmDialog: sets the dialog's result to -1 and closes its shell,
 * which ends the event loop in confirm so that it returns -1.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ConfirmCancelListener extends SelectionAdapter {
  
  private ConfirmDialog dialog;

  ConfirmCancelListener(final ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void widgetSelected(final SelectionEvent se) {
    this.dialog.result = -1;
    this.dialog.shell.close();
  }
  
}
