package ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.ConfigStore;
import app.core.SearchBiz;
import app.core.SearchFilter;
import app.core.SelectionList;

/*
 * メインウィンドウの代わりにスレッドから知らされたことを記録し、
 * 検索オプションの OK と同じように設定を書いてインデックス作成・検索・更新のスレッドを動かす
 */
public final class RecordingController implements UiController, MainView {

	public final SelectionList folders = new SelectionList();
	private final File docs;
	public String keywords = null;			// showSearchResults で届いた検索語
	public List<String> found = null;		// showSearchResults で届いた結果 (docs からの相対パス、並べ替え済み)
	public int progress = -99;				// indexingFinished
	public int finished = -99;				// setUpdateResult
	public volatile StartupMode opened = null;	// scheduledUpdateDone で届いた常駐モード
	public volatile boolean updated;		// scheduledUpdateDone: 更新したか

	/** インデックスの置き場所、除外する種類、検索フォルダを設定する */
	public RecordingController(File indexDir, File docs) throws Exception {
		this.docs = docs.getCanonicalFile();
		MainUITest.freshConfig();
		ConfigStore.setIndexDir(indexDir.getCanonicalPath());
		ConfigStore.setExcludedFileType("*.log");
		folders.addOrUpdate("TestIndex", this.docs.getPath(), "", true, true, 1);
		ConfigStore.open("config.xml").writeSearchFolders(folders);
		ConfigStore.open("config.xml").saveSettings();
		SearchBiz.setListener(this);
	}

	/** すべてのインデックスを作り直す */
	public int buildIndex() throws Exception {
		run(1, "", true, null);
		return progress;
	}

	/** 検索窓に打った語で内容を検索する */
	public List<String> search(String typed, SearchFilter filter) throws Exception {
		return run(0, AppUtil.formatSearchKey(AppUtil.normalizeOperators(typed), true), true, filter);
	}

	/** 検索窓に打った語でファイル名を検索する */
	public List<String> searchNames(String typed) throws Exception {
		return run(0, AppUtil.formatSearchKey(AppUtil.normalizeOperators(typed), false), false, null);
	}

	private List<String> run(int type, String query, boolean contents, SearchFilter filter) throws Exception {
		keywords = null;
		found = null;
		SearchThread thread = new SearchThread();
		thread.configure(this, folders, query, type, contents, AppUtil.threadNameIndexSearch, "", "");
		thread.setFilter(filter);
		thread.start();
		thread.join();
		return found;
	}

	/** メニューの「インデックスの更新」と同じく変わったファイルだけを反映する */
	public int updateIndex() throws Exception {
		IndexUpdateThread thread = new IndexUpdateThread();
		thread.configure(this, AppUtil.optionUpdateIndex);
		thread.start();
		thread.join();
		return finished;
	}

	@Override
	public boolean showSearchResults(String keywords, List items, long elapsedMillis, boolean cancelled, String include, String exclude) {
		this.keywords = keywords;
		found = new ArrayList<String>();
		for (Object item : items) {
			String p = ((SearchEntry) item).path;
			found.add(p.startsWith(docs.getPath()) ? p.substring(docs.getPath().length() + 1).replace(File.separatorChar, '/') : p);
		}
		Collections.sort(found);
		return true;
	}

	@Override
	public boolean showHit(SearchEntry hit) {
		return true;
	}

	@Override
	public void indexingFinished(int result) {
		progress = result;
	}

	@Override
	public void setUpdateResult(int result) {
		finished = result;
	}

	@Override
	public boolean isStopped() {
		return false;
	}

	@Override
	public SelectionList getSearchFolders() {
		return folders;
	}

	@Override
	public UiController getController() {
		return this;
	}

	// 以下は表示だけのもの
	public void reset() {}
	public void showFileProgress(String path, int total, int current, boolean cancelled) {}
	public void showFolderProgress(String path, int total, int current, boolean cancelled) {}
	public void showFileSkipped(String path) {}
	public void showIndexDeleted(String path, boolean cancelled) {}
	public void setStoppedAt(String path) {}
	public void setStopFlag(boolean stopped) {}
	public void endWork() {}
	public void showIndexingFolders(String folders, boolean cancelled) {}
	public void showSearching(boolean cancelled) {}
	public void showCountingStarted(boolean cancelled) {}
	public void showCountingFinished(boolean cancelled) {}
	public void showFileOperation(String command, String path) {}
	public void showFileOperationDone(String command, String target) {}
	public void showProcessing() {}
	public void showIndexedPath(String path) {}
	public void showIndexFolderChanged(String oldFolder, String newFolder) {}
	public void showIndexDiskMissing() {}
	public void setStopped(boolean stopped) {}
	public void scheduledUpdateDone(StartupMode mode, boolean cancelled, boolean updated) { opened = mode; this.updated = updated; }
	public void hideWindow() {}
	public LicenseState getViewState() { return null; }
	public void showAboutDialog() {}
	public void clearView() {}
	public void exit() {}
	public void showWindow() {}
	public void recreateIndex(boolean visible, boolean enabled) {}
	public void indexUpdateFinished(StartupMode mode, boolean cancelled) {}
	public void showScannedPath(String path) {}
}
