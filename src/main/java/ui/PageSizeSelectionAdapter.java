/*
 * Handles page-size spinner changes. It copies the selection into AppUtil.pageSize and the
 * controller, then sets the total to old + 1 and back. This makes the controller fire total-change
 * events, so the links and status are rebuilt even though the count is unchanged. Finally it
 * returns to the first page.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

// 選択肢が変化
final class PageSizeSelectionAdapter extends SelectionAdapter {
	private PageControlsComposite pageControls;

	PageSizeSelectionAdapter(final PageControlsComposite pageControls) {
		this.pageControls = pageControls;
	}

	@Override
	public void widgetSelected(final SelectionEvent event) {

		AppUtil.pageSize = pageControls.pageSizeSpinner.getSelection();
		if (AppUtil.debugMode) {
			System.out.println("Pagesize=" + AppUtil.pageSize);
		}

		pageControls.getController().setPageSize(AppUtil.pageSize);


		final long oldTotal = pageControls.getController().getTotalElements();

		// 再検出のため、一度変えてから設定 (0 にするとスピナーが無効になり、入力中のフォーカスが外れる)
		pageControls.getController().setTotalElements(oldTotal + 1);
		pageControls.getController().setTotalElements(oldTotal);
		pageControls.getController().setCurrentPage(0);
	}
};
