package DeleteTool;

import lang.Translator;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class StartButtonListener extends SelectionAdapter {

    StartButtonListener() {}

    public final void widgetSelected(SelectionEvent e) {
        String text = DeleteTool_2.startButton.getText();
        Translator trans = Translator.getInstance();
        if (text.equals(trans.translate("StartDelete"))) {
            DeleteTool_2.startButton.setEnabled(false);
            DeleteTool_2.startDeletion();
        }
        else {
            DeleteTool_2.cleanup();
            DeleteTool_2.shell.dispose();
        }
    }
}
