/*
 * Builds the search bar: a bordered white container in a four-column grid that holds, from left to
 * right, the filter label, the SearchBox with its suggestion popup, the delete label and the
 * search label. The constructor loads the three icons from class resources. It wires mouse
 * listeners for search, reset and filter, plus hover listeners that share one hand cursor and
 * reach back through the package-visible widget fields. A dispose listener on the container frees
 * what the constructor creates. updateFilterLabel later switches the filter label between its idle
 * icon and a hit count, and setTableItemHeight sets a table's row height by reflection.
 */
package ui;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;

import lang.Translator;

/**
 * Widgets are package-visible fields so that the listener classes built in the constructor can
 * reach them.
 */
public class SearchBar {

  /** 検索バーのコンテナウィンドウ */
  Composite container;

  /**
   * Built with this bar as its owner, and given a suggestion popup on the container's shell.
   */
  SearchBox searchText;

  /** 検索バーの検索ボタンです。 */
  Label searchLabel;

  /** 検索バーの隣にあるデリートボタンです。 */
  Label deleteLabel;

  /** 検索バーの絞り込みボタンです。 */
  Label filterLabel;

  /** 検索ボタンの画像 */
  private Image searchIcon = null;

  /** 削除ボタンの画像 */
  private Image deleteIcon = null;

  /** 検索バーの絞り込みボタンの画像 */
  private Image filterIcon = null;

  /**
   * The filter label's original colours, restored when the hit count drops to zero.
   */
  private Color defaultForeground;

  private Color defaultBackground;

  MainUI mainUI;

  /**
   * 絞り込みボタンのステータスを更新する.
   *
   * @param hitResult 検索結果
   */
  public void updateFilterLabel(final int hitResult) {
    try {
      // Zero hits restores the original colours, icon and tooltip, and disables the label.
      if (hitResult == 0) {
        filterLabel.setForeground(defaultForeground);
        filterLabel.setBackground(defaultBackground);

        filterLabel.setImage(filterIcon);
        filterLabel.setToolTipText(Translator.getInstance().translate("FilterTipNoFile"));
        filterLabel.setEnabled(false);
      } else {
        // Example: 42 hits clears the icon, shows "42" centred in white on dark green, and formats
        // the FilterTip text with 42.
        filterLabel.setEnabled(true);
        filterLabel.setImage(null);
        filterLabel.setText("");
        Display dis = container.getShell().getDisplay();
        filterLabel.setBackground(dis.getSystemColor(SWT.COLOR_DARK_GREEN));
        filterLabel.setForeground(dis.getSystemColor(SWT.COLOR_WHITE));
        filterLabel.setAlignment(SWT.CENTER);

        filterLabel.setText(Integer.toString(hitResult));
        filterLabel.setToolTipText(String.format(Translator.getInstance().translate("FilterTip"),
            hitResult));
      }

    } catch (Exception e) {
      // Any failure, such as a disposed label, is only printed; the label keeps whatever state it
      // had reached by then.
      e.printStackTrace();
    }
  }

  /**
   * コンストラクター.
   *
   * @param mainUI
   * @param parent parent composite
   * @param gridData grid data
   * @param theMainDisplay display
   */
  public SearchBar(MainUI mainUI, Composite parent, GridData gridData, Display theMainDisplay) {
    this.mainUI = mainUI;
    // 親画面にaddするcontainerです。
    container = new Composite(parent, SWT.BORDER);
    container.setLayoutData(gridData);

    // 実際の検索ボックスと検索ボタンを追加します。（親要素）
    GridLayout gridLayout = new GridLayout(4, false);
    gridLayout.marginHeight = 0;
    gridLayout.marginWidth = 0;
    container.setLayout(gridLayout);
    // This white colour belongs to the bar and is released in the dispose listener. INHERIT_FORCE
    // makes every child paint on it.
    final Color background = new Color(parent.getDisplay(), new RGB(255, 255, 255));
    container.setBackground(background);
    container.setBackgroundMode(SWT.INHERIT_FORCE);
    // One hand cursor is shared by all three hover listeners and is disposed only by the
    // container's dispose listener.
    final Cursor handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);

