package DeleteTool;

import ui.AppUtil;

final class ExitCommandThread extends Thread {

    private final String command;

    ExitCommandThread(String path) {
        super();
        command = path;
    }

    @Override
    public final void run() {
        try {
            Runtime.getRuntime().exec(new String[] {"cmd", "/c", command});
        }
        catch (Exception e) {
            AppUtil.logDebug(e.getMessage());
        }
    }
}
