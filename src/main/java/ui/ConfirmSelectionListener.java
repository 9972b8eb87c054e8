package ui;

import app.core.FileEntry;
import lang.Translator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;

final class ConfirmSelectionListener extends SelectionAdapter {
	private RecentFilesDialog dialog;

	ConfirmSelectionListener(RecentFilesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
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

		if (b) {
			MessageBox messageBox = new MessageBox(dialog.dialogShell,
					SWT.OK | SWT.ICON_INFORMATION);
			messageBox.setText(Translator.getInstance().translate("ErrorInfo"));
			messageBox.setMessage(Translator.getInstance().translate("MustSelectFile"));
			messageBox.open();
		} else {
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
