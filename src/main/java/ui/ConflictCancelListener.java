/*
 * Cancel button handler for FileConflictDialog: sets the shared static result to 0, disposes and
 * clears the shared icon image if one is held, then closes the dialog's shell, ending the event
 * loop in show.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ConflictCancelListener extends SelectionAdapter {
  
  private FileConflictDialog dialog;

  ConflictCancelListener(final FileConflictDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void widgetSelected(final SelectionEvent se) {
    FileConflictDialog.result = 0;
    if (FileConflictDialog.iconImage != null) {
      FileConflictDialog.iconImage.dispose();
      FileConflictDialog.iconImage = null;
    }
    this.dialog.shell.close();
  }
  
}
