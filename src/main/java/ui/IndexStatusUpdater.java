package ui;

/**
 * GUI runnable for indexing status
 */
final class IndexStatusUpdater implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param bCancelling1
     *            cancelling indexing
     * @param pText1
     *            title to be shown
     */
    IndexStatusUpdater(final MainUI ui1, final boolean bCancelling1,
            final String pText1)
    {
        this.bCancelling = bCancelling1;
        this.pText = pText1;
    }

    /**
     * Update indexing status label.
     */
    public final void run()
    {

        // When cancelling, the pause notice comes before pText; otherwise pText comes first,
        // followed by the creating notice.
        if (bCancelling)
        {

            if (!MainUI.statusLabel.isDisposed())
            {
                MainUI.statusLabel.setText(
                        MainUI.localize("WillPause") + pText);
            }
            TrayManager.setTooltip(MainUI.localize("WillPause") + pText, false);

        }
        else
        {

            if (!MainUI.statusLabel.isDisposed())
            {
                MainUI.statusLabel
                        .setText(pText + MainUI.localize("IndexCreating"));
            }
            // The same tooltip text is set with both flag values, true first and then false; the
            // label check gates neither call.
            TrayManager.setTooltip(pText + MainUI.localize("IndexCreating"), true);

            TrayManager.setTooltip(pText + MainUI.localize("IndexCreating"), false);

        }

    }

    /**
     * flag to define index canceling
     */
    private final boolean bCancelling;

    /**
     * status message text to be shown
     */
    private final String pText;

}
