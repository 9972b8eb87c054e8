package ui;

import java.io.File;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the file conflict dialog and stores the chosen mode
 */
final class MoveConflictPromptTask implements Runnable {
	/**
	 * Constructor
	 * @param target target path
	 * @param src source path
	 */
	MoveConflictPromptTask(File target, File src) {
		this.targetDir = target;
		this.srcFile = src;
	}

	private final File targetDir;
	private final File srcFile;

	@Override
	public  final void run() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		FileConflictDialog dialog = new FileConflictDialog(shell);
		File targetFile = new File(targetDir, srcFile.getName());
		FileConflictDialog.configure(false, srcFile, targetFile);
		AppUtil.lastMoveConflictMode = dialog.show();
		shell.dispose();
	}
}
