/*
 * Finishes the UI side of an index run and records its outcome in config.xml. In both outcomes it
 * first marks the main UI stopped and enables the search button. Result code 1 resets stored
 * progress to "0" and shows a cancelled notice. Any other code clears stoppedAt, stores progress
 * "100" and error group 0, and fills the label, progress bar and tooltip. In SERVICE resident mode
 * it also launches a batch file. Then it stores the skip flag, interrupted file name and result
 * code, saves settings, and may create the status display.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

import app.core.ConfigStore;

/**
 * GUI runnable for index creation finished
 */
final class IndexFinishedRunnable implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param iRet1
     *            return code
     */
    IndexFinishedRunnable(final MainUI ui1, final int iRet1)
    {
        this.ui = ui1;
        this.result = iRet1;
    }

    /**
     * Update GUI components after indexing.
     */
    @Override
    public final void run()
    {
        if (AppUtil.debugMode)
        {
            System.out.println("OnCreateDirIndexFinished run syncExec");
        }

        // These two calls run before the branch, so the search button comes back even after a
        // cancelled run.
        MainUI.instance.setStopped(true);
        MainUI.updateSearchButton(true);

        // result code 1: indexing was cancelled
        if (result == 1)
        {
            if (AppUtil.debugMode)
            {
                System.out.println("OnCreateDirIndexFinished "
                        + "run syncExec progress 0");
            }

            ConfigStore.open("config.xml");
            ConfigStore.setProgress("0");

            // Only the dialog is skipped without a live shell; the progress reset above has
            // already been stored.
            if (MainUI.shell != null && !MainUI.shell.isDisposed())
            {
                MessageBox laMessageBox = new MessageBox(MainUI.shell,
                        SWT.ICON_INFORMATION | SWT.OK);
                laMessageBox.setText(MainUI.localize("Info"));
                laMessageBox.setMessage(MainUI.localize("MdmTool_FileCancelled"));
                laMessageBox.open();
            }
        }
        else
        {
            if (AppUtil.debugMode)
            {
                System.out.println("OnCreateDirIndexFinished "
                        + "run syncExec progress 100");
            }

            // Clearing this makes the later setInterruptedFileName store an empty name after a
            // full run. With code 1, the existing stoppedAt is stored instead.
            ui.stoppedAt = "";

            ConfigStore.open("config.xml");
            ConfigStore.setProgress("100");

            ConfigStore.open("config.xml");
            ConfigStore.setErrGroupIndex(0);

            if (!MainUI.statusLabel.isDisposed())
            {
                MainUI.statusLabel.setText(
                        MainUI.localize("DirIndexCreated"));
            }

            if (!MainUI.resultView.getProgressBar().isDisposed())
            {
                // The bar is filled to match the stored progress of "100".
                MainUI.resultView.getProgressBar().setSelection(100);
            }

            // The tooltip is set once with true and once with false, the same pair used for status
            // updates elsewhere.
            TrayManager.setTooltip(
                    MainUI.localize("DirIndexCreated"), true);
            TrayManager.setTooltip(
                    MainUI.localize("DirIndexCreated"), false);

            ConfigStore.open("config.xml");

            // The stored mode is compared with the enum ordinal, so reordering StartupMode
            // constants changes which stored value matches.
            if (ConfigStore.getResidentMode()
                    == StartupMode.SERVICE.ordinal())
            {
                String batchName = AppUtil.runServiceBat;
                try
                {
                    // Runtime.exec splits this string on whitespace. An exception is only printed
                    // and does not stop the config writes below.
                    Runtime.getRuntime()
                        .exec("cmd /c start " + batchName);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // These writes run for every result code.
        ConfigStore.open("config.xml");
        ConfigStore.setInterruptedFileSkipFlag(0);
        ConfigStore.open("config.xml");
        ConfigStore.setInterruptedFileName(ui.stoppedAt);
        ConfigStore.open("config.xml");
        ConfigStore.setLasttimeReturnValue(result);

        // Saving comes after every setter, so all values above reach the file together.
        ConfigStore.open("config.xml").saveSettings();
 
        // StatusDisplay is created only when the tray is not ready and the tray program setting is
        // exactly "1".
        if (!MainUI.isTrayReady())
        {
            ConfigStore.open("config.xml");
            if ("1".equals(ConfigStore.getTrayProgram()))
            {
                StatusDisplay.create();
            }
        }

    }

    /**
     * MainUI class object
     */
    private MainUI ui;

    /**
     * indexing process result code.
     */
    private final int result;

}
