package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ScrollListener implements Listener {
    private PdfTextView subSTyledText;
    ScrollListener(PdfTextView s) {
              super();
              subSTyledText = s;
	}

     @Override
     public final void handleEvent(Event e) {
 	if (PdfTextView.scrollBar.getSize().y + PdfTextView.scrollBar.getSelection() == PdfTextView.scrollBar.getMaximum()) {
		 subSTyledText.rollForward();
	} 
	if (PdfTextView.scrollBar.getSelection() == 0) {
		subSTyledText.rollBackward();
    	}
     }
}
