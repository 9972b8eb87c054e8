/*
 * Selects all of the content view's text when Ctrl+A is pressed.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

final class SelectAllKeyListener extends KeyAdapter
{
	SelectAllKeyListener()
	{
	}

	@Override
	public final void keyPressed(KeyEvent event)
	{
		// The state mask must equal Ctrl alone, so Ctrl+Shift+A does not select. SWT reports
		// letter keys as lowercase characters.
		if ((event.stateMask == SWT.CTRL) && (event.keyCode == 'a'))
			MainUI.contentView.selectAll();
	}
}
