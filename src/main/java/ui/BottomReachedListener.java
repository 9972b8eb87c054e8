/*
 * Handles resize events for the view. When the line at the lower edge of the client area is the
 * last line, and the text has more than one line, it asks the view to roll forward.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class BottomReachedListener implements Listener {
        private PdfTextView view;

        BottomReachedListener(PdfTextView s) {
		      super();
                      this.view = s;
		 }


	@Override
	public final void handleEvent(Event e) {
	  
		  int clientHeight = view.getClientArea().height;
	  
		  // This is the line index at y equal to the client height, so the lower edge of the
		  // visible area.
		  int bottomLine  = view.getLineIndex(clientHeight);
		  
		  int lineCount = view.getLineCount();
		  
		  if (lineCount > 1) {
			  if (bottomLine  == lineCount -1) {
			          view.rollForward();
				  }
		       }
	    }
}
