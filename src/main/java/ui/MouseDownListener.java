/*
 * On a right-click (button 3), records the clicked line in the view's clickedLine, after the pager
 * converts it from a view-relative line to an absolute one.
 */
package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class MouseDownListener extends MouseAdapter {
        private PdfTextView view;
        MouseDownListener(PdfTextView s) {
		      super();
                      this.view = s;
		 }

	 @Override
	 public final void mouseDown(MouseEvent e) {
		 if (e.button == 3) {
			 
			  int clickedMouseLine = view.getLineIndex(e.y);
			  // An index at or past the line count is moved back one line.
			  if (clickedMouseLine >= view.getLineCount()) {
				clickedMouseLine = clickedMouseLine-1;
			  }
			  view.clickedLine = view.pager.toAbsoluteLine(clickedMouseLine);
		 }
	 }
}
