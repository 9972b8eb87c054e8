package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * テキストビューの右クリックメニュー「コピー」: 選択中の文字列をクリップボードへ.
 */
final class CopyListener extends SelectionAdapter {
	private PdfTextView view;

	CopyListener(PdfTextView view) {
		this.view = view;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		view.copy();
	}
}
