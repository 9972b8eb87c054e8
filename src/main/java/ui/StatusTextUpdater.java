package ui;

final class StatusTextUpdater implements Runnable {
        private final boolean paused;


        StatusTextUpdater(MainUI s, boolean paused1) {
        this.paused = paused1;
       }
        @Override
        public final void run() {
	        if (paused)	 {
			if (!MainUI.statusLabel.isDisposed()) {
				MainUI.statusLabel.setText(MainUI.getLanguageText("WillPause"));
			}
	                StatusDisplay.showMessage(MainUI.getLanguageText("WillPause"), false);
	        } else {
		      if (!MainUI.statusLabel.isDisposed()) {
			      		MainUI.statusLabel.setText(MainUI.getLanguageText("EndCountingFile"));
		       }
                      		    StatusDisplay.showMessage(MainUI.getLanguageText("EndCountingFile"), false);
		}
        }
}
