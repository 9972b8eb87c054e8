package DeleteTool;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ShellDisposeListener implements Listener {

    ShellDisposeListener() {}

    @Override
    public final void handleEvent(Event e) {
        DeleteTool_2.cleanup();
    }
}
