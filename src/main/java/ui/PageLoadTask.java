package ui;

final class PageLoadTask implements Runnable {
    private final int yX;
        PageLoadTask(PdfTextView s, int yX) {
	      subSTyledText = s;
                this.yX = yX;
	   }

    private PdfTextView subSTyledText;
    @Override
    public final void run() {
         subSTyledText.showPage(yX, true);
	}
}
