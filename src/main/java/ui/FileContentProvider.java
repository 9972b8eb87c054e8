package ui;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * 索引フォルダ選択ツリーの内容: ドライブ (ルート) とその下のフォルダ.
 */
final class FileContentProvider implements ITreeContentProvider {
	private static final FileFilter folders = new FileFilter() {
		public boolean accept(File file) {
			return file.isDirectory();
		}
	};

	FileContentProvider(SearchPathDialog dialog) {
	}

	@Override
	public final Object[] getElements(Object inputElement) {
		return File.listRoots();
	}

	@Override
	public final Object[] getChildren(Object parentElement) {
		File[] dirs = ((File) parentElement).listFiles(folders);
		if (dirs == null) {
			return new File[0];
		}
		Arrays.sort(dirs);
		return dirs;
	}

	@Override
	public final Object getParent(Object element) {
		return ((File) element).getParentFile();
	}

	@Override
	public final boolean hasChildren(Object element) {
		File[] dirs = ((File) element).listFiles(folders);
		return dirs != null && dirs.length > 0;
	}
}
