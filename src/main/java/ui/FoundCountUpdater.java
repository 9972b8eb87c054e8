package ui;

import org.eclipse.swt.widgets.Label;

/**
 * GUI runnable for updating number of indexed files
 */
final class FoundCountUpdater implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param se1
     *            search entry (file found)
     */
    FoundCountUpdater(final MainUI ui1, final SearchEntry se1)
    {
        this.item = se1;
    }

    /**
     * Update label for total found count.
     */
    @Override
    public final void run()
    {

        Label statusLabel1 = MainUI.resultView.getStatusLabel();
        // The result view's label can be absent or disposed, and both cases end the update
        // quietly.
        if (statusLabel1 == null || statusLabel1.isDisposed())
        {
            return;
        }

        // Shows the entry's path after the localized "found" text.
        statusLabel1.setText(MainUI.localize("found") + item.path);

    }

    /**
     * search entry item
     */
    private final SearchEntry item;
}
