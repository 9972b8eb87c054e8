/*
 * Ignores every mouse move; attaching it registers a listener that does nothing.
 */
package ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

final class NoOpMouseMoveListener implements MouseMoveListener{

	public final void mouseMove(MouseEvent event){
	}

}
