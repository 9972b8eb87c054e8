package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * show special type search result tab.
 */
final class ToggleCheckListener implements Listener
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
        // Outside content search mode the abstract view item is forced unselected, so it cannot
        // stay checked.
        if (MainUI.contentSearchMode)
        {
            MainUI.showSelectedTextRange();
        }
        else
        {
            MainUI.abstractViewItem.setSelection(false);
        }
    }
}
