/*
 * No button handler for ConfirmDialog: stores 3 as the result and closes the shell so that confirm
 * returns it; the don't-ask-again box is ignored.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ConfirmNoListener extends SelectionAdapter {
  
  private ConfirmDialog dialog;

  ConfirmNoListener(final ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void widgetSelected(final SelectionEvent se) {
    this.dialog.result = 3;
    this.dialog.shell.close();
  }
  
}
