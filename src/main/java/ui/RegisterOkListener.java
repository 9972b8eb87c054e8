/*
 * Checks the typed license key when OK is pressed and shows the translated outcome in a message
 * box. An empty field skips the check and reports "Wronglic". Only the result codes "2" and "3"
 * from LicenseManager.checkLicense count as success: the trimmed key is then stored as the state
 * code, config.xml is saved, the license is saved, registered is set and the dialog shell closes.
 * Every other result leaves the dialog open for another try.
 */
package ui;

import app.core.ConfigStore;
import app.core.LicenseManager;
import lang.Translator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;

final class RegisterOkListener extends SelectionAdapter { 

	private RegisterDialog dialog;

	RegisterOkListener(RegisterDialog registerDialog) {
		dialog=registerDialog;
	}

	public final void widgetSelected(SelectionEvent event) {
		boolean flag=false;
		
		String retVal = "Wronglic";
		
		// A field holding only spaces is not empty here, so it reaches checkLicense as an empty
		// trimmed key.
		if (dialog.licenseText.getText().isEmpty()) {
		} else {

			retVal = LicenseManager.checkLicense(dialog.licenseText.getText().trim());
			
			if ("0".equals(retVal)) {
				flag = false;
				retVal = "Wronglic";
			} else if ("1".equals(retVal)) {
				flag = false;
				retVal = "AllLicUsed";
			} else if ("2".equals(retVal) || "3".equals(retVal)) {
				flag = true;
				retVal = "Thankyou";
			} else if ("99".equals(retVal) || "999".equals(retVal)) {
				flag = false;
				retVal = "ServerError";
			} else if ("100".equals(retVal)) {
				flag = false;
				retVal = "OfflineError";
			} else {
				flag = false;
				retVal = "GeneralError";
			}
		}
			
		if (flag) {
			
			MessageBox messageBox = new MessageBox(dialog.shell, SWT.OK|SWT.ICON_INFORMATION);
			messageBox.setMessage(Translator.getInstance().translate(retVal));
			messageBox.open();

			ConfigStore.open("config.xml");
			ConfigStore.setStateCode(dialog.licenseText.getText().trim());
			ConfigStore.open("config.xml");
			ConfigStore.saveToFile("config.xml");
			
			LicenseManager.saveLicense(dialog.licenseText.getText().trim());
			dialog.registered = true;
			dialog.shell.close();
			
			} else {
			MessageBox messageBox = new MessageBox(dialog.shell, SWT.OK|SWT.ICON_INFORMATION);
			messageBox.setMessage(Translator.getInstance().translate(retVal));
			messageBox.open();
		}
	}
	
}
