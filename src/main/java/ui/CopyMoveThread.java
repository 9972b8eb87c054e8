package ui;

import java.io.File;

/**
 * Thread for asynchronous Moving or Copying.
 */
public final class CopyMoveThread extends Thread {
	private UiController callback;
	private String[] files;
	private boolean copy;
	private String target;

	/**
	 * Configures the thread with some parameters
	 * @param form controller notified about progress
	 * @param items paths to copy or move
	 * @param target target folder
	 * @param doCopy true to copy, false to move
	 */
	public final void configure(UiController form, String[] items,
			String target, boolean doCopy) {
		this.callback = form;
		this.files = items;
		this.copy = doCopy;
		this.target = target;
	}

	@Override
	public final void run() {
		try {
			// This start value goes to the first conflict call. Each call returns the mode used
			// for the next file.
			int mode = 999;
			File dir = new File(target);
			for (String item : files) {
				File fl = new File(item);
				this.callback.showFileOperation(commandName(), item);

				// Directories are copied or moved whole, without the per-file conflict mode.
				if (!fl.isDirectory())
					if (copy) {
						mode = AppUtil.copyWithConflict(fl, dir, mode);
						// A returned mode of 0 stops the batch. The remaining items are skipped,
						// but the done notice is still sent.
						if (mode == 0)
							break;
					} else {
						mode = AppUtil.moveWithConflict(fl, dir, mode);
						if (mode == 0)
							break;
					}
				else if (copy)
					AppUtil.copyDirectory(fl, dir);
				else
					AppUtil.moveDirectory(fl, dir);
			}
			this.callback.showFileOperationDone(commandName(), target); // clear status
		} catch (Exception ex) {
			if (AppUtil.debugMode)
				System.out.println(ex.getMessage());
			AppUtil.logDebug(ex.getMessage());
		}
	}

	/**
	 * This returns a translation key, not display text.
	 */
	private String commandName() {
		String cmdKey;
		if (copy)
			cmdKey = "copyCmd";
		else
			cmdKey = "moveCmd";
		return cmdKey;
	}
}
