package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

final class ColumnResizeListener extends ControlAdapter {
	private FileTable fileTable;
	
	ColumnResizeListener(FileTable fileTable) {
		this.fileTable = fileTable;
	}

	@Override
	public final void controlResized(ControlEvent e) {
		Rectangle area = fileTable.container.getClientArea();
		Point preferredSize = fileTable.table.computeSize(SWT.DEFAULT,
				SWT.DEFAULT);
		int width = area.width - 2 * fileTable.table.getBorderWidth();
		if (preferredSize.y > area.height + fileTable.table.getHeaderHeight()) {
			// 垂直滚动条存在
			Point vBarSize = fileTable.table.getVerticalBar().getSize();
			width -= vBarSize.x;
		}
		Point oldSize = fileTable.table.getSize();
		if (oldSize.x > area.width) {
			// 容器变窄时先调整列宽，再调整表格大小
			fileTable.table.getColumn(0).setWidth(99);
			fileTable.table.getColumn(1).setWidth((width<<1) / 3);
			fileTable.table.getColumn(2).setWidth(
					width - 99 - fileTable.table.getColumn(1).getWidth());

			fileTable.table.setSize(area.width, area.height);
		} else {
			fileTable.table.setSize(area.width, area.height);
			fileTable.table.getColumn(0).setWidth(99);
			fileTable.table.getColumn(1).setWidth((width<<1) / 3);
			fileTable.table.getColumn(2).setWidth(
					width - 99 - fileTable.table.getColumn(1).getWidth());
		}
	}
}
