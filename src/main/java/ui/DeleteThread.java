package ui;

import java.io.File;

/**
 * Thread for asynchronous deleting
 */
public final class DeleteThread extends Thread {
	private UiController callback;
	private String[] files;
	private String commandKey;
	
	/**
	 * Constructor
	 */
	public DeleteThread() {
		commandKey = "deleteCmd";
	}

	/**
	 * Configures the thread
	 * @param form controller notified about progress
	 * @param list paths to delete
	 */
	public final void configure(UiController form, String[] list) {
		this.callback = form;
		this.files = list;
	}
	
	@Override
	public final void run() {
		try {	
			for (String path : files) {
				File fl = new File(path);
				callback.showFileOperation(commandKey, path);				
				AppUtil.deleteFile(fl);
			}
			// Copy and move pass the target folder here, but delete passes an empty string.
			callback.showFileOperationDone(commandKey, "");
		} catch (Exception ex) {
			AppUtil.logDebug(ex.getMessage());
		}
	}
}
