/*
 * Declares how a view switches its controls for a ViewMode, looks up entries, and shows messages
 * or errors.
 */
package ui;

public interface StatusView {
    
    public void updateViewControls(ViewMode mode);
    
    public abstract int indexOf(int sourcePane, String flag);

    public abstract boolean hasContentFile();

    public abstract void showMessage(String value);

    public abstract void showError(String value);
}
