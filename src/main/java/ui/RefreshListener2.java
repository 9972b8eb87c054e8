package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * refresh result view after result change.
 */
final class RefreshListener2 extends SelectionAdapter
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     */
    RefreshListener2(final MainUI ui1)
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
