/*
 * Frees the seven shared colours that ColumnTable creates in its constructor when a disposal event
 * arrives. Each colour is tested with isDisposed first, so a colour that is already freed is not
 * disposed a second time.
 */
package ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class ColorDisposeListener implements DisposeListener{
	ColorDisposeListener(ColumnTable table) {
	}
	public void widgetDisposed(DisposeEvent e) {
		if(!ColumnTable.redColor.isDisposed()) {
			ColumnTable.redColor.dispose();
		}
		if(!ColumnTable.blueColor.isDisposed()) {
			ColumnTable.blueColor.dispose();
		}
		if(!ColumnTable.greenColor.isDisposed()) {
			ColumnTable.greenColor.dispose();
		}
		if(!ColumnTable.cyanColor.isDisposed()) {
			ColumnTable.cyanColor.dispose();
		}
		if(!ColumnTable.royalBlueColor.isDisposed()) {
			ColumnTable.royalBlueColor.dispose();
		}
		if(!ColumnTable.orangeColor.isDisposed()) {
			ColumnTable.orangeColor.dispose();
		}
		if(!ColumnTable.tealColor.isDisposed()) {
			ColumnTable.tealColor.dispose();
		}
	}
}
