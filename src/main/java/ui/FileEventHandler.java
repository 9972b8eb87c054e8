/*
 * Detects added, changed and deleted files by comparing a previous list of entries with a fresh
 * scan of the include paths, and reports each difference to FileChangeListener objects. Entries
 * have the form path;lastModified;length. compareFiles fills the current list through scanPaths
 * and scanFile, sorts both lists by path and walks them together like a merge. Listeners live in a
 * static list that each new handler replaces, and the main view's stop flag is checked throughout.
 */
package ui;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.IOCase;

public final class FileEventHandler implements Serializable {
	private static List listeners;
	private MainView mainView;

	/**
	 * Held by reference from the caller; compareFiles sorts and then clears that same list.
	 */
	private List previousScan;
	private List currentScan;

	public FileEventHandler(final MainView mainView,
			final List fileList , final FileFilter filter) {
		// 每次创建时重置监听器列表
		listeners = new CopyOnWriteArrayList();
		this.mainView = mainView;
		previousScan = fileList;
	}

	/**
	 * Returns 0 after a full comparison, or -1 if the main view was stopped.
	 */
	public final int compareFiles(String includes, String excludes) {
		final int cancel = -1;
		final int normal = 0;

		this.currentScan = new ArrayList();
		scanPaths(includes, excludes);

		// 只按路径排序 (按整行排序时 "/" 排在 ";" 之前, 文件夹会排在其中的文件之后, 与下面的比较方式不一致)
		Comparator byPath = new Comparator() {
			public int compare(Object a, Object b) {
				return ((String) a).split(";")[0].compareTo(((String) b).split(";")[0]);
			}
		};
		Collections.sort(this.previousScan, byPath);
		if (this.currentScan != null && this.currentScan.size() != 0) {
			if (AppUtil.debugMode)
				System.out.println("before sorting the image of folder");
			Collections.sort(this.currentScan, byPath);
			if (AppUtil.debugMode)
				System.out.println("after sorting the image of folder");
		}

		// i is the first unmatched current entry; allAdded means every current entry is used up,
		// so each remaining previous entry is a deletion.
		int i = 0;
		boolean allAdded = false;
		int count = 0;
		int current = 0;
		count = this.previousScan.size();

		curMainForJobsLoop: for (Object mainForJob : this.previousScan) {
			current++;

			if (allAdded || this.mainView.isStopped()) {
				String[] previous = ((String) mainForJob).split(";");
				if (!this.mainView.isStopped())
					notifyDeleted(previous[0], count, current);
				continue;
			}

			int j = i;
			do {
				if (j >= this.currentScan.size()) {
					// 本次的文件已比较完: 上次的这个文件已被删除
					allAdded = true;
					if (!this.mainView.isStopped())
						notifyDeleted(((String) mainForJob).split(";")[0], count, current);
					continue curMainForJobsLoop;
				}
				if (this.mainView.isStopped())
					continue curMainForJobsLoop;
				String currentPath = (String) this.currentScan.get(j);
				// Whole-entry match: path, time and size are equal, so nothing is reported.
				int filePathDiff = IOCase.SENSITIVE.checkCompareTo(
						(String) mainForJob, currentPath);
				if (filePathDiff == 0) {

					i = j + 1;
					if (i >= this.currentScan.size())
						allAdded = true;
					break;
				}

				String[] previous = ((String) mainForJob).split(";");
				String[] currentParts = currentPath.split(";");
				int pathDiff;

				// Same path with a different time or size is a change, e.g. '/a;100;5' against
				// '/a;120;5'. This case-sensitive order agrees with the String.compareTo used by
				// the sort, which the merge relies on.
				if ((pathDiff = IOCase.SENSITIVE.checkCompareTo(previous[0],
						currentParts[0])) == 0) {
					if (!this.mainView.isStopped())
						notifyChanged(currentParts[0], count, current);

					i = j + 1;
					if (i >= this.currentScan.size())
						allAdded = true;
					break;
				}
				// The previous path sorts first, e.g. '/a' before '/b', so it is gone; i stays at
				// j so '/b' is compared with the next previous entry.
				if (pathDiff <= 0) {
					if (!this.mainView.isStopped())
						notifyDeleted(previous[0], count, current);
					i = j;
					break;
				}
				// The current path sorts first, e.g. '/b' before '/c', so it is new; j advances
				// against the same previous entry.
				if (!this.mainView.isStopped())
					notifyAdded(currentParts[0], count, current);
				j++;
			} while (true);

		}

		count = this.currentScan.size() - 1;
		// Current entries from i onward had no counterpart and are reported as added.
		if (!allAdded) {
			for (int j = i; j < this.currentScan.size(); j++) {
				int position = j;
				String currentPath = (String) this.currentScan.get(j);
				String[] currentParts = currentPath.split(";");
				if (!this.mainView.isStopped())
					notifyAdded(currentParts[0], count, position);
			}
		}

		// This also empties the list the caller passed in.
		this.previousScan.clear();
		this.currentScan.clear();

		int output = normal;

		if (this.mainView.isStopped())
			output = cancel;

		notifyDone(output);

		if (AppUtil.debugMode)
			System.out.println("docompleted: files have been compared");
		return output;
	}

