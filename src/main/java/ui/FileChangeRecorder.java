package ui;

import java.io.File;

/**
 * ファイルの変化を PendingFileMap に記録する
 * 作成・変更は内容のインデックス("1")、削除はインデックスの削除("0")
 */
public final class FileChangeRecorder implements FileChangeListener {
	private PendingFileMap pending;

	public FileChangeRecorder(PendingFileMap pending) {
		this.pending = pending;
	}

	@Override
	public final void onFileCreated(File file) {
		pending.add(file, "1");
	}

	@Override
	public final void onFileChanged(File file) {
		pending.add(file, "1");
	}

	@Override
	public final void onFileRemoved(File file) {
		pending.add(file, "0");
	}
}
