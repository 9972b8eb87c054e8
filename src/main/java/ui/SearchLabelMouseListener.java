package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * 検索ボタンをクリックすると検索ボックス上に入力されている文字で検索を行う.
 */
final class SearchLabelMouseListener extends MouseAdapter {
  private SearchBar searchBar;

  SearchLabelMouseListener(final SearchBar searchBar) {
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
    searchBar.searchText.onEnterPressed();
  }
}
