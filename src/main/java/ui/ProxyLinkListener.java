/*
 * When its link is selected, opens a proxy settings dialog owned by the register dialog's shell,
 * so that shell must still exist.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ProxyLinkListener extends SelectionAdapter { 
	
	private RegisterDialog dialog;

	ProxyLinkListener(RegisterDialog registerDialog) {
		dialog=registerDialog;
	}

	public final void widgetSelected(SelectionEvent event) {
		
		ProxySettingsDialog proxyDialog = new ProxySettingsDialog(dialog.shell);
		proxyDialog.open();
	}
}
