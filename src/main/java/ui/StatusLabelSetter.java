package ui;

/**
 * GUI runnable for reading index file
 */
final class StatusLabelSetter implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param sStatusLabel1
     *            searching keyword
     */
    StatusLabelSetter(final MainUI ui1, final String sStatusLabel1)
    {
        this.sStatusLabel = sStatusLabel1;
    }

    /**
     * Update search status label.
     */
    @Override
    public final void run()
    {
        // Skips silently once the label is disposed; the text is shown as given, without
        // localization.
        if (!MainUI.statusLabel.isDisposed())
        {
            MainUI.statusLabel.setText(sStatusLabel);
        }
    }

    /**
     * keyword
     */
    private final String sStatusLabel;

}
