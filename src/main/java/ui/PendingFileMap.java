package ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.core.ConfigStore;
import app.core.SearchBiz;
import app.core.SelectionList;

/**
 * 非リアルタイム更新で見つかった変化をためて、1つのインデックスに反映する
 * (IndexFileMap.buildIndex のインデックスごとの処理と同じ)
 */
public final class PendingFileMap {
	private Map pathFlags; // path -> "1" 内容をインデックス / "0" インデックスを削除

	public PendingFileMap() {
		pathFlags = new HashMap();
	}

	final void add(File file, String code) {
		try {
			pathFlags.put(file.getCanonicalPath(), code);
		} catch (Exception ex) {
			AppUtil.logDebug(ex.getMessage());
		}
	}

	/**
	 * ためた変化をインデックスに反映する
	 * 
	 * @param sb
	 *            startSearch 済みの SearchBiz
	 * @param indexes
	 *            インデックスの一覧
	 * @param i
	 *            インデックスの位置
	 */
	public final synchronized void processPending(SearchBiz sb, SelectionList indexes, int i) {
		try {
			ArrayList files = new ArrayList(pathFlags.keySet());
			Collections.sort(files);
			int fileNo = 0;

			for (Iterator iter = files.iterator(); iter.hasNext();) {
				fileNo++;
				String path = (String) iter.next();
				String code = (String) pathFlags.get(path);
				File fl = new File(path);

				if ("0".equals(code)) // delete index
					sb.deleteIndexForFile(fl, i, fileNo, true);
				else { // "1" -- add content
					int state;
					String ext = AppUtil.getFileExtension(fl.getCanonicalPath());
					if ("pst".equalsIgnoreCase(ext))
						state = sb.indexFile(fl, files.size(), fileNo);
					else {
						sb.deleteIndexForFile(fl, i, fileNo, false);
						state = sb.indexMessage(fl, null, files.size(), fileNo);
					}

					if (state == -1) { // index creating is broken
						ConfigStore.open("config.xml");
						if (ConfigStore.getResidentMode() == StartupMode.SERVICE.ordinal()) {
							AppUtil.logSevere("failed in create index for " + path, true);
						}
						sb.finishIndexing(state, i);
					}
				}
			}

			SearchBiz.closeWriters();
			pathFlags.clear();
		} catch (Exception ex) {
			if (AppUtil.debugMode)
				System.out.println(ex.getMessage());
			AppUtil.logDebug(ex.getMessage());
			SearchBiz.closeWriters();
		}
	}
}
