/*
 * Runs one search or indexing job on its own thread, chosen by the option given to configure: 0
 * searches, 1 rebuilds every enabled entry whose value is 1, 2 reindexes the current entry and
 * then searches, 3 resumes indexing from the stored error group index, and 5 indexes entries
 * marked active. configure must be called before start, and setSortOrder and setFilter affect only
 * later searches. Each job publishes its SearchBiz in a volatile field so that cancel from another
 * thread can stop it. Errors are logged, writers are closed and the message is shown on the UI
 * thread. The finally block stores the latest index dir number as Lcreated in the config when it
 * has changed.
 */
package ui;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import app.core.ConfigStore;
import app.core.IndexingService;
import app.core.SearchBiz;
import app.core.SearchFilter;
import app.core.SelectionList;

public final class SearchThread extends Thread {
	private String query;
	private int searchOption;
	private SelectionList folders;
	private String sortOption = "filedate";
	private boolean isReverse = false;
	private boolean wholeWord = true;

	private UiController resultHandler;
	private SearchFilter filters = null;
	private String includePattern;
	private String excludePattern;

	/**
	 * Written by the running thread and read by cancel from another thread; volatile makes the
	 * newest SearchBiz visible to cancel.
	 */
	private volatile SearchBiz currentSearch = null;

	/**
	 * Stops the currently running search, if any.
	 */
	public final void cancel() {
		// Before the first job starts the field is null and nothing happens. Only the SearchBiz
		// currently published is stopped.
		if (currentSearch != null) {
			currentSearch.stop();
		}
	}

	/**
	 * Setup everything for running the thread.
	 * 
	 * @param output
	 *            - handler that receives the progress of the search
	 * @param dir
	 *            - SelectionList class instance.
	 * @param query
	 *            - String, search query.
	 * @param type
	 *            - int, type of a search(search only/index new folder/etc).
	 * @param wholeWord
	 *            - boolean, for exact search or fuzzy
	 * @param name
	 *            - String, name of the thread.
	 * @param include
	 *            - String, include pattern.
	 * @param exclude
	 *            - String, exclude pattern.
	 */
	public final void configure(UiController output, SelectionList dir, String query, int type,
			boolean wholeWord, String name, String include, String exclude) {
		this.folders = dir;
		this.query = query;
		this.searchOption = type;
		resultHandler = output;
		setName(name);
		// configure resets sorting to file date in normal order, so setSortOrder only takes effect
		// when called after configure.
		this.sortOption = "filedate";
		this.isReverse = false;
		// An option at or above optionMax is only reported here; run later falls through to the
		// default branch for any option other than 0, 1, 2, 3 or 5.
		if (type >= AppUtil.optionMax) {
			if (AppUtil.debugMode)
				System.out
						.println("searchthread does not support searchoption > Max, please use nonrealtimeindexupdate");
		}
		this.wholeWord = wholeWord;
		this.includePattern = include;
		this.excludePattern = exclude;
	}

	/**
	 * Set sorting order for search results.
	 * 
	 * @param name
	 *            - String, field name of a document.
	 * @param direction
	 *            - boolean, whether the order is reversed.
	 */
	public final void setSortOrder(String name, boolean direction) {
		this.sortOption = name;
		this.isReverse = direction;
	}

	public final void setFilter(SearchFilter filter) {
		this.filters = filter;
	}

	/**
	 * 
	 * @param folder
	 * @return true if the folder name matches an enabled entry whose value is 1
	 */
	private boolean matchesFolder(File folder) {
		boolean match = false;
		String foldername = folder.getName();
		// Stops at the first entry with the same name whose value is 1 and that is enabled. A
		// folder whose name matches no entry is kept.
		for (int i = 0; i < folders.size(); i++) {
			if (foldername.equals(folders.getIndexName(i))
					&& folders.getValue(i) == 1 && folders.isEnabled(i)) {
				match = true;
				break;
			}
		}
		return match;
	}

	// deletes the folders of the newest index directory that match an enabled entry
	private void deleteOldDirectories() throws IOException {
		ConfigStore
				.open("config.xml");

		// The newest index directory is the index root joined with the latest index dir number.
		String path = AppUtil.joinPath(ConfigStore.getIndexDir(),
				String.valueOf(ConfigStore.open("config.xml").getLatestIndexDirNumber()));
		File file = new File(path);
		if (file.isDirectory() && file.exists()) {
			File[] files = file.listFiles();
			for (final File curStateFolder : files) {
				if (curStateFolder.isDirectory() && curStateFolder.exists()
						&& matchesFolder(curStateFolder)) {
					// deleteQuietly does not throw on failure, but the debug line is still logged.
					FileUtils.deleteQuietly(curStateFolder);
					AppUtil.logDebug("delete directory" + curStateFolder.getCanonicalPath());
				}
			}
		}
	}

