package ui;

/**
 * GUI runnable for initializing index file
 */
final class StatusMessageSetter implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param sText1
     *            status message
     */
    StatusMessageSetter(final MainUI ui1, final String sText1)
    {
        this.sText = sText1;
    }

    /**
     * Update status message.
     */
    @Override
    public final void run()
    {
        // Skips silently once the label is disposed; the text is shown as given, without
        // localization.
        if (!MainUI.statusLabel.isDisposed())
        {
            MainUI.statusLabel.setText(sText);
        }
    }

    /**
     * status message
     */
    private final String sText;
}
