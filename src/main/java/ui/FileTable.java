package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

/**
 * FileTable负责管理文件列表区域，管理将打开的列表文件的展现。
 */
public final class FileTable {
	// 负责管理表格的组合
	ColumnTable table;

	// 外层容器
	Composite container;
	
	/**
	 * 全选表格
	 */
	public final void selectAll() {
		table.selectAll();
	}

	public FileTable(Composite parent, int style) {
		container = new Composite(parent, SWT.NONE);
		
		// 初始化正常表格
		table = new ColumnTable(container, style);
	}
	
	// 表格是否被锁定
	boolean locked;

	public final boolean isLocked() {
		return locked;
	}

	public final ColumnTable getTable() {
		return table;
	}

	/**
	 * 绑定主窗口对象
	 */
	public final void bindUI(MainUI ui) {
		// 设置表格所属主窗口
		table.setOwner(ui);
	}

	/**
	 * 检查对象是否已经被销毁
	 */
	public final boolean isDisposed() {
		return table.isDisposed();
	}

	/**
	 * 设置容器对象的布局
	 */
	public final void setLayoutData(Object layoutData) {
		container.setLayoutData(layoutData);
	}

	/**
	 * 添加表格特定监听器
	 */
	public final void addListeners() {
		table.addKeyListener(new TableSelectAllKeyListener(table));
		
		// 表项点击
		table.addMouseListener(new TableMouseAdapter(table));

		// 设置表格行高
		table.addListener(SWT.MeasureItem, new RowHeightListener(table));

		// 设置表的背景
		table.setBackground(TextHighlightColors.getForegroundColor());
		table.addListener(SWT.EraseItem, new EraseItemListener(table));

		// 绘制表项
		table.addListener(SWT.PaintItem, new ColumnPaintListener(table));

		// 处理表格颜色的清理
		table.addDisposeListener(new ColorDisposeListener(table));

		// 为表格添加容器的大小监听
		container.addControlListener(new ColumnResizeListener(this));
	}

	/**
	 * 删除所有的表项
	 */
	public final void clearItems() {
		table.removeAll();
	}

	/**
	 * 返回所选择的表项
	 */
	public final TableItem[] getSelectedItems() {
		return table.getSelection();
	}
	
	/**
	 * 获取所有的表项
	 */
	public final TableItem[] getAllItems() {
		return table.getItems();
	}
}
