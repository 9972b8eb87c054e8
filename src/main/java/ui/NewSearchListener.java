package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * テキストビューの右クリックメニュー NewSearch: 選択中の文字列を新しい検索キーワードにして検索する.
 */
final class NewSearchListener extends SelectionAdapter {
	private PdfTextView view;

	NewSearchListener(PdfTextView view) {
		this.view = view;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		MainUI.searchBox.setText(view.getSelectionText().trim());
		MainUI.startSearch();
	}
}
