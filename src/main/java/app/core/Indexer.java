package app.core;

import java.util.ArrayList;
import java.util.List;

import net.contentobjects.jnotify.JNotify;
import ui.AppUtil;
import ui.FileWatcher;
import ui.IndexUpdateMonitor;
import ui.InstanceHolder;

/*
 * リアルタイム更新：インデックス対象フォルダの変更を JNotify で監視する
 */
public final class Indexer {
	private static IndexUpdateMonitor monitor = null;
	private static List<Integer> indexes = new ArrayList<Integer>();

	public static void setMonitor(IndexUpdateMonitor m) {
		monitor = m;
	}

	public static int addIndex(String folder) {
		FileWatcher fileWatcher = new FileWatcher();
		fileWatcher.uim = InstanceHolder.getInstance();
		try {
			return JNotify.addWatch(folder, JNotify.FILE_ANY, true, fileWatcher);
		} catch (Throwable e) {
			AppUtil.logDebug("addWatch " + folder + ": " + e.getMessage());
			return -1;
		}
	}

	public static List<Integer> getIndexes() {
		return indexes;
	}
}
