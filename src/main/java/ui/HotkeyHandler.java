package ui;

public interface HotkeyHandler {
	
    public abstract void onHotkey();

}
