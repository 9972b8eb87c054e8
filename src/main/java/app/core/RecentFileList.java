/*
 * Keeps a bounded, most-recent-first list of search records in a file named .RecentFileList in the
 * working directory. Each record is held as five parallel lists that share one index. On disk,
 * fields are joined by ';' and records by '|'. load reads records back in file order through add,
 * which first removes any earlier record with the same path and caps the size at
 * AppUtil.maxRecentFiles.
 */
package app.core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import ui.AppUtil;

public final class RecentFileList {
	private List paths;
	private List indexNames;
	private List dates;
	private List searchTypes;
	private List keywords;

	private String listFile;

	public RecentFileList() {
		paths = new ArrayList();
		indexNames = new ArrayList();
		dates = new ArrayList();
		searchTypes = new ArrayList();
		keywords = new ArrayList();

		// The name is relative, so the file lives in whatever the current working directory is;
		// creation failures are only printed in debug mode.
		listFile=".RecentFileList";		
		try {
			File createfile = new File(listFile);
			if (!createfile.exists()) {
				createfile.createNewFile();
			}
		} catch (Exception e) {
			if (AppUtil.debugMode) System.out.println("file creating error: recent file list");
		}
	}

	// Loading from the list file.
	public final void load() {
		try {
			String sources = "";
			File loadFile = new File(listFile);
			if (!loadFile.exists()) return; // there is no file to be loaded.
			sources = FileUtils.readFileToString(loadFile);
			if (sources.isEmpty()) return;
			String[] records = sources.split("\\|");
			for (String record : records) {
				if (!record.isEmpty()) {
					// The -1 limit keeps trailing empty fields, so an empty keyword still yields
					// five fields; a record with fewer than five throws, and the catch below ends
					// the load there.
					String[] fields = record.split(";", -1);
					add(fields[0], fields[1], fields[2], fields[3], fields[4],false);
				}
			}
		} catch (Exception e) {
			if (AppUtil.debugMode) System.out.println(e.getMessage());
			AppUtil.logDebug(e.getMessage());
		}
	}

	public final void save() {
		try {
			FileUtils.writeStringToFile(new File(listFile), this.toString());
		} catch (Exception e) {
			AppUtil.logDebug(e.getMessage());
		}
	}

	/**
	 * Every list is changed at the same index so the five stay aligned. Example with a limit of 5
	 * and five records: adding a new path drops the fifth record first, then inserts the new one
	 * at the top or the tail. Re-adding an existing path removes it first, so nothing else is
	 * dropped.
	 */
	public final void add(String path, String indexName, String date, String searchType,String keyword,boolean addFirst) {
		int idx = paths.indexOf(path);
		if (idx != -1) {
			paths.remove(idx);
			indexNames.remove(idx);
			dates.remove(idx);
			searchTypes.remove(idx);
			keywords.remove(idx);
		}

		int count = paths.size();
		if (count >= AppUtil.maxRecentFiles) {   // list is full: the last entry is dropped.
			paths.remove(count - 1);
			indexNames.remove(count - 1);
			dates.remove(count - 1);
			searchTypes.remove(count - 1);
			keywords.remove(count - 1);
		}
		if (addFirst) { // adding at the top.
			paths.add(0, path);
			indexNames.add(0, indexName);
			dates.add(0, date);
			searchTypes.add(0, searchType);
			keywords.add(0, keyword);
		}else {  // adding at the tail.
			paths.add(path);
			indexNames.add(indexName);
			dates.add(date);
			searchTypes.add(searchType);
			keywords.add(keyword);
		}
	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public final List getPaths() {
		return paths;
	}

	public final List getIndexNames() {
		return indexNames;
	}

	public final List getDates() {
		return dates;
	}

	public final List getKeywords() {
		return keywords;
	}

	public final List getSearchTypes() {
		return searchTypes;
	}

	public final void clear() {
		paths.clear();
		indexNames.clear();
		dates.clear();
		searchTypes.clear();
		keywords.clear();
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		int l = paths.size();
		if (l<=0) return "";
		for (int i = 0; i < l; i++) {
			String path = (String) paths.get(i);
			String indexName = (String) indexNames.get(i);
			String date = (String) dates.get(i);
			String searchType = (String) searchTypes.get(i);
			String keyword =(String) keywords.get(i);
			if (sb.length() > 0) {
				sb.append("|" + path + ";" + indexName + ";" + date + ";" + searchType + ";" + keyword);
			} else {
				sb.append(path + ";" + indexName + ";" + date + ";" + searchType+";"+ keyword);
			}
		}
	    return sb.toString();
	}
}
