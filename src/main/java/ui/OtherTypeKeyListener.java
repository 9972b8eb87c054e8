/*
 * Keeps the other-type field and its check box in step: typing turns the text black, and on each
 * key release the check box is ticked exactly when the field holds any text.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Display;

/*
 * 其他文件类型文本框的键盘侦听器，用于处理使用它时的效果
 * 
 */
final class OtherTypeKeyListener extends KeyAdapter {
	private FileSelectDialog owner;

	OtherTypeKeyListener(FileSelectDialog owner) {
		this.owner = owner;
	}

	public final void keyPressed(KeyEvent event) {
		this.owner.otherText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
	}

	public final void keyReleased(KeyEvent event) {
		if (this.owner.otherText.getText().isEmpty()) {
			this.owner.otherCheck.setSelection(false);
		} else {
			this.owner.otherCheck.setSelection(true);
		}
	}
}
