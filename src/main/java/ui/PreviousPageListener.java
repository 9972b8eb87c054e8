package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class PreviousPageListener extends SelectionAdapter {
	private PreviewBrowser owner;
	
	PreviousPageListener(PreviewBrowser owner) {
		this.owner = owner;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
		owner.mainUI.showPreviousPreviewPage(PreviewBrowser.currentPath);
	}
}
