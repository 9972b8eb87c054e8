package ui;

import lang.Translator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * テキストビューの右クリックメニュー AddtoSearch: 選択中の文字列を検索キーワードに追加して検索する.
 */
final class AddToDictionaryListener extends SelectionAdapter {
	private PdfTextView view;

	AddToDictionaryListener(PdfTextView view) {
		this.view = view;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		String word = view.getSelectionText().replaceAll("\\s+", " ").trim();
		if (word.isEmpty() || MainUI.searchBox == null || MainUI.searchBox.isDisposed()) {
			return;
		}
		String keyword = MainUI.searchBox.getText().trim();
		if (keyword.isEmpty() || keyword.equals(Translator.getInstance().translate("TextInit"))) {
			MainUI.searchBox.setText(word);
		} else {
			MainUI.searchBox.setText(keyword + " " + word);
		}
		MainUI.startSearch();
	}
}
