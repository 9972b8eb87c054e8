package ui;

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
		if ((event.stateMask == 262144) && (event.keyCode == 'a'))
			MainUI.contentView.selectAll();
	}
}
