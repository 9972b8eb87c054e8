/*
 * Enables the filter dialog's remove button whenever the list reports a selection, because the
 * dialog creates that button disabled.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/*
 * 文件类型过滤列表的选择侦听器，用于在需要时激活移除按钮
 * 
 */
final class EnableOnSelectListener extends SelectionAdapter {
	private FileFilterDialog owner;

	EnableOnSelectListener(FileFilterDialog owner) {
		this.owner = owner;
	}

	public final void widgetSelected(SelectionEvent event) {
		this.owner.removeButton.setEnabled(true);
	}
}
