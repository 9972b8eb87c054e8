package DeleteTool;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CancelButtonListener extends SelectionAdapter {

    CancelButtonListener() {}

    public final void widgetSelected(SelectionEvent e) {
        DeleteTool_2.cancelled = true;
        DeleteTool_2.shell.close();
    }
}
