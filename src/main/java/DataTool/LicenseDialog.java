package DataTool;

import lang.Translator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class LicenseDialog extends Dialog {

    Shell shell;
    LicenseChecker licenseChecker;
    Text licenseInput;
    boolean accepted = false;

    Text statusText;

    private LicenseDialog(Shell parent, int style) {
        super(parent, SWT.NONE);
    }

    public LicenseDialog(Shell parent) {
        this(parent, 0);
    }

    public final void setLicenseChecker(LicenseChecker licCheck) {
        licenseChecker = licCheck;
    }

    public final boolean open() {
        Translator trans = Translator.getInstance();
        String msg = trans.translate("AboutMeDlgCaption");

        Shell parent = getParent();
        shell = new Shell(parent, SWT.TITLE | SWT.APPLICATION_MODAL);
        shell.setSize(466, 172);
        shell.setText(msg);
        Point parentPoint = parent.getSize();
        Point rootPoint = parent.getLocation();
        Point selfPoint = shell.getSize();

        // Center the dialog over its parent
        int x = rootPoint.x + (parentPoint.x / 2) - (selfPoint.x / 2);
        int y = rootPoint.y + (parentPoint.y / 2) - (selfPoint.y / 2);
        shell.setLocation(x, y);

        Button cancelButton = new Button(shell, SWT.NONE);
        cancelButton.addSelectionListener(new LicenseCancelListener(this));
        cancelButton.setBounds(369, 106, 81, 28);
        cancelButton.setText(trans.translate("Cancel"));

        Button okButton = new Button(shell, SWT.NONE);
        okButton.addSelectionListener(new LicenseOkListener(this));
        okButton.setBounds(264, 106, 81, 28);
        okButton.setText("OK");

        licenseInput = new Text(shell, SWT.BORDER);
        licenseInput.setBounds(10, 10, 440, 40);
        licenseInput.setMessage(trans.translate("DataToolInputLic"));

        statusText = new Text(shell, SWT.MULTI | SWT.WRAP);
        statusText.setBounds(10, 56, 440, 44);
        statusText.setEditable(false);

        shell.open();

        Display display = parent.getDisplay();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }

        return accepted;
    }

}
