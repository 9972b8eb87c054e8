package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * show the selected file in line view.
 */
final class LineViewMenuListener extends SelectionAdapter
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     */
    LineViewMenuListener(final MainUI ui1)
    {
    }

    /**
     * Refresh file search result list.
     * 
     * @param arg0
     *            an SelectionEvent object.
     */
    @Override
    public final void widgetSelected(final SelectionEvent arg0)
    {
        MainUI.showSelectedLineView();
    }
}
