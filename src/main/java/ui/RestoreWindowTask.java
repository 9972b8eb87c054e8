/*
 * Brings the main shell forward. A hidden shell is shown, restored and activated. A visible shell
 * is minimized, then restored and activated. Afterwards the search box is selected and focused,
 * unless it is gone or still shows the localized TextInit text.
 */
package ui;

final class RestoreWindowTask implements Runnable {
    RestoreWindowTask(MainUI s) {}
    @Override
    public final void run() {
	if (!MainUI.shell.isVisible()) {
		MainUI.shell.setVisible(true);
		MainUI.shell.setMinimized(false);
		MainUI.shell.forceActive();
		if (MainUI.searchBox!=null && (!MainUI.searchBox.isDisposed()) && (!MainUI.localize("TextInit").equals(MainUI.searchBox.getText()))) {
			MainUI.searchBox.selectAll();
			MainUI.searchBox.setFocus();
		}
    } else {
		MainUI.shell.setMinimized(true);
		MainUI.shell.setVisible(true);
		MainUI.shell.setMinimized(false);
		MainUI.shell.forceActive();
		if (MainUI.searchBox!=null && (!MainUI.searchBox.isDisposed()) && (!MainUI.localize("TextInit").equals(MainUI.searchBox.getText()))) {
			MainUI.searchBox.selectAll();
			MainUI.searchBox.setFocus();
    	}
    }
	}
}
