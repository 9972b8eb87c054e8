package ui;

public interface Refreshable {
	
    public abstract void refreshView();

}
