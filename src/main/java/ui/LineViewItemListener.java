package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * show the selected file in line view.
 */
final class LineViewItemListener implements Listener
{
    /**
     * show the selected file in line view.
     * 
     * @param arg0
     *            a Event object.
     */
    @Override
    public final void handleEvent(final Event arg0)
    {
        if (MainUI.contentSearchMode)
        {
            MainUI.showSelectedLineView();
        }
        else
        {
            MainUI.lineViewItem.setSelection(false);
        }
    }
}