    InputStream url = null;
    try {
      // Each stream is closed once its image is read. If one load fails, the icons after it stay
      // null and their labels show no image; closeQuietly releases any stream still open.
      url = getClass().getResource("searchmag.gif").openStream();
      searchIcon = new Image(parent.getDisplay(), url);
      url.close();
      url = getClass().getResource("SearchDelete.gif").openStream();
      deleteIcon = new Image(parent.getDisplay(), url);
      url.close();
      url = getClass().getResource("SearchFilter.gif").openStream();
      filterIcon = new Image(parent.getDisplay(), url);
      url.close();
    } catch (MalformedURLException e) {
      searchIcon = null;
      deleteIcon = null;
      filterIcon = null;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      IOUtils.closeQuietly(url);
    }
    // filter button.
    filterLabel = new Label(container, SWT.NONE);
    filterLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
    if (filterIcon != null) {
      filterLabel.setImage(filterIcon);
    }
    // 検索ボックス
    searchText = new SearchBox(this, container, SWT.SINGLE);
    // 検索ボックス上にキーを入力した際にサジェストのポップアップを表示します。
    searchText.createPopup(theMainDisplay, container.getShell());

    // Only the text column takes the extra width; the three labels keep their preferred width and
    // fill the row height.
    searchText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    // delete button.
    deleteLabel = new Label(container, SWT.NONE);
    deleteLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
    if (deleteIcon != null) {
      deleteLabel.setImage(deleteIcon);
    }
    // search button.
    searchLabel = new Label(container, SWT.NONE);
    searchLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
    if (searchIcon != null) {
      searchLabel.setImage(searchIcon);
    }

    // 検索ボタンを押下した際に検索ボックス上に表示されている文字で検索します。
    searchLabel.addMouseListener(new SearchLabelMouseListener(this));

    // 削除ボタンを押下した際に検索画面をリセットします。
    deleteLabel.addMouseListener(new ResetSearchMouseListener(this));
    // 絞込み数ダイアログを表示.
    filterLabel.addMouseListener(new FilterLabelMouseListener(this));

    // Read after the label exists but before any update, so these are the original colours that
    // updateFilterLabel restores.
    this.defaultBackground = this.filterLabel.getBackground();
    this.defaultForeground = this.filterLabel.getForeground();

    // searchLabelの上にマウス
    searchLabel.addMouseTrackListener(new SearchLabelHoverListener(this, handCursor));
    // deleteLabelの上にマウス
    deleteLabel.addMouseTrackListener(new DeleteLabelHoverListener(this, handCursor));
    // filterLabelの上にマウス
    filterLabel.addMouseTrackListener(new FilterLabelHoverListener(this, handCursor));

    // 検索バーを破棄した際にカーソル、背景色、画像を解放します。
    container.addListener(SWT.Dispose, event -> {
      // SWT does not free cursors, colours or images together with their widgets, so they are
      // released here when the container is disposed.
      handCursor.dispose();
      background.dispose();
      if (searchIcon != null) {
        searchIcon.dispose();
      }
      if (deleteIcon != null) {
        deleteIcon.dispose();
      }
      if (filterIcon != null) {
        filterIcon.dispose();
      }
    });
  }

  /**
   * リフレクションを使って、テーブルの項目の高さを変更.
   *
   * @param theTable
   * @param height
   */
  static void setTableItemHeight(final Table theTable, final int height) {
    // Looks among the methods declared by the table's superclass for setItemHeight with one
    // parameter whose type name is int. It makes that method accessible, calls it with height,
    // then restores the old accessibility. If no such method exists, the call does nothing;
    // reflection errors are printed.
    try {
      // private の メソッド setItemHeight(int)の Methodオブジェクトを取得
      final Method[] all = theTable.getClass().getSuperclass().getDeclaredMethods();
      final String[] parms = new String[] { "int" };
      final String name = "setItemHeight";
      Method method = null;
      mainLoop: for (Method m : all) {
        if ((m.getName().equals(name)) && (m.getParameterTypes().length == parms.length)) {
          // Runs once, comparing the single parameter's type name with "int", ignoring case.
          for (int i = 0; i <= 0; i++) {
            if (AppUtil.debugMode) {
              System.out
                  .println("class name:" + m.getParameterTypes()[0].getName());
            }
            if (parms[0].equalsIgnoreCase(m.getParameterTypes()[0].getName())) {
              method = m;
              break mainLoop;
            }
          }
        }
      }
      if (method != null) {
        // 呼び出そうとするメソッドにアクセス許可を行う
        boolean access = method.isAccessible();
        method.setAccessible(true);

        // height is boxed to Integer here and unboxed by invoke for the int parameter.
        method.invoke(theTable, height);

        if (AppUtil.debugMode) {
          System.out.println("setItemHeight is called.");
        }
        // アクセス状態を元に戻す
        method.setAccessible(access);
      }
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

}
