package ui;

import java.text.MessageFormat;

/**
 * GUI runnable for creating file index progress
 */
final class IndexProgressRunnable implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param bCancel1
     *            cancelling indexing
     * @param iTotal1
     *            total steps for indexing
     * @param iCur1
     *            current steps for indexing finished
     */
    IndexProgressRunnable(final MainUI ui1, final boolean bCancel1,
            final int iTotal1, final int iCur1)
    {
        this.ui = ui1;
        this.bCancel = bCancel1;
        this.iTotal = iTotal1;
        this.iCur = iCur1;
    }

    /**
     * Update index progress.
     */
    @Override
    public final void run()
    {

        // A cancel shows the pause notice and then calls exit on the main UI instance, so no
        // progress is drawn.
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
            // With no total steps the run counts as complete, which also avoids dividing by zero.
            if (iTotal == 0)
            {
                ratio = 1;
            }
            else
            {
                ratio = (double) iCur / (double) iTotal;
            }

            // Caps the ratio at 1 when iCur overshoots iTotal, so the text never passes 100%.
            if (ratio > 1.0)
            {
                ratio = 1;
            }

            // The percent format multiplies by 100 and rounds, e.g. 37 of 120 gives 0.3083 and
            // shows "31%".
            String progress =
                    MessageFormat.format("{0,number,percent}", ratio);

            if (AppUtil.debugMode)
            {
                System.out.println("iCur=" + iCur + " iTotal=" + iTotal
                        + "ratio=" + progress);
            }

            progress =
                    progress + MainUI.localize("IconProgress");

            if (!MainUI.statusLabel.isDisposed())
            {
                MainUI.statusLabel.setText(progress + " " + ui.statusText
                        + MainUI.localize("IndexCreating"));
            }

            if (!MainUI.resultView.getProgressBar().isDisposed())
            {
                // The bar gets the ratio truncated, not rounded: 0.3083 becomes 30 while the label
                // shows 31%.
                MainUI.resultView.getProgressBar().setSelection(
                        (int) (ratio * 100));
            }
        }
    }

    /**
     * MainUI class object
     */
    private MainUI ui;

    /**
     * flag for indexing cancel button pressed
     */
    private final boolean bCancel;

    /**
     * total steps for indexing
     */
    private final int iTotal;

    /**
     * current steps for indexing finished
     */
    private final int iCur;

}
