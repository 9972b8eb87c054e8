package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class MouseDownListener extends MouseAdapter {
        private PdfTextView subSTyledText;
        MouseDownListener(PdfTextView s) {
		      super();
                      this.subSTyledText = s;
		 }

	 @Override
	 public final void mouseDown(MouseEvent e) {
		 if (e.button == 3) {
			 
			  int clickedMouseLine = subSTyledText.getLineIndex(e.y);
			  if (clickedMouseLine >= subSTyledText.getLineCount()) {
				clickedMouseLine = clickedMouseLine-1;
			  }
			  subSTyledText.clickedLine = subSTyledText.pager.toAbsoluteLine(clickedMouseLine);
		 }
	 }
}
