package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * main UI's menu listener
 */
final class CloseListener implements Listener
{
    /**
     * show special type search result tab.
     * 
     * @param arg0
     *            a Event object.
     */
    @Override
    public final void handleEvent(final Event arg0)
    {
        // Shares the toggle with ShowPanelListener, so both controls flip the same maximized
        // state.
        MainUI.toggleResultMaximized();
    }
}
