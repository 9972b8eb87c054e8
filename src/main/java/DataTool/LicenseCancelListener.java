package DataTool;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class LicenseCancelListener extends SelectionAdapter {

    private LicenseDialog dialog;

    LicenseCancelListener(LicenseDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public final void widgetSelected(SelectionEvent e) {
        dialog.shell.close();
        dialog.accepted = false;
    }

}
