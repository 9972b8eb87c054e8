/*
 * Shows a modal license-key window with a prompt label, a key field, a proxy-settings link and OK
 * and Cancel buttons, and reports whether a key was accepted. showRegister builds and lays out the
 * widgets, centers the shell on its parent and blocks in a display loop until the shell is
 * disposed. The listeners are given this dialog and work through its package-visible fields:
 * RegisterOkListener reads licenseText and sets registered, and both button listeners close shell.
 */
package ui;

import lang.Translator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class RegisterDialog extends Dialog {

	Shell shell;

	/**
	 * Read by RegisterOkListener, which trims its text before both checking and saving it.
	 */
	Text licenseText;
	
	/**
	 * Set to true only by RegisterOkListener after a key is accepted, and returned by
	 * showRegister.
	 */
	boolean registered = false;
	
	private RegisterDialog(Shell parent, int style) {
		super(parent, style);
	}

	public RegisterDialog(Shell shell) {
		this(shell, 0);
	}

	/**
	 * Opens the dialog and returns whether a license key was registered.
	 */
	public final boolean showRegister() {
		
		Shell parentShell=getParent();
		shell=new Shell(parentShell, SWT.ON_TOP | SWT.APPLICATION_MODAL| SWT.TITLE);
		shell.setText(Translator.getInstance().translate("Register"));
			
		//OK button
		Button okButton = new Button(shell, 0);
        okButton.addSelectionListener(new RegisterOkListener(this));
		okButton.setText("OK");
		
		Label label1 = new Label(shell, SWT.WRAP );
        label1.setText(Translator.getInstance().translate("Register"));

		licenseText = new Text(shell, SWT.BORDER);
		
		Button cancelButton = new Button(shell, 0);
		cancelButton.setText(Translator.getInstance().translate("Cancel"));
		cancelButton.addSelectionListener(new RegisterCancelListener(this));
		
		Link proxyLink = new Link(shell, SWT.NONE);

		licenseText.setMessage(Translator.getInstance().translate("LicenseKey"));
		String proxyText = Translator.getInstance().translate("ProxySetting");

		proxyLink.setText("<a>" + proxyText + "</a>");
		proxyLink.addSelectionListener(new ProxyLinkListener(this));
		

		FormLayout formLayout = new FormLayout();
        formLayout.marginLeft = 10;
        formLayout.marginTop = 10;
        formLayout.marginRight = 10;
        formLayout.marginBottom = 10;
        shell.setLayout(formLayout);
        
		// The key field is placed relative to the prompt label with a 10 pixel offset, and the
		// buttons below are attached to the proxy link and to each other, so moving one widget
		// also moves the widgets that depend on it.
		FormData formData1 = new FormData();
		formData1.top = new FormAttachment(label1, 0, 16777216);
		formData1.left = new FormAttachment(label1, 10, 131072);
		licenseText.setLayoutData(formData1);

		FormData formData3 = new FormData();
		// The proxy link sits 15 pixels under the prompt label and anchors the button row.
		formData3.top = new FormAttachment(label1, 15);
		proxyLink.setLayoutData(formData3);

		FormData cancelFormData = new FormData();
		cancelFormData.top = new FormAttachment(proxyLink, 0, 16777216);
		cancelFormData.right = new FormAttachment(licenseText, 0, 131072);
		cancelFormData.width = 100;
		cancelButton.setLayoutData(cancelFormData);

        // OK is attached 10 pixels away from the cancel button, and both buttons are 100 pixels
        // wide.
        FormData okFormData = new FormData();
        okFormData.top = new FormAttachment(proxyLink, 0, 16777216);
        okFormData.width = 100;
        okFormData.right = new FormAttachment(cancelButton, -10, 16384);
        okButton.setLayoutData(okFormData);
        
        shell.pack(true);
        
        //set the position of dialog
        Point parentSize = parentShell.getSize();
        Point parentLoc = parentShell.getLocation();
        Point dialogSize = shell.getSize();
        shell.setLocation(parentLoc.x + parentSize.x / 2 - dialogSize.x
                / 2, parentLoc.y + parentSize.y / 2 - dialogSize.y / 2);
        
        shell.open();
        Display display = parentShell.getDisplay();
		while(!shell.isDisposed())
		{
		   if(!display.readAndDispatch()) display.sleep();
		}
		// False unless RegisterOkListener accepted a key before the shell closed.
		return registered;
	}

}
