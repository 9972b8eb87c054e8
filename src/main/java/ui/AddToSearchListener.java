package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * テキストビューの右クリックメニュー AddtoSearch: 選択中の文字列を検索キーワードに追加して検索する.
 */
final class AddToSearchListener extends SelectionAdapter {
	private PdfTextView view;

	AddToSearchListener(PdfTextView view) {
		this.view = view;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		String word = view.getSelectionText().trim();
		String keyword = MainUI.searchBox.getText().trim();
		MainUI.searchBox.setText(keyword.isEmpty() ? word : keyword + " " + word);
		MainUI.startSearch();
	}
}
