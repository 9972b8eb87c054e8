package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Open hyper links from about page.
 */
final class ForwardingSelectionListener extends SelectionAdapter
{
    /**
     * Current object.
     */
    private AboutDialog owner;

    /**
     * Constructor.
     * 
     * @param aboutDialog1
     *            current object.
     */
    ForwardingSelectionListener(final AboutDialog aboutDialog1)
    {
        super();
        this.owner = aboutDialog1;
    }

    /**
     * Open url when link clicked.
     * 
     * @param arg0
     *            an SelectionEvent object.
     */
    @Override
    public final void widgetSelected(final SelectionEvent arg0)
    {
        // Passes the whole selection event to the static AboutDialog.openLink; this listener does
        // no link handling of its own.
        AboutDialog.openLink(arg0);
    }
}
