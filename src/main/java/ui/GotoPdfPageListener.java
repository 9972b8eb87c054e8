package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * テキストビューの右クリックメニュー GotoPDFPage: 右クリックした行のページで PDF を開く.
 */
final class GotoPdfPageListener extends SelectionAdapter {
	private PdfTextView view;

	GotoPdfPageListener(PdfTextView view) {
		this.view = view;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		view.openInExternalViewer();
	}
}
