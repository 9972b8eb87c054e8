package ui;

/**
 * GUI runnable for combined status
 */
final class CombinedStatusRunnable implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param sPrefix1
     *            prefix word
     * @param sKind1
     *            kind name
     */
    CombinedStatusRunnable(final MainUI ui1, final String sPrefix1,
            final String sKind1)
    {
        this.sPrefix = sPrefix1;
        this.sKind = sKind1;
    }

    /**
     * Set progress text of combined information.
     */
    @Override
    public final void run()
    {
        if (!MainUI.statusLabel.isDisposed())
        {
            // The text is the prefix as given, then the localized colon, kind and "ing" suffix;
            // only sKind is a localization key, and sPrefix is shown verbatim.
            MainUI.statusLabel
                    .setText(sPrefix + MainUI.localize("colon")
                    + MainUI.localize(sKind)
                    + MainUI.localize("ing"));
        }

    }

    /**
     * prefix word
     */
    private final String sPrefix;

    /**
     * kind name
     */
    private final String sKind;

}
