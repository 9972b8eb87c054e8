package ui;

import lang.Translator;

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
		if (!view.isDisposed()) {
			view.document.showError(Translator.getInstance().translate(key));
		}
	}
}
