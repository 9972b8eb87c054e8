package ui;

/**
 * GUI runnable for reading index file
 */
final class StatusTextSetter implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param sText1
     *            status message
     */
    StatusTextSetter(final MainUI ui1, final String sText1)
    {
        this.sText = sText1;
    }

    /**
     * Update progress text of selected file inforamtion.
     */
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
