/*
 * Background thread that refreshes the index for each enabled search folder. For each folder it
 * prepares the index directory, starts a SearchBiz search, and diffs the files already indexed
 * against the disk through FileEventHandler. A FileChangeRecorder collects the changes in a
 * PendingFileMap, which then processes them. configure must be called before start. Afterwards the
 * thread reports the result to the main view and stores the latest index directory number as
 * lcreated.
 */
package ui;

import java.util.List;

import app.core.ConfigStore;
import app.core.IndexingService;
import app.core.SearchBiz;

/**
 * 主索引更新线程
 * 
 *
 */
public final class IndexUpdateThread extends Thread {
	
	private MainView mainView; 
	private int startMode; 

	
	public final void configure(MainView mainView, int startMode) {
		this.mainView = mainView;
		this.startMode = startMode;
	}
	

	@Override
	public final void run() {
		int result = 0;
		boolean resumeStart = false;		
		boolean stopFound = false;	
		int startIndex = 0;
		
		// Resume mode restarts at the folder group recorded in the config; other modes start at
		// the first folder.
		if (startMode == AppUtil.optionResumeUpdate) {			
			ConfigStore.open("config.xml");
			startIndex = ConfigStore.getErrGroupIndex();
		}
		
		for (int i = startIndex; i< this.mainView.getSearchFolders().size(); ++i) {
			if (this.mainView.getSearchFolders().isEnabled(i)) {
				// The stop flag is cleared for each folder, so a stop ends the current folder's
				// comparison rather than the whole run.
				mainView.setStopped(false);
				String indexDir = this.mainView.getSearchFolders().getIndexName(i);
				String includes = this.mainView.getSearchFolders().getIncludes(i);
				String excludes = this.mainView.getSearchFolders().getExcludes(i);

				long latestIndexDirNumber = 0;
				ConfigStore.open("config.xml");
				latestIndexDirNumber = ConfigStore.getLatestIndexDirNumber();
				ConfigStore.open("config.xml");
				AppUtil.createIndexDir(ConfigStore
						.getIndexDir(), latestIndexDirNumber, indexDir, false);

				IndexingService.HttpFetcher.prepare();
				if(AppUtil.debugMode) {
					System.out.println("NonRealTimeIndexUpdateThread: run " + indexDir);
				}

				SearchBiz searchBiz = new SearchBiz();
				if (!searchBiz.startSearch(this.startMode, this.mainView
						.getSearchFolders(), indexDir)) {
					// A failed start ends the thread at once, without reporting a result or
					// updating lcreated.
					return;
				}
				List indexedFiles = searchBiz.listIndexedFiles();
				
				FileEventHandler fileEventHandler = 
						new FileEventHandler(this.mainView, indexedFiles,
								null);
				PendingFileMap pendingFileMap = new PendingFileMap();
				// Added after the handler is built, since its constructor resets the listener
				// list, so each folder gets only its own recorder.
				FileEventHandler.addListener(new FileChangeRecorder(pendingFileMap));
				
				result = fileEventHandler.compareFiles(includes, excludes);
				// Resume and stop flags carry over from one folder's SearchBiz to the next.
				searchBiz.setResumeStart(resumeStart);
				searchBiz.setStopFound(stopFound);
				pendingFileMap.processPending(searchBiz, this.mainView.getSearchFolders(), i);
				
				resumeStart = searchBiz.isResumeStart();
				stopFound = searchBiz.isStopFound();
			}
		}
		// result holds the comparison code of the last enabled folder only.
		mainView.getController().setUpdateResult(result); 
		mainView
				.indexUpdateFinished(StartupMode.NOTTRAYMODE, mainView
						.isStopped());
		super.run();
		
		/**
		 * 索引运行完成后更新lcreated为最新的最新索引目录编号
		 */		
		long latestIndexDirNumber = ConfigStore.open("config.xml").getLatestIndexDirNumber();			
		ConfigStore.open("config.xml");
		long configedLcreated = ConfigStore.getLcreated();
		// Settings are written only when the stored value differs.
		if(configedLcreated != latestIndexDirNumber) {
			ConfigStore.open("config.xml");
			ConfigStore.setLcreated(latestIndexDirNumber);			
			ConfigStore.open("config.xml").saveSettings();
		}		
	}
	
}
