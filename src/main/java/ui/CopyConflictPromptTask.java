package ui;

import java.io.File;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * ファイル衝突ダイアログを表示し、選択結果を保持するタスク.
 */
final class CopyConflictPromptTask implements Runnable {
  /** コピーまたは移動先のディレクトリ. */
  private final File source;
  
  /** コピーまたは移動するファイル. */
  private final File target;

  /**
   * コンストラクタ.
   *
   * @param from コピー/移動先のディレクトリ
   * @param to コピー/移動するファイル
   */
  CopyConflictPromptTask(File from, final File to) {
    source = from;
    target = to;
  }

  /*
   * (非 Javadoc)
   * 
   * @see java.lang.Runnable#run()
   */
  public void run() {
    Shell container = new Shell(Display.getDefault());
    FileConflictDialog dialog = new FileConflictDialog(container);
    File descFile = new File(source, target.getName());
    FileConflictDialog.configure(true, target, descFile);
    int flag = dialog.show();
    container.dispose();
    AppUtil.lastCopyConflictMode = flag;
  }
}
