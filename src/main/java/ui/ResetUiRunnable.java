/*
 * Resets the main window: search button off, result rows and content text cleared, line-number
 * button shown but disabled, and font controls hidden.
 */
package ui;

/**
 * 状態をリセットするRunnable
 * 
 *
 */
final class ResetUiRunnable implements Runnable {

	@Override
	public void run() {
		MainUI.updateSearchButton(false);
		MainUI.resultView.getBottomBar().clearItems();
		MainUI.contentView.clearText();
		MainUI.lineNoButton.setVisible(true);
		MainUI.lineNoButton.setEnabled(false);
		MainUI.fontSizeSpinner.setVisible(false);
		MainUI.fontCombo.setVisible(false);
	}
}
