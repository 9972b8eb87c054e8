package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import app.core.ConfigStore;

/**
 * Start new indexing menu listener
 */
final class StartIndexListener extends SelectionAdapter
{
    /**
     * Scan all doc files and update file index information.
     * 
     * @param arg0
     *            an SelectionEvent object.
     */
    @Override
    public final void widgetSelected(final SelectionEvent arg0)
    {
        // update all file index includes setting changed and files changed.
        ConfigStore.open("config.xml");
        // With the tray program on and manual resident mode, the update is only flagged through
        // indexUpdateDue and no thread starts here.
        if ("1".equals(ConfigStore.getTrayProgram()))
        {
            ConfigStore.open("config.xml");
            if (ConfigStore.getResidentMode() == StartupMode.MANUAL
                    .ordinal())
            {
                AppUtil.indexUpdateDue = true;
                return;
            }
        }

        IndexUpdateThread thread = new IndexUpdateThread();
        // searchOption is set before configure, which receives it.
        MainUI.searchOption = AppUtil.optionUpdateIndex;
        thread.configure(MainUI.instance, MainUI.searchOption);
        thread.start();

    }

}
