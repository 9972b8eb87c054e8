package ui;

import java.io.File;

/**
 * FileEventHandler が比較で見つけたファイルの変化を受け取るリスナー
 */
public interface FileChangeListener {

	void onFileCreated(File file);

	void onFileChanged(File file);

	void onFileRemoved(File file);
}