	@Override
	public final void run() {
		// Only option 0 can set this to false, when its search returns false; endWork is then
		// skipped in the finally block.
		boolean success = true;
		try {
			switch (searchOption) {
			case 0:
				// search only
				AppUtil.logDebug("inside thread - run() : current time:" + System.currentTimeMillis());
				ConfigStore.open("config.xml").getLatestIndexDirNumber();
				AppUtil.logDebug("inside thread - getNewestDataIndexFolderLong() : current time:"
						+ System.currentTimeMillis());
				SearchBiz searchBiz = new SearchBiz();
				currentSearch = searchBiz;
				// If startSearch fails, no search runs and success stays true, so endWork is still
				// called.
				if (searchBiz.startSearch(searchOption, folders, folders.getCurrentIndexName())) {
					AppUtil.logDebug("inside thread - searchBiz::Init() : current time:" + System.currentTimeMillis());
					success = searchBiz.search(query, sortOption, isReverse, this.filters,
							wholeWord, includePattern, excludePattern);
				}
				break;
			case 1:
				// index all dirs
				deleteOldDirectories();
				// 99 stays when no entry qualifies, and indexingFinished is then not called.
				int result = 99;
				IndexingService.HttpFetcher.prepare();
				
				for (int pos = 0; pos < folders.size(); pos++) {
					if (folders.isEnabled(pos) && folders.getValue(pos) == 1) {
						String indexName = folders.getIndexName(pos);
						AppUtil.logDebug("Search Option : " + searchOption
								+ " SearchThread start indexing data:" + indexName);
						final long curDateToIndex = ConfigStore
								.open("config.xml").getLatestIndexDirNumber();
						ConfigStore.open("config.xml");
						// Options 1, 2 and 5 pass true as the last argument here, while option 3
						// passes false.
						AppUtil.createIndexDir(ConfigStore.getIndexDir(), curDateToIndex, indexName,
								true);
						searchBiz = new SearchBiz();
						currentSearch = searchBiz;
						if (searchBiz.startSearch(searchOption, folders, indexName)) {
							result = searchBiz.runIndexing(folders.getIncludes(pos),
									folders.getExcludes(pos), pos);
							SearchBiz.closeWriters();
							if (result == 0) {
								AppUtil.logDebug("Search Option : " + searchOption
										+ "SearchThread completed indexing data:" + indexName);
							} else {
								// Leaves only the entry loop, so later entries are skipped; a
								// result of 1 is still reported below.
								break;
							}
						} else {
							// Returning from run skips indexingFinished, but the finally block
							// still runs.
							return;
						}
					}
				}

				if ((result == 0) || (result == 1)) {
					resultHandler.indexingFinished(result);
				}

				break;
			case 2:
				// reindex folder
				final long curDateToReindex = ConfigStore.open("config.xml")
						.getLatestIndexDirNumber();
				ConfigStore.open("config.xml");
				AppUtil.createIndexDir(ConfigStore.getIndexDir(), curDateToReindex,
						folders.getCurrentIndexName(), true);
				IndexingService.HttpFetcher.prepare();
				searchBiz = new SearchBiz();
				currentSearch = searchBiz;
				if (!searchBiz.startSearch(searchOption, folders, folders.getCurrentIndexName())) {
					break;
				}
				// Uses the entry at folders.getIndex() for includes, excludes and position, while
				// the directory and startSearch use the current index name.
				int ret = searchBiz.runIndexing(folders.getIncludes(folders.getIndex()),
						folders.getExcludes(folders.getIndex()), folders.getIndex());
				if ((ret == 0) || (ret == 1)) {
					resultHandler.indexingFinished(ret);
					resultHandler.setStopFlag(false);

					// The follow-up search passes empty include and exclude patterns.
					String searchstr = "";
					searchBiz.search(query, sortOption, isReverse, this.filters, wholeWord,
							searchstr, searchstr);
				}
				SearchBiz.closeWriters();

				break;
			case 3: {
				// resume indexing
				int result2 = 99;
				long dataIndexDate = ConfigStore.open("config.xml")
						.getLatestIndexDirNumber();
				boolean resumeStart = false;
				boolean stopFound = false;
				// -1 means there is no index directory, so nothing is resumed.
				if (dataIndexDate != -1) {
					// Resumes from the stored error group index instead of the first entry.
					int start = ConfigStore.open("config.xml").getErrGroupIndex();
					for (int posAll = start; posAll < folders.size(); posAll++) {
						if (folders.isEnabled(posAll) && folders.getValue(posAll) == 1) {
							String indexName = folders.getIndexName(posAll);
							AppUtil.logDebug("Search Option : " + searchOption
									+ "SearchThread start indexing data:" + indexName);
							long indexDirNumber = ConfigStore.open("config.xml")
									.getLatestIndexDirNumber();

							ConfigStore.open("config.xml");
							AppUtil.createIndexDir(ConfigStore.getIndexDir(), indexDirNumber, indexName,
									false);
							IndexingService.HttpFetcher.prepare();
							searchBiz = new SearchBiz();
							currentSearch = searchBiz;
							if (searchBiz.startSearch(searchOption, folders, indexName)) {
								String includes = folders.getIncludes(posAll);
								String excludes = folders.getExcludes(posAll);
								// The resume flags from one entry's indexing are passed to the
								// next entry's SearchBiz, so they carry across the loop.
								searchBiz.setResumeStart(resumeStart);
								searchBiz.setStopFound(stopFound);
								result2 = searchBiz.runIndexing(includes, excludes, posAll);
								resumeStart = searchBiz.isResumeStart();
								stopFound = searchBiz.isStopFound();
								SearchBiz.closeWriters();
								// The entry's state is reset to 0 after each run, whether or not
								// indexing succeeded.
								folders.setState(posAll, 0);
								if (result2 == 0) {
									AppUtil.logDebug("Search Option : " + searchOption
											+ "SearchThread completed indexing data:" + indexName);
								} else {
									break;
								}
							} else {
								return;
							}
						}
					}
					if ((result2 == 0) || (result2 == 1)) {
						resultHandler.indexingFinished(result2);
					}
				}
			}
				break;
			case 5: {
				// index custom dirs
				int result2 = 99;
				IndexingService.HttpFetcher.prepare();
				for (int posCustom = 0; posCustom < folders.size(); posCustom++) {
					// Selects entries by isActive alone; the enabled flag and value checked by
					// options 1 and 3 are not used here.
					if (folders.isActive(posCustom) != 1) {
						continue;
					}
					String indexName = folders.getIndexName(posCustom);
					AppUtil.logDebug("Search Option : " + searchOption
							+ " SearchThread start indexing data:" + indexName);
					long dataIndexDate = ConfigStore.open("config.xml")
							.getLatestIndexDirNumber();
					ConfigStore.open("config.xml");
					AppUtil.createIndexDir(ConfigStore.getIndexDir(), dataIndexDate, indexName,
							true);
					searchBiz = new SearchBiz();
					currentSearch = searchBiz;
					if (searchBiz.startSearch(searchOption, folders, indexName)) {
						String includes = folders.getIncludes(posCustom);
						String excludes = folders.getExcludes(posCustom);
						result2 = searchBiz.runIndexing(includes, excludes, posCustom);
						SearchBiz.closeWriters();
						folders.setState(posCustom, 0);
						if (result2 == 0) {
							AppUtil.logDebug("Search Option : " + searchOption
									+ "SearchThread completed indexing data:" + indexName);
						} else {
							break;
						}
					} else {
						return;
					}
				}
				if ((result2 == 0) || (result2 == 1)) {
					resultHandler.indexingFinished(result2);
				}
			}
				break;
			default:
				if (AppUtil.debugMode) {
					System.out.println("invalid search option, should call NonRealtimeindexUpdateThread" + searchOption);
				}
				AppUtil.logDebug("SearchThread: invalid search option, should call NonRealtimeindexUpdateThread");
			}

		} catch (Exception e) {
			AppUtil.logDebug(e.getMessage());
			SearchBiz.closeWriters();
			MainUI.display.asyncExec(() -> MainUI.instance.showError(String.valueOf(e)));
		} catch (OutOfMemoryError e) {
			System.out.println("out of memory:" + e.getMessage());
			SearchBiz.closeWriters();
			MainUI.display.asyncExec(() -> MainUI.instance.showError(String.valueOf(e)));
		} finally {
			// Runs after every branch, including return and failure; endWork is skipped only
			// without a handler or after a failed option-0 search.
			if (resultHandler != null && success) {
				resultHandler.endWork();
			}
			final long dataIndexDateToBe = ConfigStore.open("config.xml")
					.getLatestIndexDirNumber();
			ConfigStore.open("config.xml");
			long dl = ConfigStore.getLcreated();
			// Lcreated is written and saved only when it differs, which avoids rewriting the
			// config on each run.
			if (dl != dataIndexDateToBe) {
				ConfigStore.open("config.xml");
				ConfigStore.setLcreated(dataIndexDateToBe);
				ConfigStore.open("config.xml").saveSettings();
			}
		}
	}
}
