/*
 * Closes the register dialog's shell and leaves its registered flag untouched, which ends
 * showRegister's event loop.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class RegisterCancelListener extends SelectionAdapter { 
	
	private RegisterDialog dialog;

	RegisterCancelListener(RegisterDialog registerDialog) {
		dialog=registerDialog;
	}

	public final void widgetSelected(SelectionEvent event) {
		
		
		dialog.shell.close();
	}
}
