package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ResetSelectionListener extends SelectionAdapter {
	private RecentFilesDialog dialog;

	ResetSelectionListener(RecentFilesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
		dialog.result = null;
		dialog.fileTable.removeAll();
		
		// 清空历史记录
		dialog.history.clear();
		// 保存历史记录
		dialog.history.save();
	}
}
