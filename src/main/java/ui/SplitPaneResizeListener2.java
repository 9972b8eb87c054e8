/*
 * On resize, weights the main splitter so the first pane keeps AppUtil.barHeight pixels; a client
 * height at or below barHeight leaves the weights unchanged.
 */
package ui;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

final class SplitPaneResizeListener2 extends ControlAdapter{
    public final void controlResized(ControlEvent controlEvent){
    	int i = MainUI.mainSplitter.getClientArea().height;
        if(i > AppUtil.barHeight)
        	MainUI.mainSplitter.setWeights(new int[]{
                AppUtil.barHeight, i - AppUtil.barHeight
            });
    }
}
