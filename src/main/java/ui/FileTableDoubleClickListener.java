package ui;

import app.core.FileEntry;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.TableItem;

final class FileTableDoubleClickListener extends MouseAdapter {
	private RecentFilesDialog dialog;

	FileTableDoubleClickListener(RecentFilesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseDoubleClick(MouseEvent e) {
		boolean valid = true;
		TableItem[] selection = dialog.fileTable.getSelection();
		if (selection == null) {
			valid = false;
		} else if (selection.length == 0) {
			valid = false;
		} else if (selection[0] == null) {
			valid = false;
		} else {
			String path = selection[0].getText();
			if (path.isEmpty()) {
				valid = false;
			}
		}

		// 所选取文件路径
		if (valid) {
			dialog.result = new FileEntry();
			dialog.result.path = selection[0].getText(1);
			dialog.result.date = (String) selection[0].getData();
			dialog.result.keyword = selection[0].getText(3);
			dialog.result.indexName = selection[0].getText(4);
			dialog.result.searchType = selection[0].getText(5);

			dialog.dialogShell.close();
		}
	}
}
