/*
 * Table subclass whose rows are drawn by the listeners in this package. It holds the owning
 * MainUI, the filePath field the painter writes for each cell, and seven static colours used for
 * file-type bands.
 */
package ui;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public final class ColumnTable extends Table{
	
	MainUI owner = null;
	String filePath = "";
	
	public static Color redColor;
	public static Color blueColor;
	public static Color greenColor;
	public static Color cyanColor;
	public static Color royalBlueColor;
	public static Color orangeColor;
	public static Color tealColor;
	

	public void setOwner(MainUI owner) {
		this.owner = owner;
	}
	

	/**
	 * The colours use a null device, meaning the default display. Every new table overwrites the
	 * static fields with fresh colours.
	 */
	public ColumnTable(Composite parent, int style) {
		super(parent, style);
		redColor = new Color(null, 234,75,81);
		blueColor = new Color(null, 33,95,172);
		greenColor = new Color(null, 40,158,72);
		cyanColor = new Color(null, 18,172,243);
		royalBlueColor = new Color(null, 41,82,188);
		orangeColor = new Color(null, 239,88,35);
		tealColor = new Color(null, 52,188,186);
	}

	@Override
	protected void checkSubclass() {
		// Allows subclassing an SWT widget
	}

	/**
	 * Checks each row whose column 0 equals a path from owner.getCheckedFiles, matching only the
	 * first such row per path. setOwner must be called first. A null or empty list changes
	 * nothing, and rows are never unchecked here.
	 */
	public void checkListedItems() {
		List<String> listedItems = owner.getCheckedFiles();
		if (listedItems!=null && listedItems.size()>0) {
			for (String item : listedItems) {
				for (TableItem tableItem : this.getItems()) {
					if (tableItem.getText(0).equals(item) ) {
						tableItem.setChecked(true);
						break;
					}
				}
			}
		}
	}
}
