package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * GUI runnable for index folder changed
 */
final class IndexFolderChangedNotice implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param oldFolder
     *            old index folder name
     * @param newFolder
     *            new index folder name
     */
    IndexFolderChangedNotice(final MainUI ui1, final String oldFolder,
            final String newFolder)
    {
        this.oldFolder = oldFolder;
        this.newFolder = newFolder;
    }

    /**
     * Tells the user the index folder changed, naming the old and the new folder.
     */
    @Override
    public final void run()
    {
        MessageBox laMessageBox = new MessageBox(MainUI.shell,
                SWT.ICON_INFORMATION | SWT.OK);
        laMessageBox.setText(MainUI.localize("Info"));
        // String.format fills the localized pattern with the old folder first, then the new one;
        // extra arguments beyond its placeholders are ignored.
        laMessageBox.setMessage(String.format(
                MainUI.localize("IndexFolderChanged"), oldFolder, newFolder));
        laMessageBox.open();
    }

    /**
     * old index folder name
     */
    private final String oldFolder;

    /**
     * new index folder name
     */
    private final String newFolder;

}
