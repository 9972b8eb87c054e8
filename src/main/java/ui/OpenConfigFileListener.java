package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Open associcated files in windows system.
 */
final class OpenConfigFileListener extends SelectionAdapter
{
    /**
     * Open config file.
     * 
     * @param arg0
     *            an SelectionEvent object.
     */
    @Override
    public final void widgetSelected(final SelectionEvent arg0)
    {
        // All work happens in the static MainUI.openConfigFile; the event itself is not read.
        MainUI.openConfigFile();
    }
}
