/*
 * Runnable that calls the view's showPage with the stored caret line and true when the display
 * runs it.
 */
package ui;

final class PageLoadTask implements Runnable {
    private final int caretLine;
        PageLoadTask(PdfTextView s, int caretLine) {
	      view = s;
                this.caretLine = caretLine;
	   }

    private PdfTextView view;
    @Override
    public final void run() {
         view.showPage(caretLine, true);
	}
}
