package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Menu listener to get change to "off" state
 */

final class ToggleOffSelectionListener extends SelectionAdapter
{
    /**
     * Change button image to "off" state.
     */
    @Override
    public final void widgetSelected(final SelectionEvent tslArg)
    {
        // Same unlock as ToggleOffListener, applied from the menu.
        MainUI.setLocked(false);
    }

}
