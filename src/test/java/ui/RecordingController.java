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
	public String keywords = null;			// addRecord で届いた検索語
	public List<String> found = null;		// addRecord で届いた結果 (docs からの相対パス、並べ替え済み)
	public int progress = -99;				// setProgress
	public int finished = -99;				// finish
	public volatile StartupMode opened = null;	// openItem で届いた常駐モード
	public volatile boolean updated;		// openItem: 更新したか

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
		thread.configure(this, AppUtil.stateSeven);
		thread.start();
		thread.join();
		return finished;
	}

	@Override
	public boolean addRecord(String category, List items, long timestamp, boolean isDir, String path, String itemName) {
		keywords = category;
		found = new ArrayList<String>();
		for (Object item : items) {
			String p = ((SearchEntry) item).path;
			found.add(p.startsWith(docs.getPath()) ? p.substring(docs.getPath().length() + 1).replace(File.separatorChar, '/') : p);
		}
		Collections.sort(found);
		return true;
	}

	@Override
	public boolean applyFilter(SearchEntry entry) {
		return true;
	}

	@Override
	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public void finish(int result) {
		finished = result;
	}

	@Override
	public boolean isBusy() {
		return false;
	}

	@Override
	public SelectionList getConnection() {
		return folders;
	}

	@Override
	public UiController getController() {
		return this;
	}

	// 以下は表示だけのもの
	public void reset() {}
	public void addEntry(String entry, int flag1, int flag2, boolean parentHandled) {}
	public void updateEntry(String id, int oldIndex, int newIndex, boolean updateNeeded) {}
	public void removeEntry(String entry) {}
	public void setItemChecked(String filename, boolean isChecked) {}
	public void selectItem(String event) {}
	public void setBusy(boolean isBusy) {}
	public void refresh() {}
	public void setItemState(String filename, boolean state) {}
	public void setVisible(boolean visible) {}
	public void setLocked(boolean locked) {}
	public void setLoading(boolean loading) {}
	public void replaceText(String oldText, String newText) {}
	public void renameItem(String oldName, String newName) {}
	public void closeView() {}
	public void deleteItem(String nodeId) {}
	public void moveItem(String sourcePath, String destPath) {}
	public void update() {}
	public void setActive(boolean active) {}
	public void openItem(StartupMode mode, boolean show, boolean force) { opened = mode; updated = force; }
	public void hideAll() {}
	public LicenseState getViewState() { return null; }
	public void reload() {}
	public void clearView() {}
	public void pause() {}
	public void resume() {}
	public void setToolbar(boolean visible, boolean enabled) {}
	public void selectNode(StartupMode node, boolean select) {}
	public void setTitle(String title) {}
}
