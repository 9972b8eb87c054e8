/*
 * Declares how result files are shown as lines, as full text or in an external application, how
 * the search key and content-search state are read, and how the set of checked files is set,
 * cleared and changed.
 */
package ui;

import java.util.ArrayList;

public interface OptionsView {
    public abstract void showLineView(String path, String date);

    public abstract void showFullText(String path, String date);

    public abstract void openInApplication(String path, String date, boolean highlight);

    public abstract void clearCheckedFiles();

    public abstract boolean isContentSearched();

    public abstract String getSearchKey();

    public abstract void setCheckedFiles(String paths[]);

    public abstract ArrayList getCheckedFiles();

    public abstract void setFileChecked(boolean checked, String path);
}
