/*
 * Switches the search bar's delete label to the hand cursor when the pointer enters it. The cursor
 * is shared with the other hover listeners and is disposed by SearchBar, not here.
 */
package ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Cursor;

/**
 * deleteLabelの上にマウス.
 */
final class DeleteLabelHoverListener extends MouseTrackAdapter {
  private SearchBar searchBar;

  private final Cursor handCursor;

  DeleteLabelHoverListener(final SearchBar searchBar, final Cursor handCursor) {
    super();
    this.searchBar = searchBar;
    this.handCursor = handCursor;
  }

  /*
   * (非 Javadoc)
   * 
   * @see
   * org.eclipse.swt.events.MouseTrackAdapter#mouseEnter(org.eclipse.swt.events
   * .MouseEvent)
   */
  public void mouseEnter(final MouseEvent e) {
    searchBar.deleteLabel.setCursor(handCursor);
  }
}
