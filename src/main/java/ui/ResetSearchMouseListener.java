package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * 削除ボタンをクリックすると検索画面をリセットする.
 */
final class ResetSearchMouseListener extends MouseAdapter {
  private SearchBar searchBar;

  ResetSearchMouseListener(final SearchBar searchBar) {
    super();
    this.searchBar = searchBar;
  }

  /*
   * (非 Javadoc)
   * 
   * @see org.eclipse.swt.events.MouseAdapter#mouseUp(org.eclipse.swt.events.
   * MouseEvent)
   */
  public void mouseUp(final MouseEvent e) {
    searchBar.mainUI.resetSearchViews();
  }
}
