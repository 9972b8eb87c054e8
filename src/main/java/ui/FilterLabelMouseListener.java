package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * 絞り込み数表示のダイアログ表示.
 */
final class FilterLabelMouseListener extends MouseAdapter {
  private SearchBar searchBar;

  FilterLabelMouseListener(final SearchBar searchBar) {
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
    new FileFilterDialog().show(searchBar.mainUI);
  }
}
