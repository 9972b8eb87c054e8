package ui;

import java.util.ArrayList;

public interface OptionsView {
    public abstract void setOption(String itemKey, String itemValue);

    public abstract void removeOption(String itemKey, String itemValue);

    public abstract void addOption(String itemKey, String itemValue, boolean isSelected);

    public abstract void clearOptions();

    public abstract boolean hasOptions();

    public abstract String getSelectedItem();

    public abstract void setItems(String items[]);

    public abstract ArrayList getItems();

    public abstract void setMode(boolean filterEnabled, String entry);
}
