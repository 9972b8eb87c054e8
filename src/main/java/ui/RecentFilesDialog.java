/*
 * Shows a modal table of past searches from a RecentFileList and returns the chosen FileEntry.
 * show builds the shell, the table and the buttons, fills the rows, and then runs its own event
 * loop until the shell is disposed. Only after that does it return result. The listener classes
 * get this dialog and work through the package-visible fields fileTable, history, result and
 * dialogShell. CloseButtonListener sets result to null before it closes the shell, so OK returns
 * null unless another listener has stored an entry.
 */
package ui;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import app.core.FileEntry;
import app.core.RecentFileList;
import lang.Translator;

/**
 * The dialog helps to recall index files, and reopen indexed search
 */
public final class RecentFilesDialog extends Dialog {
	public RecentFilesDialog(Shell parent, RecentFileList history) {
		super(parent, SWT.NONE);
		this.history = history;
	}

	public final FileEntry show() {
		Shell parent = getParent();
		{
			// getInstance is called before each translate and its return value is discarded.
			Translator.getInstance();
			String recentFile = Translator.translate("RecentFile");
			dialogShell = new Shell(parent, SWT.TITLE
					| SWT.APPLICATION_MODAL);
			dialogShell.setText(recentFile);
			// The size is fixed, and every child below is placed with absolute pixel bounds that
			// suit 900x447, because no layout manager is used.
			dialogShell.setSize(900, 447);

			Point parentSize = parent.getSize();
			Point parentLocation = parent.getLocation();
			Point dialogSize = dialogShell.getSize();
			// This centres the dialog on the parent; for example, a parent at x=100 that is 1000
			// wide with a dialog 900 wide gives 100+500-450=150.
			dialogShell.setLocation(parentLocation.x + parentSize.x / 2 - dialogSize.x / 2,
					parentLocation.y + parentSize.y / 2 - dialogSize.y / 2);

			Button okButton = new Button(dialogShell, SWT.NONE);
			okButton.setBounds(525, 382, 86, 25);
			okButton.addSelectionListener(new CloseButtonListener(this));
			okButton.setText("OK");

			{
				// With FULL_SELECTION the whole row can be selected; the key and double-click
				// listeners get this dialog to act on the selection.
				fileTable = new Table(dialogShell, SWT.BORDER | SWT.FULL_SELECTION);
				fileTable.addKeyListener(new FileTableKeyListener(this));
				fileTable.addMouseListener(new FileTableDoubleClickListener(this));

				fileTable.setBounds(10, 10, 874, 359);
				fileTable.setHeaderVisible(true);
				fileTable.setLinesVisible(true);
				{
					noColumn = new TableColumn(fileTable, SWT.NONE);
					noColumn.setWidth(35);
					noColumn.setText("No.");
				}
				{
					fileNameColumn = new TableColumn(fileTable, SWT.NONE);
					fileNameColumn.setWidth(382);
					Translator.getInstance();
					fileNameColumn.setText(Translator.translate(
							"FileName"));
				}
				{
					deliveryTimeColumn = new TableColumn(fileTable, SWT.NONE);
					deliveryTimeColumn.setWidth(130);
					Translator.getInstance();
					deliveryTimeColumn.setText(Translator.translate(
							"DeliveryTime"));
				}
				{
					searchKeyColumn = new TableColumn(fileTable, SWT.NONE);
					searchKeyColumn.setWidth(115);
					Translator.getInstance();
					searchKeyColumn.setText(Translator.translate(
							"SearchKey2"));
				}
				{
					indexNameColumn = new TableColumn(fileTable, SWT.NONE);
					indexNameColumn.setWidth(115);
					Translator.getInstance();
					indexNameColumn.setText(Translator.translate(
							"IndexName2"));
				}
				{
					searchTypeColumn = new TableColumn(fileTable, SWT.NONE);
					searchTypeColumn.setWidth(115);
					Translator.getInstance();
					searchTypeColumn.setText(Translator.translate(
							"SearchType2"));
				}
			}
			{
				searchButton = new Button(dialogShell, SWT.NONE);
				searchButton.addSelectionListener(new ConfirmSelectionListener(this));
				Translator.getInstance();
				searchButton.setText(Translator.translate("Search"));
				searchButton.setBounds(317, 382, 79, 25);
			}
			{
				clearButton = new Button(dialogShell, SWT.NONE);
				clearButton.addSelectionListener(new ResetSelectionListener(this));
				Translator.getInstance();
				clearButton.setText(Translator.translate("ClearHistory"));
				clearButton.setBounds(417, 382, 86, 25);
			}

		}
		
		dialogShell.open();
		// The rows are added after the shell is opened and before the event loop starts, so they
		// are in place before any user input is dispatched.
		fillTable();

		Display display = parent.getDisplay();
		// This blocks the caller until some listener disposes dialogShell, and only then is result
		// read.
		while (!dialogShell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	private TableColumn noColumn;
	private TableColumn fileNameColumn;
	private TableColumn deliveryTimeColumn;
	private TableColumn searchKeyColumn;
	private TableColumn indexNameColumn;
	private TableColumn searchTypeColumn;
	Table fileTable;
	RecentFileList history;
	/**
	 * This stays null until a listener assigns it, and the close button sets it back to null.
	 */
	FileEntry result = null; // return selected item
	Shell dialogShell; // show/hide and close it

	private Button searchButton;

	private Button clearButton;


	private void fillTable() {

		// The five lists are read in parallel by row index r, so each one needs at least
		// paths.size() entries.
		List paths = history.getPaths();
		List dates = history.getDates();
		List searches = history.getKeywords();
		List names = history.getIndexNames();
		List types = history.getSearchTypes();

		Translator.getInstance();
		String strContent = Translator.translate(
				"RdoSearchContent");
		Translator.getInstance();
		String strFilename = Translator.translate(
				"RdoSearchFilename");
		String type;

		for (int r = 0; r < paths.size(); r++) {
			type = strFilename;
			// Only the value "1" marks a content search; any other value, null included, shows the
			// filename label.
			if ("1".equals(types.get(r)))
				type = strContent;

			TableItem item = new TableItem(fileTable, SWT.NONE);
			// Each date is held as the decimal string of a long timestamp; a non-numeric string
			// makes Long.valueOf throw NumberFormatException, and the rest of the table is not
			// filled. Row numbers start at 1.
			item.setText(new String[] { String.valueOf(r + 1),
					(String) paths.get(r),
					AppUtil.formatTimestamp(Long.valueOf((String)dates.get(r))),
					(String) searches.get(r), (String) names.get(r), type });
			// The row keeps the raw date string, not the formatted text shown in the cell.
			item.setData(dates.get(r));
		}
	}
}
