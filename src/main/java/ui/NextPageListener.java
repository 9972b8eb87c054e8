package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class NextPageListener extends SelectionAdapter {
	private PreviewBrowser owner;
	
	NextPageListener(PreviewBrowser owner) {
		this.owner = owner;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
		owner.mainUI.showNextPreviewPage(PreviewBrowser.currentPath);
	}
}
