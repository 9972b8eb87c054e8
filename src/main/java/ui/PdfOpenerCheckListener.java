package ui;

import lang.Translator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.MessageBox;

/**
 * テキストビューの右クリックメニュー GotoPDFPage: 右クリックした行のページで PDF を開く.
 * 使える PDF リーダーが無い時は既定のアプリで開き、それもできなければ知らせる.
 */
final class PdfOpenerCheckListener extends SelectionAdapter {
	private PdfTextView view;

	PdfOpenerCheckListener(PdfTextView view) {
		this.view = view;
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		if (view.openInExternalViewer()) {
			return;
		}
		String path = view.pager.getFilePath();
		if (path != null && Program.launch(path)) {
			return;
		}
		MessageBox messageBox = new MessageBox(view.getShell(), SWT.ICON_INFORMATION | SWT.OK);
		messageBox.setText(Translator.getInstance().translate("ErrorInfo"));
		messageBox.setMessage(Translator.getInstance().translate("GotoPDFPage")
				+ (path == null ? "" : System.getProperty("line.separator") + path));
		messageBox.open();
	}
}
