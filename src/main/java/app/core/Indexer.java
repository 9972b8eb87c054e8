package app.core;

import java.util.ArrayList;
import java.util.List;

import net.contentobjects.jnotify.JNotify;
import ui.AppUtil;
import ui.FileWatcher;
import ui.IndexUpdateMonitor;
import ui.InstanceHolder;
import ui.MonitorThread;

/*
 * リアルタイム更新：インデックス対象フォルダの変更を JNotify で監視する
 */
public final class Indexer {
	private static List<Integer> indexes = new ArrayList<Integer>();

	// 前の監視を止めて、フォルダの監視を外す
	public static void setMonitor(IndexUpdateMonitor m) {
		if (m != null) {
			MonitorThread thread = new MonitorThread();
			thread.configure(m, false);
			thread.start();
		}
		for (int i = 0; i < indexes.size(); i++) {
			try {
				JNotify.removeWatch(indexes.get(i));
			} catch (Throwable e) {
				AppUtil.logDebug("removeWatch: " + e.getMessage());
			}
		}
		indexes.clear();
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
