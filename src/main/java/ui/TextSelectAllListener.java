package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * テキストビューの右クリックメニュー「すべて選択」.
 */
final class TextSelectAllListener extends SelectionAdapter {
	private PdfTextView view;

	TextSelectAllListener(PdfTextView view) {
		this.view = view;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		view.selectAll();
	}
}
