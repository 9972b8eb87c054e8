/*
 * On resize, keeps the main splitter's first pane at the bar height and gives the rest of the
 * client height to the second pane.
 */
package ui;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

final class PanelResizeListener extends ControlAdapter {
	PanelResizeListener() {
	}

	@Override
	public final void controlResized(ControlEvent event) {
		int x = MainUI.mainSplitter.getClientArea().height;
		// Example: a height of 500 with a bar height of 30 gives weights {30, 470}. At or under
		// the bar height, the weights are left unchanged.
		if (x > AppUtil.barHeight)
			MainUI.mainSplitter.setWeights(new int[] {
					AppUtil.barHeight, x - AppUtil.barHeight });
	}
}
