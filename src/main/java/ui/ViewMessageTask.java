package ui;

import lang.Translator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * テキストビューのメッセージを UI スレッドで表示する.
 */
final class ViewMessageTask implements Runnable {
	private final PdfTextView view;
	private final String key;

	ViewMessageTask(PdfTextView owner, PdfTextView view, String key) {
		this.view = view;
		this.key = key;
	}

	@Override
	public final void run() {
		if (view == null || view.isDisposed()) {
			return;
		}
		String message = Translator.getInstance().translate(key);
		if (view.document != null) {
			view.document.showError(message);
		} else {
			MessageBox messageBox = new MessageBox(view.getShell(), SWT.ICON_WARNING | SWT.OK);
			messageBox.setText(Translator.getInstance().translate("ErrorInfo"));
			messageBox.setMessage(message);
			messageBox.open();
		}
	}
}
