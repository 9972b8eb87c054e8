/*
 * Sets a fixed cursor on the main window's home button each time the mouse enters the control this
 * listener is attached to.
 */
package ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Cursor;

final class CursorHoverListener extends MouseTrackAdapter{
	
	private final Cursor cursor;

	CursorHoverListener(Cursor hoverCursor){
		cursor = hoverCursor;
	}
	
    public final void mouseEnter(MouseEvent event){
    	MainUI.homeButton.setCursor(cursor);
    }
}
