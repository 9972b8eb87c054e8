/*
 * Applies a loaded page on the display thread by first replacing the viewer text. When ranges are
 * present, it sets them, underlines the caret line through onRangeChanged and scrolls that line to
 * the top, then redraws. Without ranges there is no caret handling or redraw.
 */
package ui;

import org.eclipse.swt.custom.StyleRange;

final class TextUpdateTask implements Runnable {
	 private final StyleRange[] rangeList;
          private final StringBuffer buf;
           private final int caretLine;
      private final PdfTextView viewer;

          TextUpdateTask(PdfTextView s, StringBuffer buf, StyleRange[] rangeList, int caretLine) {
          this.viewer = s;
          this.buf = buf;
          this.rangeList = rangeList;
          this.caretLine = caretLine;
       }

        @Override
        public final void run() {
               viewer.setText(buf.toString()); 
                if (rangeList != null && rangeList.length != 0) {
                        viewer.setStyleRanges(rangeList);
            
						// A negative caret line means nothing is underlined; the empty string
						// leaves the text unchanged.
						if (caretLine >= 0) {
			                                viewer.onRangeChanged(viewer, caretLine, "", true);
				    	}
            			viewer.redraw();
			}
		}
	}
