package ui;

/**
 * GUI runnable for when indexing is complete
 */
final class HideProgressRunnable implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     */
    HideProgressRunnable(final MainUI ui1)
    {
    }

    /**
     * Set progress bar to off state.
     */
    @Override
    public final void run()
    {
        // Only hides the bar; its selection value is left as it was.
        if (!MainUI.resultView.getProgressBar().isDisposed())
        {
            MainUI.resultView.getProgressBar().setVisible(false);
        }
    }

}
