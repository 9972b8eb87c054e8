/*
 * Moving the pointer over the bare dialog surface paints all three label frames in the background
 * colour, which erases any red highlight, and then disposes the GC at once.
 */
package ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

final class ShellMouseMoveListener implements MouseMoveListener {
  
  private FileConflictDialog dialog;

  ShellMouseMoveListener(final FileConflictDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void mouseMove(final MouseEvent me) {
    this.dialog.prepareHighlightGc().dispose();
  }
  
}
