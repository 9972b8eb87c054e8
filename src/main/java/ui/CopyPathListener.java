package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

/**
 * item selection listener for copying the selected file's path.
 */
final class CopyPathListener extends SelectionAdapter
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     */
    CopyPathListener(final MainUI ui1)
    {
    }

    /**
     * Copies the path of the selected file to the clipboard.
     * 
     * @param arg0
     *            a SelectionEvent object.
     */
    @Override
    public final void widgetSelected(final SelectionEvent arg0)
    {
        TableItem[] select = MainUI.resultView.getBottomBar().getTable().getSelection();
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
            isEmpty = true;
        }

        if (isEmpty)
        {
            // if the select file is empty, — display an warning message.
            MessageBox messageBox = new MessageBox(MainUI.shell,
                    SWT.ICON_INFORMATION | SWT.OK);
            messageBox.setText(MainUI.localize("ErrorInfo"));
            messageBox.setMessage(MainUI.localize("MustSelectFile"));
            messageBox.open();
            return;
        }
        
        Object[] fileObjects =
            new Object[] {select[0].getText()};
        AppUtil.copyObjectsToClipboard(fileObjects);
    }
}