	private static void notifyDone(final int code) {
		for (Object listener : listeners) {
		}
	}

	private static void notifyAdded(String file, int count, int current) {
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			FileChangeListener fileChangeListener;
			(fileChangeListener = (FileChangeListener) iterator.next())
					.onFileCreated(new File(file));
		}
	}

	private static void notifyChanged(String file, int count, int current) {
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			FileChangeListener fileChangeListener;
			(fileChangeListener = (FileChangeListener) iterator.next())
					.onFileChanged(new File(file));
		}
	}

	private static void notifyDeleted(String file, int count, int current) {
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			FileChangeListener fileChangeListener;
			(fileChangeListener = (FileChangeListener) iterator.next())
					.onFileRemoved(new File(file));
		}
	}

	private void scanPaths(String includeRules2, String excludeRules2) {
		// Each include path is both a scan root and an include rule; excludes stay null when
		// absent or empty.
		String[] includePaths = includeRules2.split(";");
		String[] excludePaths = null;

		if (excludeRules2 != null && excludeRules2.length() != 0) {
			excludePaths = excludeRules2.split(";");
		}

		try {
			// While the index search thread runs, the scan is skipped and the current list stays
			// empty; a failed check is only logged.
			if (AppUtil.isThreadRunning(AppUtil.threadNameIndexSearch)) {
				return;
			}
		} catch (Exception e) {
			AppUtil
					.logDebug("error in detecting the running thread of fileeventhandle().");
		}

		String[] paths = includePaths;
		int k = includePaths.length;

		for (int index = 0; index < k; ++index) {
			final String currentPath = paths[index];

			final File indexLocationDir = new File(currentPath);
			if (indexLocationDir.exists()) {

				if (this.mainView.isStopped()) {
					return;
				}
				scanFile(indexLocationDir, includePaths, excludePaths);

			}

		}

	}

	/**
	 * Adds one entry per matching file or folder, depth first, with a folder before its children;
	 * a folder failing the rules is skipped along with its whole subtree. An exception, such as
	 * iterating the null that listFiles gives for an unreadable folder, ends only the call it
	 * occurs in.
	 */
	private void scanFile(final File startingPath, String[] includePaths,
			String[] excludePaths) {
		try {
			if (this.mainView.isStopped())
				return;

			String currentPath;

			if (!AppUtil.matchesPathRules(
					currentPath = startingPath.getCanonicalPath(), includePaths,
					excludePaths)) {
				if (AppUtil.debugMode) {
					System.out.println("skip " + startingPath.getCanonicalPath());
				}
				return;
			}
			
			String modified = String.valueOf(startingPath.lastModified());
			String size = String.valueOf(startingPath.length());
			String entry = currentPath + ";" + modified + ";" + size;

			this.currentScan.add(entry);
			this.mainView.showScannedPath(currentPath);

			if (startingPath.isDirectory()) {
				if (AppUtil.debugMode) {
					System.out.println("Access the folder: " + startingPath.getCanonicalPath());
				}
				
				for (File file : startingPath.listFiles())
					scanFile(file, includePaths, excludePaths);
			}
		} catch (Exception e) {
			if (AppUtil.debugMode) {
				System.out.println("error: " + e.getLocalizedMessage());
			}
		}

	}

	/**
	 * 添加监控文件变化的监听器
	 */
	public static void addListener(FileChangeListener listener) {
		// Call after constructing the handler, whose constructor replaces this list.
		listeners.add(listener);
	}
	
}
