package ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.core.ConfigStore;
import app.core.SearchBiz;
import app.core.SelectionList;

/**
 * Groups changed father folders index changes to roots and build indexs
 */
public final class IndexFileMap {
	/**
	 * Keys are canonical paths and values are the strings "1" or "0". Adding the same path again
	 * overwrites its flag.
	 */
	private Map pathFlags; // stores folders, flags( 1-add content index;
							// 0-add name index or delete index)
	/**
	 * Constructor
	 */
	public IndexFileMap() {
		pathFlags = new HashMap();
	}

	/**
	 * Adds a folder to be indexed with files' content
	 * 
	 * @param path
	 *            folder path
	 */
	public final void addContentIndexed(String path) {
		try {
			File file = new File(path);
			// Canonical form makes different spellings of one folder share a single entry. If it
			// fails, the path is logged and not added.
			path = file.getCanonicalPath();
			pathFlags.put(path, "1");
		} catch (Exception ex) {
			if (AppUtil.debugMode)
				System.out.println(ex.getMessage());
			AppUtil.logDebug(ex.getMessage());
		}
	}

	/**
	 * Add a folder to be indexed with just filenames, OR to delete index on
	 * caches
	 * 
	 * @param path
	 *            folder path
	 */
	public final void addNameIndexed(String path) {
		try {
			File file = new File(path);
			path = file.getCanonicalPath();
			pathFlags.put(path, "0");
		} catch (Exception ex) {
			if (AppUtil.debugMode)
				System.out.println(ex.getMessage());
			AppUtil.logDebug(ex.getMessage());
		}
	}

	/**
	 * Gets the root-flags map
	 * 
	 * @return a map with paths and flags associated
	 */
	public final Map getPathFlags() {
		// This is the live map. Changes through it affect later builds.
		return this.pathFlags;
	}

	/**
	 * Removes those folders from the map which flags already set (folders have
	 * been indexed)
	 * 
	 * @param pathList
	 *            folders already indexed
	 */
	private void removePaths(ArrayList pathList) {
		Iterator iter = pathList.iterator();
		while (iter.hasNext())
			pathFlags.remove(iter.next());
	}

	/**
	 * Puts files into different lists according to indexes
	 * 
	 * @param fileList
	 *            cached file paths
	 * @param indexes
	 *            configured indexes
	 * @return one list of matching paths per index
	 */
	private static List groupFilesByIndex(List fileList, SelectionList indexes) {
		// List i belongs to index i. Disabled indexes, or ones with empty includes, get an empty
		// list. A path may land in several lists.
		int count = indexes.size();
		String[][] nameFilters = new String[count][];
		String[][] contentFilters = new String[count][];
		List list = new ArrayList(); // return

		// extract filters and create lists
		for (int i = 0; i < count; i++) {
			String name = indexes.getIncludes(i);
			String content = indexes.getExcludes(i);
			// Includes and excludes are ';'-separated, e.g. "*.txt;*.doc" gives two patterns.
			// Excludes are read only when includes are present.
			if (name != null && !name.isEmpty() && indexes.isEnabled(i)) {
				nameFilters[i] = name.split(";");
				if (content != null && !content.isEmpty())
					contentFilters[i] = content.split(";");
			}
			list.add(new ArrayList());
		}

		// loop cached files
		for (Iterator iter = fileList.iterator(); iter.hasNext();) {
			String path = (String) iter.next();
			for (int i = 0; i < count; i++) {
				if (indexes.isEnabled(i)) {
					if (AppUtil.matchesPathRules(path, nameFilters[i],
							contentFilters[i]))
						((ArrayList) list.get(i)).add(path);
				}
			}
		}

		return list;
	}

