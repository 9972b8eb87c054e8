/*
 * Declares the callbacks through which search and indexing work reports to the user interface.
 * They cover file and folder progress, skipped files, single hits and full result lists, index
 * deletion, counting and file-operation stages, indexing and index-folder changes, and a stop flag
 * with a getter and a setter.
 */
package ui;

import java.util.List;

public interface UiController {
	
    void reset();

    boolean showHit(SearchEntry hit);
    
    void showFileProgress(String path, int total, int current, boolean cancelled);
	
    void showFolderProgress(String path, int total, int current, boolean cancelled);

    void showFileSkipped(String path);
    
    /**
     * Receives the query, the result list, the elapsed time in milliseconds, whether the search
     * was cancelled, and the include and exclude filters.
     */
    boolean showSearchResults(String keywords, List results, long elapsedMillis, boolean cancelled, String include, String exclude);
    void indexingFinished(int result);
    void setUpdateResult(int result);
    
    void showIndexDeleted(String path, boolean cancelled);
    
    void setStoppedAt(String path);
    
    boolean isStopped();
    
    void setStopFlag(boolean stopped);
    
    void endWork(); 
	
    void showIndexingFolders(String folders, boolean cancelled);
    
    void showSearching(boolean cancelled);
    
    void showCountingStarted(boolean cancelled);
    
    void showCountingFinished(boolean cancelled);
    
    void showFileOperation(String command, String path);
    
    void showFileOperationDone(String command, String target);
    
    void showProcessing();
    
    void showIndexedPath(String path);
    
    void showIndexFolderChanged(String oldFolder, String newFolder);
    
    void showIndexDiskMissing();
    
}
