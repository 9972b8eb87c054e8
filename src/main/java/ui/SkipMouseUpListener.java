/*
 * Releasing the mouse on the skip-file label chooses skip: result becomes 21 when apply-to-all is
 * ticked and 2 otherwise. The shared icon is then disposed and cleared, and the shell is closed so
 * show returns the code.
 */
package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class SkipMouseUpListener extends MouseAdapter {
  
  private FileConflictDialog dialog;

  SkipMouseUpListener(final FileConflictDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void mouseUp(final MouseEvent me) {
    if (FileConflictDialog.applyAllButton.getSelection()) {
      FileConflictDialog.result = 21;
    } else {
      FileConflictDialog.result = 2;
    }
    if (FileConflictDialog.iconImage != null) {
      FileConflictDialog.iconImage.dispose();
      FileConflictDialog.iconImage = null;
    }
    this.dialog.shell.close();
  }
  
}
