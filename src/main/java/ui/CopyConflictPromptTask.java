package ui;

import java.io.File;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * ファイル衝突ダイアログを表示し、選択結果を保持するタスク.
 */
final class CopyConflictPromptTask implements Runnable {
  /** コピーまたは移動先のディレクトリ. */
  private final File targetDir;
  
  /** コピーまたは移動するファイル. */
  private final File sourceFile;

  /**
   * コンストラクタ.
   *
   * @param targetDir コピー/移動先のディレクトリ
   * @param sourceFile コピー/移動するファイル
   */
  CopyConflictPromptTask(File targetDir, final File sourceFile) {
    this.targetDir = targetDir;
    this.sourceFile = sourceFile;
  }

  /*
   * (非 Javadoc)
   * 
   * @see java.lang.Runnable#run()
   */
  public void run() {
    Shell container = new Shell(Display.getDefault());
    FileConflictDialog dialog = new FileConflictDialog(container);
    File destFile = new File(targetDir, sourceFile.getName());
    FileConflictDialog.configure(true, sourceFile, destFile);
    int flag = dialog.show();
    container.dispose();
    AppUtil.lastCopyConflictMode = flag;
  }
}
