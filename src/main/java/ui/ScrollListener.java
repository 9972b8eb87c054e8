/*
 * After each key release or scroll event, rolls the view forward when the vertical bar's thumb
 * reaches the end and backward when it sits at 0.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ScrollListener implements Listener {
    private PdfTextView view;
    ScrollListener(PdfTextView s) {
              super();
              view = s;
	}

     @Override
     public final void handleEvent(Event e) {
 	// Thumb size plus selection equals the maximum at the end; for example, thumb 20 plus
 	// selection 80 with maximum 100.
 	if (PdfTextView.scrollBar.getSize().y + PdfTextView.scrollBar.getSelection() == PdfTextView.scrollBar.getMaximum()) {
		 view.rollForward();
	} 
	if (PdfTextView.scrollBar.getSelection() == 0) {
		view.rollBackward();
    	}
     }
}
