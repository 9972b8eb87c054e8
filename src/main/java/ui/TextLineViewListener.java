package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * テキストビューの右クリックメニュー LineDisplay: 右クリックした行から行表示 (LineView) に切り替える.
 */
final class TextLineViewListener extends SelectionAdapter {
	private PdfTextView view;

	TextLineViewListener(PdfTextView view) {
		this.view = view;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		view.switchToLineView(MainUI.searchKey, view.clickedLine);
	}
}
