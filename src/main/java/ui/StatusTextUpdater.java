/*
 * Display-thread task that sets the status label and the tray tooltip to the localized WillPause
 * text when paused, and to EndCountingFile otherwise. A disposed label is skipped, but the tooltip
 * is still set.
 */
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
				MainUI.statusLabel.setText(MainUI.localize("WillPause"));
			}
	                TrayManager.setTooltip(MainUI.localize("WillPause"), false);
	        } else {
		      if (!MainUI.statusLabel.isDisposed()) {
			      		MainUI.statusLabel.setText(MainUI.localize("EndCountingFile"));
		       }
                      		    TrayManager.setTooltip(MainUI.localize("EndCountingFile"), false);
		}
        }
}
