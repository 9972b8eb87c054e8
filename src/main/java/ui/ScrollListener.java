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
 	if (PdfTextView.verticalBar.getSize().y + PdfTextView.verticalBar.getSelection() == PdfTextView.verticalBar.getMaximum()) {
		 subSTyledText.rollForward();
	} 
	if (PdfTextView.verticalBar.getSelection() == 0) {
		subSTyledText.rollBackward();
    	}
     }
}
