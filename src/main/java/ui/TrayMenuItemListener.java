/*
 * Runs the tray menu action for the key it was created with, testing it against TrayManager's keys
 * in turn; a key matching none of them does nothing.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TrayMenuItemListener implements Listener {
	private final String key;
	TrayMenuItemListener(String key_) {
		key = key_;
	}
	
	@Override
	public final void handleEvent(Event event) {
		if(TrayManager.exitKey.equals(key)) {
			TrayManager.mainView.exit();
		} else if(TrayManager.searchKey.equals(key)) { //display search bar
			// Brings the search shell back: visible, restored from minimized and made active.
			TrayManager.shell.setVisible(true);
           	TrayManager.shell.setMinimized(false);
           	TrayManager.shell.setActive();
		} else if(TrayManager.recreateKey.equals(key)) {
			TrayManager.mainView.recreateIndex(true,true);
		} else if(TrayManager.statusKey.equals(key)){
			TrayManager.showIndexInfo();
		} else if(TrayManager.filterStatusKey.equals(key)){
			try {
				// Launches the configured executable through the Windows command shell's start, so
				// it opens in its own window and exec does not wait for it; failures are only
				// logged.
				String command = "cmd /c start " + AppUtil.ifilterCheckExe;
		    	/* for pop up window */
		    	Runtime.getRuntime().exec(command);
			}catch(Exception e){
				AppUtil.logDebug(e.getMessage());
			}
		}
		else if(TrayManager.stopKey.equals(key)) { //stop functionality: cut all indexing
			TrayManager.mainView.setStopped(true);
		} else if(TrayManager.registerKey.equals(key)) {
			// Runs for both the De-register and the Validate label, since they share registerKey.
			TrayManager.mainView.clearView();
		}else if(TrayManager.helpKey.equals(key)) {
			TrayManager.mainView.showAboutDialog();
		}
	}
}
