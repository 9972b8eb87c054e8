/*
 * Handles Cancel in the search filter dialog by clearing confirmed and closing the shell, without
 * copying widget values into the settings.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/*
 * 过滤对话框取消按钮的鼠标选择侦听器
 * 
 */
final class FilterCancelListener extends SelectionAdapter {
	private FilterDialog owner;

	FilterCancelListener(FilterDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		this.owner.confirmed = false;
		this.owner.shell.close();
	}
}
