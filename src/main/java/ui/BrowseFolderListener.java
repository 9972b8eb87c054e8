/*
 * Lets the user pick a folder for the filter dialog. A click opens a directory chooser, and unless
 * it is cancelled, the choice goes into the owning FilterDialog's hidden path field and its
 * visible folder label.
 */
package ui;

import lang.Translator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

final class BrowseFolderListener extends SelectionAdapter
{
	private FilterDialog dialog;
	private final String folderName;
	/**
	 * Directory the chooser starts in when it opens.
	 */
	private final String initialPath;

	BrowseFolderListener(FilterDialog dialog, String folderName, String path)
	{
		this.dialog = dialog;
		this.folderName = folderName;
		this.initialPath = path;
	}

	@Override
	public final void widgetSelected(SelectionEvent event)
	{
		DirectoryDialog folderDialog = new DirectoryDialog(this.dialog.shell);
		folderDialog.setMessage(Translator.getInstance().translate("CurrentFolder")
				+ this.folderName);

		folderDialog.setFilterPath(this.initialPath);

		String pathSelect = folderDialog.open();
		// open returns null when the user cancels, so both fields keep their earlier values.
		if (pathSelect != null) {
			// The hidden field keeps the bare path. The visible text shows the current folder name
			// on one line and the chosen filter path on the next.
			this.dialog.hiddenFolderText.setText(pathSelect);
			this.dialog.folderText.setText(Translator.getInstance().translate("CurrentFolder")
					+ this.folderName + "\n\r"
					+ Translator.getInstance().translate("FilterFolder") + pathSelect);
		}
	}
}
