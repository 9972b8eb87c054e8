/*
 * Skip button handler: sets the shared result to -1 whatever the apply-to-all box shows, disposes
 * and clears the icon image if one is held, and closes the shell so show returns -1.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SkipButtonListener extends SelectionAdapter {
  
  private FileConflictDialog dialog;

  SkipButtonListener(final FileConflictDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void widgetSelected(final SelectionEvent se) {
    FileConflictDialog.result = -1;
    if (FileConflictDialog.iconImage != null) {
      FileConflictDialog.iconImage.dispose();
      FileConflictDialog.iconImage = null;
    }
    this.dialog.shell.close();
  }
  
}
