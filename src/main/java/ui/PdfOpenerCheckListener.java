package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * テキストビューの右クリックメニュー GotoPDFPage: 右クリックした行のページで PDF を開く.
 */
final class PdfOpenerCheckListener extends SelectionAdapter {
	private PdfTextView view;

	PdfOpenerCheckListener(PdfTextView view) {
		this.view = view;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		view.openInExternalViewer();
	}
}
