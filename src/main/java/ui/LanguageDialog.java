/*
 * Shows a small modal window with a language combo and an OK button, preselected from a locale
 * code, and returns the chosen item's text. chooseLanguage builds the widgets, centers the window
 * on its parent and pumps the display until the shell is disposed. LanguageOkListener copies the
 * combo text into selectedLanguage before closing the shell, so the result stays null unless OK
 * was pressed.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public final class LanguageDialog extends Dialog {

	Shell shell;
    /**
     * Written by LanguageOkListener and returned by chooseLanguage; it stays null if OK is never
     * pressed.
     */
    String selectedLanguage;
	private String localeCode;

	/**
	 * Package-visible so that LanguageOkListener can read its text.
	 */
	Combo languageCombo;
	
	private LanguageDialog(Shell parent, int style) {
		super(parent, style);
	}

	public LanguageDialog(Shell shell, String localeCode) {
		this(shell, SWT.NONE);
		this.localeCode=localeCode;
	}

	/**
	 * Opens the dialog and returns the language name chosen by the user.
	 */
	public final String chooseLanguage() {
		Shell parentShell=getParent();
		shell=new Shell(parentShell, SWT.ON_TOP | SWT.APPLICATION_MODAL| SWT.TITLE);
		shell.setText("Language Selection");
        FormLayout formLayout = new FormLayout();
        formLayout.marginLeft = 10;
        formLayout.marginTop = 10;
        formLayout.marginRight = 10;
        formLayout.marginBottom = 10;
        shell.setLayout(formLayout);
        
        //OK button
        Button okButton = new Button(shell, SWT.NONE);
        okButton.addSelectionListener(new LanguageOkListener(this));
        okButton.setText("OK");
        
        //label
        Label promptLabel = new Label(shell, SWT.WRAP );
        promptLabel.setText("Select the language:");
		
        //combo box
        languageCombo=new Combo(shell, SWT.NONE);
        FormData comboData = new FormData();
        // The combo is vertically centered on the prompt label and placed 10 pixels to its right.
        comboData.top = new FormAttachment(promptLabel, 0, SWT.CENTER);
        comboData.left = new FormAttachment(promptLabel, 10, SWT.RIGHT);
        languageCombo.setLayoutData(comboData);
        
        // The Taiwan region list has three items and no Japanese; every other region adds Japanese
        // at index 3.
        if ("Taiwan".equals(RegionConfig.region)) {
			languageCombo.setItems(new String [] {"Chinese Simplified", "Chinese Traditional", "English"});
        } else {
        	languageCombo.setItems(new String [] {"Chinese Simplified", "Chinese Traditional", "English", "Japanese"});
        }
        // Maps the locale code to a combo index: "0" selects Chinese Simplified (0), "3" Chinese
        // Traditional (1), "2" English (2) and "1" Japanese (3); null or any other code falls back
        // to English.
        if ("1".equals((this.localeCode))) {
        	languageCombo.select(3);
        } else if ("2".equals(this.localeCode)) {
            languageCombo.select(2);
            } else if ("3".equals(this.localeCode)) {
                languageCombo.select(1);
                } else if ("0".equals(this.localeCode)) {
                    languageCombo.select(0);
                    } else{
                        languageCombo.select(2);
                        }
        
        // The Taiwan list has no index 3, so code "1" is redirected to index 1, Chinese
        // Traditional.
        if ("Taiwan".equals(RegionConfig.region)) {
            if ("1".equals((this.localeCode))) {
                    languageCombo.select(1);
            }
        }
        
        FormData okButtonData = new FormData();
        // The OK button sits 10 pixels below the combo with its right edge aligned to the combo's,
        // and it is 80 pixels wide.
        okButtonData.top = new FormAttachment(languageCombo, 10);
        okButtonData.right = new FormAttachment(languageCombo, 0, SWT.RIGHT);
        okButtonData.width = 80;
        okButton.setLayoutData(okButtonData);
        
        this.shell.pack(true);
        
        //set the position of dialog
        Point parentSize = parentShell.getSize();
        Point parentLoc = parentShell.getLocation();
        Point dialogSize = this.shell.getSize();
        shell.setLocation(parentLoc.x + parentSize.x / 2 - dialogSize.x
                / 2, parentLoc.y + parentSize.y / 2 - dialogSize.y / 2);
        
        shell.open();
        Display display = parentShell.getDisplay();
		while(!shell.isDisposed())
		{
		   if(!display.readAndDispatch()) display.sleep();
		}
        // Reached only after the shell has been disposed.
        return selectedLanguage;
	}

}
