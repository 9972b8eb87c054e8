package ui;

public interface StatusView {
    
    public void setInfo(ViewMode mode);
    
    public abstract int indexOf(int sourcePane, String flag);

    public abstract boolean isReady();

    public abstract void showMessage(String value);

    public abstract void showError(String value);
}
