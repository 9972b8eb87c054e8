package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * テキストビューの右クリックメニュー DisplayHighlighKey: 右クリックした行からキーワード周辺の表示 (TextRangeView) に切り替える.
 */
final class TextRangeViewListener extends SelectionAdapter {
	private PdfTextView view;

	TextRangeViewListener(PdfTextView view) {
		this.view = view;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		view.switchToTextRange(MainUI.searchKey, view.clickedLine);
	}
}
