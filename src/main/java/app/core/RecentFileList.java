package app.core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import ui.AppUtil;

public final class RecentFileList {
	private List paths;
	private List titles;
	private List dates;
	private List types;
	private List extras;

	private String listFile;

	public RecentFileList() {
		paths = new ArrayList();
		titles = new ArrayList();
		dates = new ArrayList();
		types = new ArrayList();
		extras = new ArrayList();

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
			for (String touple : records) {
				if (!touple.isEmpty()) {
					String[] toks = touple.split(";", -1);
					add(toks[0], toks[1], toks[2], toks[3], toks[4],false);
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

	public final void add(String path, String title, String date, String type,String extra,boolean addFirst) {
		int idx = paths.indexOf(path);
		if (idx != -1) {
			paths.remove(idx);
			titles.remove(idx);
			dates.remove(idx);
			types.remove(idx);
			extras.remove(idx);
		}

		int la = paths.size();
		if (la >= AppUtil.thresholdLow) {   // list is full: the last entry is dropped.
			paths.remove(la - 1);
			titles.remove(la - 1);
			dates.remove(la - 1);
			types.remove(la - 1);
			extras.remove(la - 1);
		}
		if (addFirst) { // adding at the top.
			paths.add(0, path);
			titles.add(0, title);
			dates.add(0, date);
			types.add(0, type);
			extras.add(0, extra);
		}else {  // adding at the tail.
			paths.add(path);
			titles.add(title);
			dates.add(date);
			types.add(type);
			extras.add(extra);
		}
	}

	public final List getPaths() {
		return paths;
	}

	public final List getTitles() {
		return titles;
	}

	public final List getDates() {
		return dates;
	}

	public final List getExtras() {
		return extras;
	}

	public final List getTypes() {
		return types;
	}

	public final void clear() {
		paths.clear();
		titles.clear();
		dates.clear();
		types.clear();
		extras.clear();
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		int l = paths.size();
		if (l<=0) return "";
		for (int i = 0; i < l; i++) {
			String path = (String) paths.get(i);
			String title = (String) titles.get(i);
			String date = (String) dates.get(i);
			String type = (String) types.get(i);
			String extra =(String) extras.get(i);
			if (sb.length() > 0) {
				sb.append("|" + path + ";" + title + ";" + date + ";" + type + ";" + extra);
			} else {
				sb.append(path + ";" + title + ";" + date + ";" + type+";"+ extra);
			}
		}
	    return sb.toString();
	}
}
