package DataTool;

import lang.Translator;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class LicenseOkListener extends SelectionAdapter {

    private LicenseDialog dialog;

    LicenseOkListener(LicenseDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public final void widgetSelected(SelectionEvent e) {
        String lic = dialog.licenseInput.getText();
        int index = lic.indexOf("-");
        if (index < 0) {
            Translator trans = Translator.getInstance();
            dialog.statusText.setText(trans.translate("DataToolWrongLic"));
            return;
        }

        String[] strs = lic.split("-");
        if (strs.length < 2) {
            Translator trans = Translator.getInstance();
            dialog.statusText.setText(trans.translate("DataToolWrongLic"));
            return;
        }
        String ver = strs[0];
        String sign = strs[1];

        if (dialog.licenseChecker.check(ver, sign)) {
            dialog.licenseChecker.store(lic);
            dialog.licenseChecker.save();
            dialog.shell.close();
            dialog.accepted = true;
        }
        else {
            Translator trans = Translator.getInstance();
            dialog.statusText.setText(trans.translate("DataToolWrongLic"));
        }
    }
}
