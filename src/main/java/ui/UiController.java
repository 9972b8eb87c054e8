package ui;

import java.util.List;

public interface UiController {
	
    void reset();

    boolean applyFilter(SearchEntry entry);
    
    void addEntry(String entry, int flag1, int flag2, boolean parentHandled);
	
    void updateEntry(String id, int oldIndex, int newIndex, boolean updateNeeded);

    void removeEntry(String entry);
    
    boolean addRecord(String category, List items, long timestamp, boolean isDir, String path, String itemName);
    void setProgress(int progress);
    void finish(int result);
    
    void setItemChecked(String filename, boolean isChecked);
    
    void selectItem(String event);
    
    boolean isBusy();
    
    void setBusy(boolean isBusy);
    
    void refresh(); 
	
    void setItemState(String filename, boolean state);
    
    void setVisible(boolean visible);
    
    void setLocked(boolean locked);
    
    void setLoading(boolean loading);
    
    void replaceText(String oldText, String newText);
    
    void renameItem(String oldName, String newName);
    
    void closeView();
    
    void deleteItem(String nodeId);
    
    void moveItem(String sourcePath, String destPath);
    
    void update();
    
}
