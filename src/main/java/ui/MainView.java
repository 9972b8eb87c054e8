package ui;

import app.core.SelectionList;

public interface MainView {
	
    public abstract boolean isBusy();
    
    public abstract void setActive(boolean active);
    
    public SelectionList getConnection();
    
    public void openItem(StartupMode mode, boolean show, boolean force);
    
    public void hideAll();
    
    public abstract LicenseState getViewState();
    
    public void reload();
    
    public void clearView();

    public abstract void pause();

    public abstract void resume();
    
    public void setToolbar(boolean visible, boolean enabled);

    public void selectNode(StartupMode node, boolean select);
    
    public UiController getController();

	void setTitle(String title);
    
}