	/**
	 * Builds index for selected indexes
	 * 
	 * @param indexes
	 *            indexes
	 */
	public final synchronized void buildIndex(SelectionList indexes) {
		try {
			// An empty map returns before any search is started.
			if (pathFlags.size() <= 0)
				return;

			ArrayList cachedFiles = new ArrayList(pathFlags.keySet());
			
			// Sorting makes paths be processed in lexical order.
			Collections.sort(cachedFiles);
			List list = groupFilesByIndex(cachedFiles, indexes);

			ArrayList pathList = new ArrayList();
			int indexNo = 0;
			int fileNo = 0;
			SearchBiz searchBiz = new SearchBiz();

			// loop folder trees
			for (int i = 0; i < indexes.size(); i++) {
				if (indexes.isEnabled(i)) {
					// indexNo counts enabled indexes only and starts at 1.
					indexNo++;
					String indexPath = indexes.getIndexName(i);
					// A false result returns at once. The writers are not closed and the map keeps
					// every path.
					if (!searchBiz.startSearch(AppUtil.optionApplyChanges, indexes, indexPath))
						return;

					// startSearch has already run for an index even when it has no files.
					if (((ArrayList) list.get(i)).size() == 0)
						continue;

					for (Iterator iter1 = ((ArrayList) list.get(i)).iterator(); iter1
							.hasNext();) {
						// fileNo keeps counting across all indexes, not per index.
						fileNo++;
						String path = (String) iter1.next();
						String flag = (String) pathFlags.get(path);
						File fl = new File(path);

						// Flag "0" removes the entry. The final true argument differs from the
						// content path below.
						if ("0".equals(flag)) // create filename index/delete
												// index
							searchBiz.deleteIndexForFile(fl, indexNo, fileNo, true);
						else { // "1" -- add content
							int state;
							String ext = AppUtil.getFileExtension(fl
									.getCanonicalPath());
							// pst files go through indexFile. Other files have their old entry
							// deleted and are then indexed as messages.
							if ("pst".equalsIgnoreCase(ext)) // indexPst
								state = searchBiz.indexFile(fl, indexNo, fileNo);
							else {
								searchBiz.deleteIndexForFile(fl, indexNo, fileNo,
										false);
								state = searchBiz.indexMessage(fl, null, indexNo,
										fileNo);
							}

							// A state of -1 logs the unprocessed paths, but only when running in
							// service mode. Processing then continues with the next file.
							if (state == -1) { // index creating is broken
								ConfigStore.open("config.xml"); // just to
																		// know
																		// the
																		// trayMode
																		// in
																		// file
								if (ConfigStore.getResidentMode() == StartupMode.SERVICE
										.ordinal()) {
									String failedPaths = "failed in create index for "
											+ joinUnlisted(pathList);
									AppUtil.logSevere(failedPaths, true);
								}
								searchBiz.finishIndexing(state, i);
							}
						}
						// pathList is used only to report what was left unprocessed on failure.
						pathList.add(path);
					} // next, in list
				} // list loop
			} // indexes

			SearchBiz.closeWriters(); // close writer at last

			// Every cached path is removed, including failed ones, so they are not retried. The
			// exception path keeps them all.
			removePaths(cachedFiles); // recycle entire cached files after
										// deleting
										// index even
										// if it's failed

		} catch (Exception ex) {
			if (AppUtil.debugMode)
				System.out.println(ex.getMessage());
			AppUtil.logDebug(ex.getMessage());
		}
	}

	/**
	 * Formats instance state to string
	 * 
	 * @return the content as a string
	 */
	@Override
	public final String toString() {
		String ret = "";

		Iterator iter = pathFlags.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			// Every entry, including the first, is preceded by CRLF.
			ret = ret + "\r\n" + key + ":" + pathFlags.get(key);
		}

		return ret;
	}

	/**
	 * Joins unlisted items on the map with new line breaks
	 * 
	 * @param pathList
	 *            already indexed items
	 * @return a string joined with new line breaks
	 */
	private String joinUnlisted(ArrayList pathList) {
		String ret = "";

		Iterator iter = pathFlags.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			// This includes paths waiting for later indexes, not only those of the failing one.
			if (!pathList.contains(key))
				ret = ret + key + "\r\n";
		}

		return ret;
	}
}
