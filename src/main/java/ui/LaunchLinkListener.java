/*
 * On a mouse press, opens the address held in the register label's tooltip with the system's
 * associated program.
 */
package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.program.Program;

final class LaunchLinkListener extends MouseAdapter
{
	@Override
	public final void mouseDown(MouseEvent e)
	{
		String downloadLink = MainUI.registerLabel.getToolTipText();
		Program.launch(downloadLink);
	}
}
