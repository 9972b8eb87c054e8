package ui;

/**
 * GUI runnable for beginning counting status
 */
final class BeginCountingRunnable implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param bCancelling1
     *            cancelling indexing
     */
    BeginCountingRunnable(final MainUI ui1, final boolean bCancelling1)
    {
        this.bCancelling = bCancelling1;
    }

    /**
     * update status text for counting.
     */
    @Override
    public final void run()
    {
        // When cancelling, the pause notice replaces the counting message in both the status label
        // and the tray tooltip.
        if (bCancelling)
        {
            // The disposed check guards only the label; the tray tooltip is set either way.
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
                MainUI.statusLabel.setText(
                        MainUI.localize("BeginCountingFile"));
            }

            TrayManager.setTooltip(MainUI.localize("BeginCountingFile"),
                    false);
        }
    }

    /**
     * flag for cancelling action
     */
    private final boolean bCancelling;

}
