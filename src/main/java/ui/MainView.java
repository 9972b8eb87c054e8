/*
 * Declares what the main window exposes to other code: a stopped flag, the search folders,
 * showing, hiding, clearing and exiting the window, the about dialog, index rebuild and completion
 * callbacks that carry a StartupMode, the scanned path display and access to its UiController.
 */
package ui;

import app.core.SelectionList;

public interface MainView {
	
    public abstract boolean isStopped();
    
    public abstract void setStopped(boolean stopped);
    
    public SelectionList getSearchFolders();
    
    public void scheduledUpdateDone(StartupMode mode, boolean cancelled, boolean updated);
    
    public void hideWindow();
    
    public abstract LicenseState getViewState();
    
    public void showAboutDialog();
    
    public void clearView();

    public abstract void exit();

    public abstract void showWindow();
    
    public void recreateIndex(boolean visible, boolean enabled);

    public void indexUpdateFinished(StartupMode mode, boolean cancelled);
    
    public UiController getController();

	void showScannedPath(String path);
    
}
