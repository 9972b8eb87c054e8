/*
 * Selection handler that marks its LicenseDialog as licensed and then closes that dialog's shell.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DialogCloseAdapter extends SelectionAdapter {
    private LicenseDialog owner;

    DialogCloseAdapter(LicenseDialog dialog) {
        owner = dialog;
    }

    public final void widgetSelected(SelectionEvent e) {
        owner.licensed = true;
        owner.shell.close();
    }
}
