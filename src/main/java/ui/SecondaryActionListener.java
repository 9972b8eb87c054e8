package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * viewer button's mouse event listener.
 */
final class SecondaryActionListener extends SelectionAdapter
{
    /**
     * button press event function.
     * 
     * @param arg0
     *            a SelectionEvent object.
     */
    @Override
    public final void widgetSelected(final SelectionEvent arg0)
    {
        // Steps the content view back with gotoPrevious; PrimaryActionListener steps forward.
        MainUI.contentView.gotoPrevious();
    }
}
