package ui;

/**
 * GUI runnable for creating UI widgets
 */
final class ResetUiStateRunnable implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     */
    ResetUiStateRunnable(final MainUI ui1)
    {
    }

    /**
     * create UI constrols for results windows.
     */
    @Override
    public final void run()
    {

        // With an empty search key nothing is reset, so earlier results and viewer text stay.
        if (!MainUI.searchKey.isEmpty())
        {
            // initialize
            MainUI.resultView.getBottomBar().clearItems();
            MainUI.contentView.clearText();

            // reset the status of line number button.
            MainUI.lineNoButton.setVisible(true);
            // The line number button stays visible but disabled, while the font controls are
            // hidden.
            MainUI.lineNoButton.setEnabled(false);
            MainUI.fontSizeSpinner.setVisible(false);
            MainUI.fontCombo.setVisible(false);
        }

    }

}
