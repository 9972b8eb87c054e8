/*
 * Edits a list of file entries taken from an options view, in a separate top-level shell. show
 * creates the shell, fills the list from the view's checked files, and wires the buttons to
 * listener classes that use this object's package-private fields. It then runs its own event loop
 * until the shell is disposed. OK writes the list back to the view, Cancel closes without writing,
 * and the remove button stays disabled until an item is selected.
 */
package ui;

import java.util.Iterator;

import lang.Translator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/*
 * 文件过滤器对话框，用于编辑过滤列表
 * 
 */
public final class FileFilterDialog {
	protected Shell shell;
	/**
	 * Null until show runs, so clearItems and the listeners may only be used after show has built
	 * the widgets.
	 */
	List list;
	OptionsView target;
	Button removeButton;

	public final void clearItems() {
		if (this.list.getItemCount() > 0) {
			this.list.removeAll();
		}
	}

	/**
	 * Clears the list before refilling it in the order the target returns its checked files, so
	 * repeated loads do not duplicate entries.
	 */
	private void loadItems() {
		this.list.removeAll();
		java.util.List<String> items;
		if ((items = this.target.getCheckedFiles()).size() > 0) {
			Iterator<String> iterator = items.iterator();

			while (iterator.hasNext()) {
				String item = iterator.next();
				this.list.add(item);
			}
		}
	}

	public final void show(OptionsView options) {
		this.target = options;
		Display display = Display.getDefault();
		this.shell = new Shell(display, SWT.ON_TOP | SWT.TITLE);
		this.shell.setSize(450, 233);
		Translator.getInstance();
		this.shell.setText(Translator.translate("FileFilter"));
		Rectangle monitorBounds;
		monitorBounds = (Display.getDefault().getPrimaryMonitor()).getBounds();

		Rectangle shellBounds;
		shellBounds = this.shell.getBounds();

		int x, y;
		// Centres the shell on the primary monitor: monitor bounds (0,0,1920,1080) and a 450x233
		// shell give x = (1920-450)/2 = 735 and y = (1080-233)/2 = 423.
		x = monitorBounds.x + (monitorBounds.width - shellBounds.width) / 2;
		y = monitorBounds.y
				+ (monitorBounds.height - shellBounds.height) / 2;
		this.shell.setLocation(x, y);
		this.shell.open();
		this.shell.layout();

		// If creating a widget fails, the error is only printed and the event loop below still
		// runs.
		try {
			this.list = new List(this.shell, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
			this.list.setBounds(10, 10, 424, 147);
			this.loadItems();
			this.list.addSelectionListener(new EnableOnSelectListener(this));
			Button button = new Button(this.shell, SWT.NONE);
			button.addSelectionListener(new ApplyFilterListener(this));
			button.setBounds(232, 169, 95, 25);
			button.setText("OK");
			Button cancelButton = new Button(this.shell, SWT.NONE);
			cancelButton.addSelectionListener(new CancelListener(this));
			cancelButton.setBounds(339, 169, 95, 25);
			Translator.getInstance();
			cancelButton.setText(Translator.translate("Cancel"));
			button = new Button(this.shell, SWT.NONE);
			button.addSelectionListener(new ClearListListener(this));
			Translator.getInstance();
			button.setText(Translator.translate("RemoveAll"));
			button.setBounds(121, 169, 95, 25);
			this.removeButton = new Button(this.shell, SWT.NONE);
			this.removeButton.addSelectionListener(new RemoveSelectedListener(this));
			Translator.getInstance();
			this.removeButton.setText(Translator.translate("Remove"));
			this.removeButton.setBounds(10, 169, 95, 25);
			this.removeButton.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Blocks the caller until a listener closes the shell.
		while (!this.shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
