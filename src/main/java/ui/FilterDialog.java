/*
 * Modal dialog for editing a SearchFilter's search conditions: which file types to include, a
 * start and end date, and a folder restriction. showDialog builds three grouped sections, each
 * with its own enabling check box, and loads the filter into the widgets with
 * transferSettings(true). refreshState then enables or disables each section to match its check
 * box. Listener classes in the same package read and write the package-private fields, and
 * transferSettings(false) writes the widget values back into the same filter object. The call
 * blocks in an event loop until the shell is closed and returns the confirmed flag.
 */
package ui;

import app.core.SearchFilter;
import lang.Translator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/*
 * 搜索过滤对话框，用于在搜索时根据各种条件(如文件类型、起始日期等)筛选结果
 * 
 */
public final class FilterDialog extends Dialog {
	Shell shell;
	/**
	 * showDialog clears this on entry and returns whatever value it holds once the shell is
	 * disposed.
	 */
	boolean confirmed;
	/**
	 * Edited in place rather than copied, so the caller's own reference sees every change written
	 * by transferSettings(false). If it is null, transferSettings does nothing.
	 */
	SearchFilter settings = null;
	Button xlsCheck;
	Button xlsxCheck;
	Button docCheck;
	Button docxCheck;
	Button pptCheck;
	Button pptxCheck;
	Button wriCheck;
	Button pdfCheck;
	Button txtCheck;
	Button csvCheck;
	Button htmlCheck;
	Button rtfCheck;
	Button otherCheck;
	Button typeFilterCheck;
	private Button timeFilterCheck;
	Text otherTypeText;
	private DateTime startDate;
	private DateTime endDate;
	private Label startLabel;
	private Label endLabel;
	private Button folderFilterCheck;
	private Button folderButton;
	/**
	 * Created non-editable, so the user cannot type into it; transferSettings both sets and reads
	 * its text.
	 */
	Text folderText;
	/**
	 * Never shown, and placed under folderText with the same bounds. It carries
	 * settings.hiddenFolder through the dialog, so that value is written back unchanged unless
	 * code sets the field.
	 */
	Text hiddenFolderText;

	public FilterDialog(Shell parent, SearchFilter settings) {
		super(parent, SWT.NONE);
		this.settings = settings;
	}

	public final SearchFilter getSettings() {
		return this.settings;
	}

