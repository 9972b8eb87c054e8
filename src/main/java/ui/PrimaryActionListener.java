package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * file search content viewer button's mouse event listener.
 */
final class PrimaryActionListener extends SelectionAdapter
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
        // Steps the content view forward with gotoNext; SecondaryActionListener steps back.
        MainUI.contentView.gotoNext();
    }
}
