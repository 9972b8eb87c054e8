/*
 * Opens the first selected row of the result table through AppUtil.openInExplorer, treating that
 * row's text as a file path. A missing or blank selection gets an information box instead. Any
 * exception from building the File or opening it is logged and its message shown in an error box.
 */
package ui;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

/**
 * item selection listener for open file.
 */
final class OpenFileListener extends SelectionAdapter
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     */
    OpenFileListener(final MainUI ui1)
    {
    }

    /**
     * Open selected files after showing properties.
     * 
     * @param arg0
     *            a SelectionEvent object.
     */
    @Override
    public final void widgetSelected(final SelectionEvent arg0)
    {
        // open selected iterms
        TableItem[] select = MainUI.resultView.getBottomBar().getTable().getSelection();

        // Each else-if runs only when the previous test passed, so select[0] is read only after
        // the array is known to be non-null and non-empty.
        boolean isEmpty = false;
        if (select == null)
        {
            isEmpty = true;
        }
        else if (select.length == 0)
        {
            isEmpty = true;
        }
        else if (select[0] == null)
        {
            isEmpty = true;
        }
        else if (select[0].getText().isEmpty())
        {
            // A first cell with no text counts as no selection; text of only spaces passes, since
            // isEmpty checks length alone.
            isEmpty = true;
        }

        if (isEmpty)
        {
            MessageBox messageBox = new MessageBox(MainUI.shell,
                    SWT.ICON_INFORMATION | SWT.OK);
            messageBox.setText(MainUI.localize("ErrorInfo"));
            messageBox.setMessage(MainUI.localize("MustSelectFile"));
            messageBox.open();
            // Returning here keeps an empty path from reaching the File constructor.
            return;
        }

        try
        {
            // Only the first selected row is used even when several are selected. A relative path
            // resolves against the process working directory.
            File selectfile = new File(select[0].getText());
            AppUtil.openInExplorer(selectfile);
        }
        catch (Exception ioe)
        {
            // The catch covers every exception, so a failure ends in a message box rather than
            // escaping the SWT event handler.
            AppUtil.logDebug("openInExplorer:" + ioe.getMessage());
            MessageBox messageBox = new MessageBox(MainUI.shell,
                    SWT.ICON_ERROR | SWT.OK);
            messageBox.setText(MainUI.localize("ErrorInfo"));
            messageBox.setMessage(ioe.getMessage());
            messageBox.open();
        }        
    }
}
