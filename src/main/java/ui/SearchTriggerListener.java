/*
 * On selection, applies the font name from the font combo and the size from the spinner to the
 * content view.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SearchTriggerListener extends SelectionAdapter
{
	public final void widgetSelected(SelectionEvent event)
	{
		MainUI.contentView.applyFont(MainUI.fontCombo.getText(), MainUI.fontSizeSpinner.getSelection());
	}
}
