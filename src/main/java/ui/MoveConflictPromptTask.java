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
		Display display1 = Display.getDefault();
		Shell shell1 = new Shell(display1);
		FileConflictDialog dialog1 = new FileConflictDialog(shell1);
		File tarPath = new File(targetDir, srcFile.getName());
		FileConflictDialog.configure(false, srcFile, tarPath);
		AppUtil.lastMoveConflictMode = dialog1.show();
		shell1.dispose();
	}
}
