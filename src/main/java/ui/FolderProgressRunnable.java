package ui;

import java.text.MessageFormat;

/**
 * GUI runnable for folder index progress
 */
final class FolderProgressRunnable implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param bCancel1
     *            cancelling indexing
     * @param dTotal
     *            total steps for indexing (double)
     * @param dCur
     *            current steps for indexing finished (double)
     */
    FolderProgressRunnable(final MainUI ui1, final boolean bCancel1,
            final double dTotal, final double dCur)
    {
        this.ui = ui1;
        this.bCancel = bCancel1;
        this.dTotal = dTotal;
        this.dCur = dCur;
    }

    /**
     * Update indexing progress infomation on GUI.
     */
    @Override
    public final void run()
    {

        if (bCancel)
        {

            if (!MainUI.statusLabel.isDisposed())
            {
                MainUI.statusLabel.setText(MainUI.localize("WillPause"));
            }
            TrayManager.setTooltip(MainUI.localize("WillPause"), false);
            MainUI.instance.exit();

        }
        else
        {
            double ratio = 0.0d;
            if (dTotal == 0.0)
            {
                ratio = 1;
            }
            else
            {
                ratio = dCur / dTotal;
            }

            if (ratio > 1.0)
            {
                ratio = 1;
            }

            String progress =
                    MessageFormat.format("{0,number,percent}", ratio);
            progress = progress + MainUI.localize("IconProgress");

            TrayManager.setTooltip(progress, false);

            if (!MainUI.statusLabel.isDisposed())
            {
                MainUI.statusLabel.setText(progress + " " + ui.statusText
                        + MainUI.localize("IndexCreated"));
            }

            if (!MainUI.resultView.getProgressBar().isDisposed())
            {
                MainUI.resultView.getProgressBar().setSelection(
                        (int) (ratio * 100));
            }
        }
    }

    /**
     * main search UI class object
     */
    private MainUI ui;

    /**
     * flag for indexing cancel button pressed
     */
    private final boolean bCancel;

    /**
     * total steps for indexing
     */
    private final double dTotal;

    /**
     * current steps for indexing finished
     */
    private final double dCur;

}
