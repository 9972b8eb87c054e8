/*
 * Handles Reset in the file type dialog. It creates a filter if none was supplied, so that reset
 * and the widget reload after it have an object to act on, then reapplies the hint.
 */
package ui;

import app.core.SearchFilter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/*
 * 重置按钮的鼠标选择侦听器
 * 
 */
final class ResetSelectListener extends SelectionAdapter {
	private FileSelectDialog owner;

	ResetSelectListener(FileSelectDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		if (this.owner.settings == null) {
			this.owner.settings = new SearchFilter();
		}

		this.owner.settings.reset();
		this.owner.transferSettings(true);
		this.owner.showHint();
	}
}
