/*
 * Modal dialog that lets the user pick which file types to search, backed by a SearchFilter the
 * caller passes in. showDialog builds one check box per type plus a free-text field for other
 * types, copies the filter into these widgets, and blocks in an event loop until a button listener
 * closes the shell. The listeners work through the package-private fields. OK copies the widgets
 * back into the filter and sets confirmed, and Cancel leaves the filter untouched. Reset calls the
 * filter's reset and reloads the widgets. showDialog returns the confirmed flag.
 */
package ui;

import app.core.SearchFilter;
import lang.Translator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/*
 * 文件选择对话框，用于指定需要搜索的文件类型
 * 
 */
public final class FileSelectDialog extends Dialog {
	Shell shell;
	/**
	 * Only the OK listener sets this to true, and showDialog clears it on entry, so each call
	 * starts unconfirmed.
	 */
	boolean confirmed;
	/**
	 * May be null; transferSettings then does nothing in either direction until the Reset listener
	 * creates a filter.
	 */
	SearchFilter settings = null;
	private Button xlsCheck;
	private Button xlsxCheck;
	private Button docCheck;
	private Button docxCheck;
	private Button pptCheck;
	private Button pptxCheck;
	private Button wriCheck;
	private Button pdfCheck;
	private Button txtCheck;
	private Button csvCheck;
	private Button htmlCheck;
	private Button rtfCheck;
	Button otherCheck;
	Text otherText;

	public FileSelectDialog(Shell parent, SearchFilter settings) {
		super(parent, SWT.NONE);
		this.settings = settings;
	}

	/**
	 * true copies the filter into the widgets and false copies the widgets into the filter. The
	 * widgets must exist, so call it only after showDialog has created them and before the shell
	 * is disposed.
	 */
	final void transferSettings(boolean showSettings) {
		if (showSettings) {
			if (this.settings != null) {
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
				this.otherText.setText(this.settings.otherText);
			}
		} else {
			if (this.settings != null) {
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
				this.settings.otherText = this.otherText.getText();
				Translator.getInstance();
				// The translated hint is never kept as a file type: if the field holds exactly
				// that text, an empty string is stored instead.
				if (Translator.translate("FilterDlgTxtFileTypeInit").equals(this.settings.otherText)) {
					this.settings.otherText = "";
				}
			}
		}
	}

	/**
	 * Sets the hint as the field's placeholder message rather than its text, so getText does not
	 * return it.
	 */
	final void showHint() {
		Translator.getInstance();
		this.otherText.setMessage(Translator.translate("FilterDlgTxtFileTypeInit"));
	}

	public final boolean showDialog() {
		// Cleared first so that a dialog object used for a second call does not return the
		// previous result.
		this.confirmed = false;
		Translator.getInstance();
		String caption = Translator.translate("FileSelectDlg");
		Shell parent = this.getParent();
		this.shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.TITLE);
		this.shell.setText(caption);
		this.shell.setSize(562, 283);
		Point parentSize = parent.getSize();
		Point parentLocation = parent.getLocation();
		Point shellSize = this.shell.getSize();
		// Centres on the parent: a parent at (100,50) sized 800x600 and a 562x283 shell give x =
		// 100+400-281 = 219 and y = 50+300-141 = 209.
		this.shell.setLocation(parentLocation.x + parentSize.x / 2 - shellSize.x / 2,
				parentLocation.y + parentSize.y / 2 - shellSize.y / 2);
		Button cancelButton = new Button(this.shell, SWT.NONE);
		cancelButton.addSelectionListener(new CancelSelectListener(this));
		cancelButton.setBounds(446, 207, 100, 30);
		Translator.getInstance();
		cancelButton.setText(Translator.translate("Cancel"));
		this.xlsCheck = new Button(this.shell, SWT.CHECK);
		this.xlsCheck.setBounds(10, 22, 108, 30);
		this.xlsCheck.setText("*.xls");
		this.docCheck = new Button(this.shell, SWT.CHECK);
		this.docCheck.setText("*.doc");
		this.docCheck.setBounds(10, 59, 108, 30);
		this.pptCheck = new Button(this.shell, SWT.CHECK);
		this.pptCheck.setText("*.ppt");
		this.pptCheck.setBounds(10, 95, 108, 30);
		this.xlsxCheck = new Button(this.shell, SWT.CHECK);
		this.xlsxCheck.setText("*.xlsx");
		this.xlsxCheck.setBounds(141, 22, 108, 30);
		this.docxCheck = new Button(this.shell, SWT.CHECK);
		this.docxCheck.setText("*.docx");
		this.docxCheck.setBounds(141, 59, 108, 30);
		this.pptxCheck = new Button(this.shell, SWT.CHECK);
		this.pptxCheck.setText("*.pptx");
		this.pptxCheck.setBounds(141, 95, 108, 30);
		this.wriCheck = new Button(this.shell, SWT.CHECK);
		this.wriCheck.setText("*.wri");
		this.wriCheck.setBounds(255, 22, 108, 30);
		this.pdfCheck = new Button(this.shell, SWT.CHECK);
		this.pdfCheck.setText("*.pdf");
		this.pdfCheck.setBounds(255, 59, 108, 30);
		this.txtCheck = new Button(this.shell, SWT.CHECK);
		this.txtCheck.setText("*.txt");
		this.txtCheck.setBounds(255, 95, 108, 30);
		this.csvCheck = new Button(this.shell, SWT.CHECK);
		this.csvCheck.setText("*.csv");
		this.csvCheck.setBounds(384, 22, 137, 30);
		this.htmlCheck = new Button(this.shell, SWT.CHECK);
		this.htmlCheck.setText("*.htm;*.html");
		this.htmlCheck.setBounds(384, 59, 137, 30);
		this.rtfCheck = new Button(this.shell, SWT.CHECK);
		this.rtfCheck.setText("*.rtf");
		this.rtfCheck.setBounds(384, 95, 137, 30);
		this.otherCheck = new Button(this.shell, SWT.CHECK);
		this.otherCheck.setText("other");
		this.otherCheck.setBounds(10, 130, 94, 30);
		this.otherText = new Text(this.shell, SWT.BORDER);
		// The text starts grey, and the key listener turns it black once the user types.
		this.otherText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
		this.otherText.addKeyListener(new OtherTypeKeyListener(this));
		this.otherText.setBounds(110, 130, 411, 30);
		Button button = new Button(this.shell, SWT.NONE);
		button.addSelectionListener(new OkSelectListener(this));
		button.setText("OK");
		button.setBounds(331, 207, 100, 30);
		button = new Button(this.shell, SWT.NONE);
		button.addSelectionListener(new ResetSelectListener(this));
		Translator.getInstance();
		button.setText(Translator.translate("Reset"));
		button.setBounds(218, 207, 100, 30);
		// Settings are copied in only after every check box and the text field exist, because
		// transferSettings dereferences each of them.
		this.shell.open();
		this.transferSettings(true);
		this.showHint();
		Display display = parent.getDisplay();

		// Blocks the caller until a listener closes the shell, so confirmed is read only after
		// that.
		while (!this.shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		return this.confirmed;
	}
}
