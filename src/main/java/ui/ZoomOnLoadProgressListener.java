package ui;

import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;

final class ZoomOnLoadProgressListener implements ProgressListener {
	private ZoomOnLoadLocationListener locationListener;
	
	ZoomOnLoadProgressListener(ZoomOnLoadLocationListener locationListener) {
		this.locationListener = locationListener;
	}

	@Override
	public final void completed(ProgressEvent event) {
		locationListener.owner.evaluate("window.parent.document.body.style.zoom = " + PreviewBrowser.zoomLevel + ";");
		locationListener.owner.removeProgressListener(this);
	}

	@Override
	public final void changed(ProgressEvent event) {
		// Ignored
	}
}
