package ui;

import app.core.FileEntry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.TableItem;

final class FileTableKeyListener extends KeyAdapter {
	// 所属对话框
	private RecentFilesDialog dialog;

	FileTableKeyListener(RecentFilesDialog dialog) {
		this.dialog = dialog;
	}

	public final void keyPressed(KeyEvent e) {
		// 判断是否为回车事件
		if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
			// 所选取文件路径
			boolean b = false;
			TableItem[] selection = dialog.fileTable.getSelection();
			if (selection == null) {
				b = true;
			} else if (selection.length == 0) {
				b = true;
			} else if (selection[0] == null) {
				b = true;
			} else if (selection[0].getText().isEmpty()) {
				b = true;
			}

			if (!b) {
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
}
