package ui;

import org.eclipse.swt.SWT;

/**
 * GUI runnable for pausing status
 */
final class PauseStatusUpdater implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param bCancelling1
     *            cancelling indexing
     */
    PauseStatusUpdater(final MainUI ui1, final boolean bCancelling1)
    {
        this.bCancelling = bCancelling1;
    }

    /**
     * Update status label for pausing.
     */
    @Override
    public final void run()
    {
        // When cancelling, the pause notice goes to label and tooltip; otherwise the bar switches
        // to SWT.INDETERMINATE, showing activity without a known total.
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

            if (!MainUI.resultView.getProgressBar().isDisposed())
            {
                MainUI.resultView.getPageControls()
                        .setProgressBarStyle(SWT.INDETERMINATE);

            }
        }

    }

    /**
     * flag for cancelling action
     */
    private final boolean bCancelling;

}
