/*
 * Handles Cancel in the file type dialog by clearing the owner's confirmed flag before closing, so
 * showDialog returns false.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/*
 * 取消按钮的鼠标选择侦听器
 * 
 */
final class CancelSelectListener extends SelectionAdapter {
	private FileSelectDialog owner;

	CancelSelectListener(FileSelectDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		this.owner.confirmed = false;
		this.owner.shell.close();
	}
}
