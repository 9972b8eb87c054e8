package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/*
 * 鼠标释放侦听器，记录操作结果并关闭对话框
 * 
 */
final class SerialNoMouseUpListener extends MouseAdapter {
	private FileConflictDialog owner;

	SerialNoMouseUpListener(FileConflictDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseUp(MouseEvent event) {
		if (FileConflictDialog.applyAllButton.getSelection()) {
			FileConflictDialog.result = 31;
		} else {
			FileConflictDialog.result = 3;
		}

		if (FileConflictDialog.iconImage != null) {
			FileConflictDialog.iconImage.dispose();
			FileConflictDialog.iconImage = null;
		}
		this.owner.shell.close();
	}
}
