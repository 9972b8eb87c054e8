package ui;

final class ViewModeUpdater implements Runnable {
	private final ViewMode mode;

	ViewModeUpdater(MainUI mainUI, ViewMode mode) {
		this.mode = mode;
	}

	@Override
	public final void run() {
		if (mode == ViewMode.FullTextView || mode == ViewMode.LineView || mode == ViewMode.TextRangeView) {
			MainUI.findNextItem.setEnabled(true);
			MainUI.findPrevItem.setEnabled(true);
			MainUI.findToolBar.setVisible(true);
			MainUI.lineNoButton.setVisible(true);
			MainUI.fontSizeSpinner.setVisible(true);
			MainUI.fontCombo.setVisible(true);
			
			if (mode == ViewMode.FullTextView) {
				MainUI.lineNoButton.setEnabled(true);
				MainUI.applyViewMode(1);
			} else if (mode == ViewMode.LineView) {
				MainUI.lineNoButton.setEnabled(false);
				MainUI.applyViewMode(3);
			} else {
				MainUI.lineNoButton.setEnabled(false);
				MainUI.applyViewMode(2);
			}
		} else if (mode == ViewMode.PreviewView) {
			MainUI.findNextItem.setEnabled(false);
			MainUI.findPrevItem.setEnabled(false);
			MainUI.findToolBar.setVisible(false);
			MainUI.lineNoButton.setVisible(false);
			MainUI.fontSizeSpinner.setVisible(false);
			MainUI.fontCombo.setVisible(false);
			
			// 处理预览模式
			MainUI.applyViewMode(0);
		}
		
		// 如果非内容搜索模式，隐藏查找工具条
		if (!MainUI.contentSearchMode) {
			MainUI.findToolBar.setVisible(false);
		}
	}
}
