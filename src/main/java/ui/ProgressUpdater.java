/*
 * Display-thread task that replaces the whole text of the view, when it is not null or disposed,
 * with the translated processing label and a percent.
 */
package ui;

import lang.Translator;

final class ProgressUpdater implements Runnable {
        private final float percent;
        private final PdfTextView view;

        ProgressUpdater(float percent, PdfTextView s) {
          this.percent = percent;
          view = s;
       }

        @Override
        public final void run() {
          // Two decimals with grouping, so 25.0 becomes (25.00%).
          String percentString = String.format( "(%,.2f%%)", percent);

          if (view != null && !view.isDisposed()){
        	  view.setText(Translator.getInstance().translate("processing") + percentString);
          }	
        } 
}
