/*
 * Handles an SWT event on the main UI. When two events arrive less than 10 milliseconds apart, the
 * application exits. Otherwise the event time is recorded, and if the tray-program setting is not
 * "1", the view is marked stopped, the keyboard hook is removed and the shared instance socket is
 * closed and cleared.
 */
package ui;

import app.core.ConfigStore;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ActivityListener implements Listener{
    @Override
    public final void handleEvent(Event event){
    	if(event.time - MainUI.lastCloseTime < 10){
    		MainUI.instance.exit();
    	}
        // Recorded on every event, so the next event is timed against this one.
        MainUI.lastCloseTime = event.time;
        ConfigStore.open("config.xml");
        if(!"1".equals(ConfigStore.getTrayProgram())){
    		MainUI.instance.setStopped(true);

            AppUtil.uninstallKeyHook();
            try{
                // A null socket means there is nothing to close, so the method returns at once.
                if(MainUI.instanceSocket == null)
                    return;
                MainUI.instanceSocket.close();
                MainUI.instanceSocket = null;
                return;
            }
            catch(Exception e){
                AppUtil.logDebug("socket close error:"	+ e.getMessage());
            }
        }
    }
}
