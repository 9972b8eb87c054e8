/*
 * Sets the main status label to the localized completedAndRefresh text for "copyCmd" and to
 * completed for any other command, and does nothing once the label is disposed.
 */
package ui;

final class SetStatusTextRunnable implements Runnable {
	private final String command;

	SetStatusTextRunnable(final MainUI mainUI, final String command) {
		this.command = command;
	}

	@Override
	public void run() {
		if (MainUI.statusLabel.isDisposed()) {
			return;
		}
		if (!command.equals("copyCmd")) {
			MainUI.statusLabel.setText(MainUI.localize("completed"));
			return;
		}
		MainUI.statusLabel.setText(MainUI.localize("completedAndRefresh"));
	}
}
