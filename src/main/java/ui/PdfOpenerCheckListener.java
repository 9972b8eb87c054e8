package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

/**
 * テキストビューの右クリックメニュー GotoPDFPage: 右クリックした行のページで PDF を開く.
 * 使える PDF リーダーが無い時は既定のアプリで開く.
 */
final class PdfOpenerCheckListener extends SelectionAdapter {
	private PdfTextView view;

	PdfOpenerCheckListener(PdfTextView view) {
		this.view = view;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		if (!view.openInExternalViewer()) {
			Program.launch(view.pager.getFilePath());
		}
	}
}
