/*
 * On any text change in the watched control, reapplies the font named in the font combo, at the
 * spinner's size, to the content view.
 */
package ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class SearchTextModifyListener implements ModifyListener
{
	public final void modifyText(ModifyEvent event)
	{
		int size = MainUI.fontSizeSpinner.getSelection();

		MainUI.contentView.applyFont(MainUI.fontCombo.getText(), size);
	}
}
