/*
 * Sets which items of the result table's context menu are enabled each time the listener fires. It
 * reads the table's current selection, the static content search mode and two queries on the main
 * UI. Items are addressed by fixed positions 3, 5 to 7, 9 to 12 and 14, so the menu must have at
 * least 15 items or SWT's getItem throws.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

/**
 * file table's content menu listener.
 */
final class MenuStateListener implements Listener
{
    /**
     * Constructor.
     * 
     * @param menu1
     *            file table's content menu.
     */
    MenuStateListener(final MainUI ui1, final Menu menu1)
    {
        this.ui = ui1;
        this.menu = menu1;
    }

    /**
     * Unavailable items for this item.
     * 
     * @param arg0
     *            an Event object.
     */
    @Override
    public final void handleEvent(final Event arg0)
    {
        // The counter is shared by both loops below.
        int i = 0;

        // With nothing selected, every item is disabled and no later rule runs.
        if (MainUI.resultView.getBottomBar().getTable().getSelectionIndices().length == 0)
        {
            for (i = 0; i < menu.getItemCount(); i++)
            {
                menu.getItem(i).setEnabled(false);
            }

            return;
        }

        // Enabling everything first lets each later rule only switch items off or on; a later rule
        // overrides an earlier one.
        for (i = 0; i < menu.getItemCount(); i++)
        {
            menu.getItem(i).setEnabled(true);
        }

        // In filename mode, items 5 and 7 are always off and item 6 follows whether content was
        // searched.
        if (!MainUI.contentSearchMode)
        {
            menu.getItem(5).setEnabled(false);
            menu.getItem(7).setEnabled(false);            

            if (ui.isContentSearched())
            {
                menu.getItem(6).setEnabled(true);
            }
            else
            {
                menu.getItem(6).setEnabled(false);
            }
        }

        // Example: one row selected in filename mode leaves 5, 7, 9 to 12 and 14 disabled. With
        // two or more rows, 9 to 12 and 14 stay enabled.
        if (MainUI.resultView.getBottomBar().getTable()
                .getSelectionIndices().length == 1)
        {
            menu.getItem(9).setEnabled(false);
            menu.getItem(10).setEnabled(false);
            menu.getItem(11).setEnabled(false);
            menu.getItem(12).setEnabled(false);
            menu.getItem(14).setEnabled(false);
        }

        // Item 3 is decided last, so only hasContentFile controls it in every mode.
        if (ui.hasContentFile())
        {
            menu.getItem(3).setEnabled(true);
        }
        else
        {
            menu.getItem(3).setEnabled(false);
        }
    }

    /**
     * file table's content menu.
     */
    private final Menu menu;

    /**
     * main search UI class object
     */
    private MainUI ui = null;
}
