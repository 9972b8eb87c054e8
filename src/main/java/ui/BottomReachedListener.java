package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class BottomReachedListener implements Listener {
        private PdfTextView subSTyledText;

        BottomReachedListener(PdfTextView s) {
		      super();
                      this.subSTyledText = s;
		 }


	@Override
	public final void handleEvent(Event e) {
	  
		  int bottomIndex = subSTyledText.getClientArea().height;
	  
		  int bottomLine  = subSTyledText.getLineIndex(bottomIndex);
		  
		  int lineNumber = subSTyledText.getLineCount();
		  
		  if (lineNumber > 1) {
			  if (bottomLine  == lineNumber -1) {
			          subSTyledText.rollForward();
				  }
		       }
	    }
}
