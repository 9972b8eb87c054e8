package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

final class MenuStateUpdater implements Listener {
	private PreviewBrowser owner;
	private final Menu contextMenu;
	
	MenuStateUpdater(PreviewBrowser browser, Menu contextMenu) {
		owner = browser;
		this.contextMenu = contextMenu;
	}

	@Override
	public final void handleEvent(Event event) {
		MenuItem item = contextMenu.getItem(0);
		boolean b = hasPreviousPage(owner.mainUI, PreviewBrowser.currentPath);
		item.setEnabled(b);
		item = contextMenu.getItem(1);
		b = hasNextPage(owner.mainUI, PreviewBrowser.currentPath);
		item.setEnabled(b);
	}

	// 根据文件类型判断当前预览是否有上一页
	private static boolean hasPreviousPage(MainUI ui, String path) {
		String extension = AppUtil.getFileExtension(path);
		if (path.isEmpty()) {
			return false;
		}
		if ("pdf".equalsIgnoreCase(extension)) {
			return ui.pdfPreview != null && ui.pdfPreview.hasPreviousPage();
		}
		if ("xls".equalsIgnoreCase(extension) || "xlsx".equalsIgnoreCase(extension)) {
			return ui.excelPreview != null && ui.excelPreview.hasPreviousPage();
		}
		if ("ppt".equalsIgnoreCase(extension)) {
			return ui.pptPreview != null && ui.pptPreview.hasPreviousPage();
		}
		if ("pptx".equalsIgnoreCase(extension) && ui.pptxPreview != null) {
			return ui.pptxPreview.hasPreviousPage();
		}
		return false;
	}

	// 根据文件类型判断当前预览是否有下一页
	private static boolean hasNextPage(MainUI ui, String path) {
		String extension = AppUtil.getFileExtension(path);
		if (path.isEmpty()) {
			return false;
		}
		if ("pdf".equalsIgnoreCase(extension)) {
			return ui.pdfPreview != null && ui.pdfPreview.hasNextPage();
		}
		if ("xls".equalsIgnoreCase(extension) || "xlsx".equalsIgnoreCase(extension)) {
			return ui.excelPreview != null && ui.excelPreview.hasNextPage();
		}
		if ("ppt".equalsIgnoreCase(extension)) {
			return ui.pptPreview != null && ui.pptPreview.hasNextPage();
		}
		if ("pptx".equalsIgnoreCase(extension) && ui.pptxPreview != null) {
			return ui.pptxPreview.hasNextPage();
		}
		return false;
	}
}
