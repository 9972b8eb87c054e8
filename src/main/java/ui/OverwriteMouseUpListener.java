/*
 * Releasing the mouse on the overwrite label chooses overwrite: result becomes 11 when
 * apply-to-all is ticked and 1 otherwise. The shared icon is then disposed and cleared, and the
 * shell is closed so show returns the code.
 */
package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class OverwriteMouseUpListener extends MouseAdapter {
  
  private FileConflictDialog dialog;

  OverwriteMouseUpListener(final FileConflictDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void mouseUp(final MouseEvent me) {
    if (FileConflictDialog.applyAllButton.getSelection()) {
      FileConflictDialog.result = 11;
    } else {
      FileConflictDialog.result = 1;
    }
    if (FileConflictDialog.iconImage != null) {
      FileConflictDialog.iconImage.dispose();
      FileConflictDialog.iconImage = null;
    }
    this.dialog.shell.close();
  }
  
}
