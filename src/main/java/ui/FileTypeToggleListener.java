/*
 * Re-applies the enabled state of the type check boxes each time the filter dialog's type filter
 * check box is toggled.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/*
 * 文件类型过滤启用按钮的选择侦听器，用于根据按钮状态启用或禁用控件
 * 
 */
final class FileTypeToggleListener extends SelectionAdapter {
	private FilterDialog owner;

	FileTypeToggleListener(FilterDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		this.owner.updateTypeControls();
	}
}
