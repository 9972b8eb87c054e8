package ui;

import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;

final class ZoomOnLoadLocationListener implements LocationListener {

	PreviewBrowser owner;
	
	ZoomOnLoadLocationListener(PreviewBrowser owner) {
		this.owner = owner;
	}

	@Override
	public final void changed(LocationEvent event) {
		// Ignored
	}

	@Override
	public final void changing(LocationEvent event) {
		// 加载完成后执行缩放变换
		owner.addProgressListener(new ZoomOnLoadProgressListener(this));
	}
}
