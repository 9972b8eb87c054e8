package ui;

import lang.Translator;

final class ProgressUpdater implements Runnable {
        private final float percent;
        private final PdfTextView subSTyledText;

        ProgressUpdater(float percent, PdfTextView s) {
          this.percent = percent;
          subSTyledText = s;
       }

        @Override
        public final void run() {
          String percentString = String.format( "(%,.2f%%)", percent);

          if (subSTyledText != null && !subSTyledText.isDisposed()){
        	  subSTyledText.setText(Translator.getInstance().translate("processing") + percentString);
          }	
        } 
}