	/**
	 * true copies the filter into the widgets and false copies the widgets back. Every widget must
	 * exist, so this is valid only between their creation in showDialog and the disposal of the
	 * shell.
	 */
	final void transferSettings(boolean showSettings) {
		if (showSettings) {
			if (this.settings != null) {
				this.typeFilterCheck.setSelection(this.settings.typeFilterEnabled);
				this.xlsxCheck.setSelection(this.settings.xlsxEnabled);
				this.xlsCheck.setSelection(this.settings.xlsEnabled);
				this.docxCheck.setSelection(this.settings.docxEnabled);
				this.docCheck.setSelection(this.settings.docEnabled);
				this.pptxCheck.setSelection(this.settings.pptxEnabled);
				this.pptCheck.setSelection(this.settings.pptEnabled);
				this.wriCheck.setSelection(this.settings.wriEnabled);
				this.pdfCheck.setSelection(this.settings.pdfEnabled);
				this.txtCheck.setSelection(this.settings.txtEnabled);
				this.csvCheck.setSelection(this.settings.csvEnabled);
				this.htmlCheck.setSelection(this.settings.htmlEnabled);
				this.rtfCheck.setSelection(this.settings.rtfEnabled);
				this.otherCheck.setSelection(this.settings.otherEnabled);
				this.otherTypeText.setText(this.settings.otherText);
				this.timeFilterCheck.setSelection(this.settings.timeFilterEnabled);
				// Months pass straight between SearchFilter and DateTime, so the stored month uses
				// DateTime's zero-based numbering, where January is 0.
				this.startDate.setYear(this.settings.startYear);
				this.startDate.setMonth(this.settings.startMonth);
				this.startDate.setDay(this.settings.startDay);
				this.endDate.setYear(this.settings.endYear);
				this.endDate.setMonth(this.settings.endMonth);
				this.endDate.setDay(this.settings.endDay);
				this.folderFilterCheck.setSelection(this.settings.folderFilterEnabled);
				this.folderText.setText(this.settings.folder);
				this.hiddenFolderText.setText(this.settings.hiddenFolder);
			}
		} else {
			if (this.settings != null) {
				this.settings.typeFilterEnabled = this.typeFilterCheck.getSelection();
				this.settings.xlsxEnabled = this.xlsxCheck.getSelection();
				this.settings.xlsEnabled = this.xlsCheck.getSelection();
				this.settings.docxEnabled = this.docxCheck.getSelection();
				this.settings.docEnabled = this.docCheck.getSelection();
				this.settings.pptxEnabled = this.pptxCheck.getSelection();
				this.settings.pptEnabled = this.pptCheck.getSelection();
				this.settings.wriEnabled = this.wriCheck.getSelection();
				this.settings.pdfEnabled = this.pdfCheck.getSelection();
				this.settings.txtEnabled = this.txtCheck.getSelection();
				this.settings.csvEnabled = this.csvCheck.getSelection();
				this.settings.htmlEnabled = this.htmlCheck.getSelection();
				this.settings.rtfEnabled = this.rtfCheck.getSelection();
				this.settings.otherEnabled = this.otherCheck.getSelection();
				this.settings.otherText = this.otherTypeText.getText();
				Translator.getInstance();
				// refreshState fills an empty other-type field with the translated hint as real
				// text, so without this check an untouched field would save the hint as a file
				// type. For example, an empty otherText is loaded, the hint is shown, OK is
				// pressed, and an empty string is saved back.
				if (Translator.translate("FilterDlgTxtFileTypeInit")
						.equals(this.settings.otherText)) {
					this.settings.otherText = "";
				}

				this.settings.timeFilterEnabled = this.timeFilterCheck.getSelection();
				this.settings.startYear = this.startDate.getYear();
				this.settings.startMonth = this.startDate.getMonth();
				this.settings.startDay = this.startDate.getDay();
				this.settings.endYear = this.endDate.getYear();
				this.settings.endMonth = this.endDate.getMonth();
				this.settings.endDay = this.endDate.getDay();
				this.settings.folderFilterEnabled = this.folderFilterCheck.getSelection();
				this.settings.folder = this.folderText.getText();
				this.settings.hiddenFolder = this.hiddenFolderText.getText();
			}
		}
	}

	/**
	 * Must run after transferSettings(true). The update methods read the check boxes it has just
	 * set, and the hint is inserted only when the loaded other-type text is empty.
	 */
	final void refreshState() {
		this.updateTypeControls();
		this.updateTimeControls();
		this.updateFolderControls();
		if (this.otherTypeText.getText().isEmpty()) {
			Translator.getInstance();
			this.otherTypeText.setText(Translator.translate("FilterDlgTxtFileTypeInit"));
		}
	}

	/**
	 * All fourteen type widgets follow typeFilterCheck, while typeFilterCheck itself stays enabled
	 * so the user can switch the section back on.
	 */
	final void updateTypeControls() {
		this.xlsxCheck.setEnabled(this.typeFilterCheck.getSelection());
		this.xlsCheck.setEnabled(this.typeFilterCheck.getSelection());
		this.docxCheck.setEnabled(this.typeFilterCheck.getSelection());
		this.docCheck.setEnabled(this.typeFilterCheck.getSelection());
		this.pptxCheck.setEnabled(this.typeFilterCheck.getSelection());
		this.pptCheck.setEnabled(this.typeFilterCheck.getSelection());
		this.wriCheck.setEnabled(this.typeFilterCheck.getSelection());
		this.pdfCheck.setEnabled(this.typeFilterCheck.getSelection());
		this.txtCheck.setEnabled(this.typeFilterCheck.getSelection());
		this.csvCheck.setEnabled(this.typeFilterCheck.getSelection());
		this.htmlCheck.setEnabled(this.typeFilterCheck.getSelection());
		this.rtfCheck.setEnabled(this.typeFilterCheck.getSelection());
		this.otherCheck.setEnabled(this.typeFilterCheck.getSelection());
		this.otherTypeText.setEnabled(this.typeFilterCheck.getSelection());
	}

