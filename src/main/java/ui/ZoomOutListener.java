package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ZoomOutListener extends SelectionAdapter {
	private PreviewBrowser owner;
	
	ZoomOutListener(PreviewBrowser owner) {
		this.owner = owner;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
		PreviewBrowser.zoomLevel = PreviewBrowser.zoomLevel * PreviewBrowser.zoomStep;
        owner.evaluate("window.parent.document.body.style.zoom = " + PreviewBrowser.zoomLevel + ";");
	}
}
