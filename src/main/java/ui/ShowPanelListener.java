package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * show the search viewer panel .
 */
final class ShowPanelListener extends SelectionAdapter
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     */
    ShowPanelListener(final MainUI ui1)
    {
    }

    /**
     * Show or hide the viewer panel.
     * 
     * @param arg0
     *            an SelectionEvent object.
     */
    @Override
    public final void widgetSelected(final SelectionEvent arg0)
    {
        // Uses the same toggle as CloseListener, so each press flips the maximized state.
        MainUI.toggleResultMaximized();
    }
}
