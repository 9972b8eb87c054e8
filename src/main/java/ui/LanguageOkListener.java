/*
 * When OK is pressed, stores the combo's current text in the dialog's selectedLanguage and then
 * closes the dialog shell, which ends chooseLanguage's event loop.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class LanguageOkListener extends SelectionAdapter { 
	
	private LanguageDialog dialog;

	LanguageOkListener(LanguageDialog languageDialog) {
		dialog=languageDialog;
	}

	public final void widgetSelected(SelectionEvent event) {
		
		dialog.selectedLanguage = dialog.languageCombo.getText();
		
		dialog.shell.close();
	}
}
