package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Lock icon listener for button clicked.
 */
final class ToggleOnListener extends SelectionAdapter
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     */
    ToggleOnListener(final MainUI ui1)
    {
    }

    /**
     * lock folder when unlock icon clicked.
     * 
     * @param arg0
     *            an SelectionEvent object.
     */
    @Override
    public final void widgetSelected(final SelectionEvent arg0)
    {
        // Locks through the static MainUI.setLocked; ToggleOffListener and
        // ToggleOffSelectionListener undo it with false.
        MainUI.setLocked(true);
    }
}