	/**
	 * The labels are disabled along with the date pickers so the whole time section looks inactive
	 * when timeFilterCheck is clear.
	 */
	final void updateTimeControls() {
		this.startDate.setEnabled(this.timeFilterCheck.getSelection());
		this.endDate.setEnabled(this.timeFilterCheck.getSelection());
		this.startLabel.setEnabled(this.timeFilterCheck.getSelection());
		this.endLabel.setEnabled(this.timeFilterCheck.getSelection());
	}

	/**
	 * Only the browse button and the visible folder text follow folderFilterCheck;
	 * hiddenFolderText is invisible, so its enabled state is left alone.
	 */
	final void updateFolderControls() {
		this.folderButton.setEnabled(this.folderFilterCheck.getSelection());
		this.folderText.setEnabled(this.folderFilterCheck.getSelection());
	}

	/**
	 * paths is a semicolon-separated list; an empty string returns false at once, without building
	 * a shell.
	 */
	public final boolean showDialog(String paths, String text) {
		this.confirmed = false;
		if (paths.isEmpty()) {
			return this.confirmed;
		} else {
			String label = AppUtil.buildLabel(paths, text);
			// Only the first entry goes to the folder browse listener, so "a;b" gives "a".
			String firstPath = paths.split(";")[0];
			Translator.getInstance();
			String caption = Translator.translate("FilterDlgCaption");
			Shell parent = this.getParent();
			this.shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE);
			this.shell.setText(caption);
			this.shell.setSize(562, 439);
			Point parentSize = parent.getSize();
			Point parentLocation = parent.getLocation();
			Point shellSize;
			shellSize = this.shell.getSize();

			// Centres on the parent using integer halving: a parent at (0,0) sized 1000x700 and a
			// 562x439 shell give x = 500-281 = 219 and y = 350-219 = 131.
			this.shell.setLocation(parentLocation.x + parentSize.x / 2 - shellSize.x / 2,
					parentLocation.y + parentSize.y / 2 - shellSize.y / 2);
			this.typeFilterCheck = new Button(this.shell, SWT.CHECK);
			this.typeFilterCheck.addSelectionListener(new FileTypeToggleListener(this));
			this.typeFilterCheck.setBounds(10, 10, 260, 30);
			Translator.getInstance();
			this.typeFilterCheck.setText(Translator.translate("FileTypeFilter"));
			Button cancelButton = new Button(this.shell, SWT.NONE);
			cancelButton.addSelectionListener(new FilterCancelListener(this));
			cancelButton.setBounds(469, 366, 77, 30);
			Translator.getInstance();
			cancelButton.setText(Translator.translate("Cancel"));
			Group group = new Group(this.shell, SWT.NONE);
			group.setBounds(15, 20, 531, 166);
			this.xlsCheck = new Button(group, SWT.CHECK);
			this.xlsCheck.setBounds(10, 22, 108, 30);
			this.xlsCheck.setText("*.xls");
			this.docCheck = new Button(group, SWT.CHECK);
			this.docCheck.setText("*.doc");
			this.docCheck.setBounds(10, 59, 108, 30);
			this.pptCheck = new Button(group, SWT.CHECK);
			this.pptCheck.setText("*.ppt");
			this.pptCheck.setBounds(10, 95, 108, 30);
			this.xlsxCheck = new Button(group, SWT.CHECK);
			this.xlsxCheck.setText("*.xlsx");
			this.xlsxCheck.setBounds(141, 22, 108, 30);
			this.docxCheck = new Button(group, SWT.CHECK);
			this.docxCheck.setText("*.docx");
			this.docxCheck.setBounds(141, 59, 108, 30);
			this.pptxCheck = new Button(group, SWT.CHECK);
			this.pptxCheck.setText("*.pptx");
			this.pptxCheck.setBounds(141, 95, 108, 30);
			this.wriCheck = new Button(group, SWT.CHECK);
			this.wriCheck.setText("*.wri");
			this.wriCheck.setBounds(255, 22, 108, 30);
			this.pdfCheck = new Button(group, SWT.CHECK);
			this.pdfCheck.setText("*.pdf");
			this.pdfCheck.setBounds(255, 59, 108, 30);
			this.txtCheck = new Button(group, SWT.CHECK);
			this.txtCheck.setText("*.txt");
			this.txtCheck.setBounds(255, 95, 108, 30);
			this.csvCheck = new Button(group, SWT.CHECK);
			this.csvCheck.setText("*.csv");
			this.csvCheck.setBounds(384, 22, 137, 30);
			this.htmlCheck = new Button(group, SWT.CHECK);
			this.htmlCheck.setText("*.htm;*.html");
			this.htmlCheck.setBounds(384, 59, 137, 30);
			this.rtfCheck = new Button(group, SWT.CHECK);
			this.rtfCheck.setText("*.rtf");
			this.rtfCheck.setBounds(384, 95, 137, 30);
			this.otherCheck = new Button(group, SWT.CHECK);
			this.otherCheck.setText("other");
			this.otherCheck.setBounds(10, 130, 94, 30);
			this.otherTypeText = new Text(group, SWT.BORDER);
			// The text starts grey, which also colours the hint that refreshState may place here.
			this.otherTypeText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
			this.otherTypeText.addKeyListener(new FilterTextKeyListener(this));
			this.otherTypeText.setBounds(110, 130, 411, 30);
			this.timeFilterCheck = new Button(this.shell, SWT.CHECK);
			this.timeFilterCheck.addSelectionListener(new TimeFilterCheckListener(this));
			Translator.getInstance();
			this.timeFilterCheck.setText(Translator.translate("TimeFilter"));
			this.timeFilterCheck.setBounds(10, 186, 260, 30);
			group = new Group(this.shell, SWT.NONE);
			group.setBounds(15, 199, 531, 74);
			this.startLabel = new Label(group, SWT.CENTER);
			Translator.getInstance();
			this.startLabel.setText(Translator.translate("StartDate"));
			this.startLabel.setBounds(16, 29, 73, 30);
			this.endLabel = new Label(group, SWT.VERTICAL);
			Translator.getInstance();
			this.endLabel.setText(Translator.translate("EndDate"));
			this.endLabel.setBounds(282, 29, 86, 30);
			this.startDate = new DateTime(group, SWT.DATE | SWT.DROP_DOWN);
			// This start date is used only when settings is null, because transferSettings(true)
			// overwrites both dates otherwise; in that case endDate keeps the widget's own
			// default.
			this.startDate.setDate(1946, 1, 14);
			this.startDate.setBounds(95, 29, 151, 30);
			this.endDate = new DateTime(group, SWT.DATE | SWT.DROP_DOWN);
			this.endDate.setBounds(385, 29, 120, 30);

			Button button = new Button(this.shell, SWT.NONE);
			button.addSelectionListener(new FilterOkListener(this));
			button.setText("OK");
			button.setBounds(377, 366, 77, 30);
			button = new Button(this.shell, SWT.NONE);
			button.addSelectionListener(new FilterResetListener(this));
			Translator.getInstance();
			button.setText(Translator.translate("Reset"));
			button.setBounds(287, 366, 77, 30);
			group = new Group(this.shell, SWT.NONE);
			group.setBounds(15, 279, 531, 76);
			this.folderButton = new Button(group, SWT.NONE);
			// The browse listener receives the label built from paths and text, and the first
			// path, both computed above.
			this.folderButton.addSelectionListener(new BrowseFolderListener(this, label, firstPath));
			Translator.getInstance();
			this.folderButton.setText(Translator.translate("FilterFolderBtn"));
			this.folderButton.setBounds(10, 30, 128, 34);
			this.hiddenFolderText = new Text(group, SWT.BORDER | SWT.MULTI);
			this.hiddenFolderText.setVisible(false);
			this.hiddenFolderText.setBounds(161, 22, 360, 44);
			this.folderText = new Text(group, SWT.BORDER | SWT.MULTI);
			this.folderText.setEditable(false);
			this.folderText.setBounds(161, 22, 360, 44);
			this.folderFilterCheck = new Button(group, SWT.CHECK);
			this.folderFilterCheck.setBounds(0, 0, 260, 22);
			this.folderFilterCheck.addSelectionListener(new FolderFilterCheckListener(this));
			Translator.getInstance();
			this.folderFilterCheck.setText(Translator.translate("FilterFolderGrp"));
			// Settings are loaded only after every widget exists, and then refreshState applies
			// the enabled states that depend on them.
			this.shell.open();
			this.transferSettings(true);
			this.refreshState();
			Display display = parent.getDisplay();

			// Blocks until a listener closes the shell, so the confirmed flag is read only
			// afterwards.
			while (!this.shell.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}

			return this.confirmed;
		}
	}
}
