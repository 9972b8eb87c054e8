package ui;

/**
 * GUI runnable for skipping file index progress
 */
final class IndexSkippedRunnable implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     */
    IndexSkippedRunnable(final MainUI ui1)
    {
        this.ui = ui1;
    }

    /**
     * Skip for indexing progress on GUI.
     */
    @Override
    public final void run()
    {
        if (!MainUI.statusLabel.isDisposed())
        {
            // Appends the skip notice to the UI's statusText as it is when this runs, not when
            // this object was created.
            MainUI.statusLabel.setText(
                    ui.statusText + MainUI.localize("IndexSkipped"));
        }
    }

    /**
     * main search UI class object
     */
    private MainUI ui;

}
