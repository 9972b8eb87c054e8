package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * テキストビューの右クリックメニュー Opentext: 右クリックした行から全文表示 (FullTextView) に切り替える.
 */
final class TextFullViewListener extends SelectionAdapter {
	private PdfTextView view;

	TextFullViewListener(PdfTextView view) {
		this.view = view;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		view.switchToFullText(MainUI.searchKey, view.clickedLine);
	}
}
