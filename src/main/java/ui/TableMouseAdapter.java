/*
 * Mouse handling for a ColumnTable. A double-click opens a view chosen by the column under the
 * pointer. A click left of column 0's bounds toggles the row's check state and passes the new
 * state to the owner.
 */
package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.TableItem;

final class TableMouseAdapter extends MouseAdapter {
	private ColumnTable table;
	/**
	 * Set by mouseDown in the check area. The next mouseUp then clears it and reports the current
	 * state without toggling.
	 */
	private boolean suppressMouseUp = false;
	
	TableMouseAdapter(ColumnTable table) {
		this.table = table;
	}
	
	public void mouseDoubleClick(MouseEvent e) {
		Point pt = new Point(e.x, e.y);
		int start = table.getTopIndex();
		int end = table.getItemCount();
		for (int i = start; i < end; i++) {
			TableItem item = table.getItem(i);
			for (int j = 0; j < table.getColumnCount(); j++) {
				Rectangle rect = item.getBounds(j);
				// contains(pt.x, rect.y) tests only the horizontal position against the column,
				// while getItem(pt) limits the match to the row under the pointer. Column 0 opens
				// the line view, column 1 the full text, and any other column the application.
				if (rect.contains(pt.x, rect.y) && item == table.getItem(pt)) {
					if (j==0) {
						table.owner.showLineView(item.getText(0), item.getText(2));
					} else if(j==1) {
						table.owner.showFullText(item.getText(0), item.getText(2));
					} else {
						table.owner.openInApplication(item.getText(0), item.getText(2), false);
					}
				}
			}	
		}
	}
	
	public void mouseUp(MouseEvent e) {
		TableItem item = table.getItem(new Point(e.x, e.y));
		if (item != null) {
			// A click x left of column 0's left edge lies in the check box area.
			if(item.getBounds(0).x>e.x) {
				item = table.getItem(new Point(e.x, e.y));
				boolean isChecked = item.getChecked();
				if (suppressMouseUp) {
					suppressMouseUp = false;
				} else {
					isChecked = !isChecked;
					item.setChecked(isChecked);
				}
				
				System.out.println("item:"+item.getText()+ (isChecked ? " true" : " false"));
				
				table.owner.setFileChecked(isChecked, item.getText(0));
			}
		}
		super.mouseUp(e);
	}
	
	public void mouseDown(MouseEvent e) {
		TableItem item = table.getItem(new Point(e.x, e.y));
		if (item != null) {
			if(item.getBounds(0).x>e.x) {
				suppressMouseUp  = true;
			}
		}		
		super.mouseDown(e);
	}
}
