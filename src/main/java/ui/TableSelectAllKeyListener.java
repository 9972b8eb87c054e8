package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

final class TableSelectAllKeyListener extends KeyAdapter {
	private ColumnTable table;
	
	TableSelectAllKeyListener(ColumnTable table) {
		this.table = table;
	}

	public void keyPressed(KeyEvent e) {
		if (e.stateMask == SWT.CTRL && e.keyCode=='a') {
			table.selectAll();
			table.owner.clearCheckedFiles();
		} 
	}
}
