package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * display close listener: exits the program
 */
final class DisplayCloseListener implements Listener
{
    /**
     * exits the program
     * 
     * @param arg0
     *            a Event object.
     */
    @Override
    public final void handleEvent(final Event arg0)
    {
        
        MainUI.exitProgram();
    }
}
