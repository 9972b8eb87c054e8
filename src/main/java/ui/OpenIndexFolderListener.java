package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Open associcated folders in windows system.
 */
final class OpenIndexFolderListener extends SelectionAdapter
{
    /**
     * Open index folder in windows explorer.
     * 
     * @param arg0
     *            an SelectionEvent object.
     */
    @Override
    public final void widgetSelected(final SelectionEvent arg0)
    {
        // Delegates to the static MainUI.openIndexFolder; the selection event is not read.
        MainUI.openIndexFolder();
    }
}
