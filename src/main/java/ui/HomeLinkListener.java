/*
 * Opens the localized main home page string with the system's associated program when the mouse is
 * pressed.
 */
package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.program.Program;

final class HomeLinkListener extends MouseAdapter{

	@Override
	public final void mouseDown(MouseEvent event)
	{
	    Program.launch(MainUI.localize("MainHomePage"));
	}

}
