/*
 * Moving the pointer over the overwrite label redraws its red frame; the 1 passed here reaches the
 * default branch of highlightLabel, which frames the overwrite label.
 */
package ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

final class OverwriteHoverListener implements MouseMoveListener {
  
  private FileConflictDialog dialog;

  OverwriteHoverListener(final FileConflictDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void mouseMove(final MouseEvent me) {
    this.dialog.highlightLabel(1);
  }
  
}
