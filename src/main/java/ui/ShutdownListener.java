/*
 * When the widget it is attached to is disposed, prints a debug note if debug mode is on and then
 * calls MainUI.saveOrShutdown.
 */
package ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class ShutdownListener implements DisposeListener{
    public final void widgetDisposed(DisposeEvent event){
    	if(AppUtil.debugMode){
    	    System.out.println("shlmain disposing");
    	}
    	
    	MainUI.saveOrShutdown();
        
    }
}
