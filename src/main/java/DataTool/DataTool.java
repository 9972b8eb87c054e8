package DataTool;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public final class DataTool {

    public static void main(String[] args) {
        Display display = new Display();
        Shell shell = new Shell(display);
        // Centre the licence dialog on the screen
        shell.setBounds(display.getPrimaryMonitor().getBounds());

        LicenseDialog dialog = new LicenseDialog(shell);
        dialog.setLicenseChecker(new LicenseChecker());
        dialog.open();

        display.dispose();
    }
}
