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
	                TrayManager.setTooltip(MainUI.getLanguageText("WillPause"), false);
	        } else {
		      if (!MainUI.statusLabel.isDisposed()) {
			      		MainUI.statusLabel.setText(MainUI.getLanguageText("EndCountingFile"));
		       }
                      		    TrayManager.setTooltip(MainUI.getLanguageText("EndCountingFile"), false);
		}
        }
}
