package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * 検索バーの検索ボックス. 入力中に候補のポップアップを表示する.
 */
final class SearchBox extends Text {

	/** ポップアップに一度に表示する候補の最大行数 */
	private static final int maxVisibleRows = 10;

	/** この検索ボックスを持つ検索バー */
	SearchBar host;

	/** 候補のポップアップ */
	Shell popup;

	/** ポップアップ内の候補一覧 */
	Table resultTable;

	/** 候補の選択でテキストを変えた直後の Modify ではポップアップを更新しない */
	boolean closing = false;

	SearchBox(SearchBar host, Composite parent, int style) {
		super(parent, style);
		this.host = host;
	}

	@Override
	protected void checkSubclass() {
	}

	/**
	 * 候補のポップアップを作成し、検索ボックスと一覧のリスナーを登録する.
	 *
	 * @param display display
	 * @param shell 検索ボックスのあるシェル
	 */
	void createPopup(Display display, Shell shell) {
		popup = new Shell(shell, SWT.NO_TRIM | SWT.ON_TOP | SWT.TOOL | SWT.NO_FOCUS);
		popup.setLayout(new FillLayout());
		resultTable = new Table(popup, SWT.SINGLE);

		addListener(SWT.Modify, new SearchTextListener(this, shell, display));
		addListener(SWT.KeyDown, new SearchKeyListener(this));
		addListener(SWT.FocusIn, new SearchFocusListener(this, shell, display));
		resultTable.addListener(SWT.Selection, new SearchSelectListener(this));

		// フォーカスが検索ボックスと一覧の外へ出たらポップアップを隠す
		Listener focusCheck = new FocusCheckListener(this, display, this);
		addListener(SWT.FocusOut, focusCheck);
		resultTable.addListener(SWT.FocusOut, focusCheck);

		// ウィンドウを動かしたら置き去りにしないよう隠す
		shell.addListener(SWT.Move, event -> popup.setVisible(false));
		shell.addListener(SWT.Resize, event -> popup.setVisible(false));
	}

	/**
	 * ポップアップを検索ボックスの下に置き直し、候補があれば表示する.
	 *
	 * @param popup 候補のポップアップ
	 * @param shell 検索ボックスのあるシェル
	 * @param display display
	 */
	void reset(Shell popup, Shell shell, Display display) {
		if (popup == null || popup.isDisposed() || isDisposed()) {
			return;
		}
		int count = resultTable.getItemCount();
		if (count == 0 || !isFocusControl() || shell.isDisposed() || !shell.isVisible()) {
			popup.setVisible(false);
			return;
		}
		resultTable.deselectAll();
		Rectangle box = display.map(getParent(), null, getBounds());
		int rows = Math.min(count, maxVisibleRows);
		int height = rows * resultTable.getItemHeight() + 2 * resultTable.getBorderWidth()
				+ 2 * popup.getBorderWidth();
		popup.setBounds(box.x, box.y + box.height, box.width, height);
		popup.setVisible(true);
	}

	/**
	 * Enter キーまたは検索ボタン: ポップアップを隠して検索する.
	 */
	void onEnterPressed() {
		if (popup != null && !popup.isDisposed()) {
			popup.setVisible(false);
		}
		MainUI.startSearch();
	}
}
