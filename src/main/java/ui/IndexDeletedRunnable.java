package ui;

/**
 * GUI runnable for deleting file index
 */
final class IndexDeletedRunnable implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param bCancelling1
     *            cancelling indexing
     * @param sDirName1
     *            name of folder which contains index file
     */
    IndexDeletedRunnable(final MainUI ui1, final boolean bCancelling1,
            final String sDirName1)
    {
        this.bCancelling = bCancelling1;
        this.sDirName = sDirName1;
    }

    /**
     * Update status for index deleting.
     */
    @Override
    public final void run()
    {
        // The cancelling branch shows only the pause notice, and the folder name is not shown.
        if (bCancelling)
        {

            if (!MainUI.statusLabel.isDisposed())
            {
                MainUI.statusLabel.setText(MainUI.localize("WillPause"));
            }
            TrayManager.setTooltip(MainUI.localize("WillPause"), false);

        }
        else
        {

            if (!MainUI.statusLabel.isDisposed())
            {
                // The label gets the folder name plus the localized notice, while the tray tooltip
                // gets the notice alone.
                MainUI.statusLabel
                        .setText(sDirName + MainUI.localize("IndexDeleted"));
            }
            TrayManager.setTooltip(MainUI.localize("IndexDeleted"), false);
        }
    }

    /**
     * flag for cancelling action
     */
    private final boolean bCancelling;

    /**
     * index root path to be deleted
     */
    private final String sDirName;

}
