/*
 * Handles OK in the file type dialog by copying the widgets into the filter before closing, since
 * closing disposes the widgets, and by marking the dialog confirmed.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/*
 * 确定按钮的鼠标选择侦听器
 * 
 */
final class OkSelectListener extends SelectionAdapter {
	private FileSelectDialog owner;

	OkSelectListener(FileSelectDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		this.owner.transferSettings(false);
		this.owner.confirmed = true;
		this.owner.shell.close();
	}
}
