/*
 * Clears the foreground and hot flags so the custom painter draws cell content. For selected rows,
 * it fills the whole client width with the border colour and then clears the selected flag, so the
 * platform draws no selection of its own.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

final class EraseItemListener implements Listener {
	EraseItemListener(ColumnTable table) {
	}
	public void handleEvent(Event event) {
		event.detail &= ~SWT.FOREGROUND;
		event.detail &= ~SWT.HOT;
		// Unselected rows return here with the default background.
		if ((event.detail & SWT.SELECTED) == 0) {
			return;
		}
		Table widget = (Table) event.widget;
		Color selectionColor = TextHighlightColors.getBorderColor();
		// GCを取得
		GC gc = event.gc;

		// 描画領域のサイズを取得
		int width = widget.getClientArea().width;
		
		// 背景色を描画色に設定
		Color oldBackground = gc.getBackground();
		gc.setBackground(selectionColor);
		
		// 矩形を描画
		gc.fillRectangle(0, event.y, width, event.height);

		if (AppUtil.debugMode) {
			System.out.println("EraseItem::----height="+event.height);
		}
		
		// 背景色を戻す
		gc.setBackground(oldBackground);
		event.detail &= ~SWT.SELECTED;
	}
}
