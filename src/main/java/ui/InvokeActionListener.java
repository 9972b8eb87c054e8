package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * content viewer button's mouse event listener.
 * 
 */
final class InvokeActionListener extends SelectionAdapter
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     */
    InvokeActionListener(final MainUI ui1)
    {
    }

    /**
     * button press event function.
     * 
     * @param arg0
     *            a SelectionEvent object.
     */
    @Override
    public final void widgetSelected(final SelectionEvent arg0)
    {
        // All state comes from static MainUI members, so the constructor argument is not stored.
        MainUI.showSelectedFullText();
        
    }
}
