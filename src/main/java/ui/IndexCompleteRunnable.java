/*
 * Reports the end of an index pass in the status label and tray tooltip, then may start a shutdown
 * countdown. The status text changes only when bFinish is set: "WillPause" if bCancel is also set,
 * otherwise "UpdateComplete". The shutdown check then runs regardless of both flags. It needs auto
 * shutdown enabled in config.xml and the timing type to be SPECIFIED_TIME.
 */
package ui;

import app.core.ConfigStore;

/**
 * GUI runnable for index completion
 */
final class IndexCompleteRunnable implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param bFinish1
     *            indexing finish
     * @param bCancel1
     *            pausing indexing
     * @param timingType1
     *            startup mode
     */
    IndexCompleteRunnable(final MainUI ui1, final boolean bFinish1,
            final boolean bCancel1, final StartupMode timingType1)
    {
        this.bFinish = bFinish1;
        this.bCancel = bCancel1;
        this.timingType = timingType1;
    }

    /**
     * Inform index task completed.
     */
    @Override
    public final void run()
    {
        // The empty value is never shown; when bFinish is false, neither the label nor the tooltip
        // is touched.
        String lcMessage = "";
        if (bFinish)
        {
            if (bCancel)
            {
                lcMessage = MainUI.localize("WillPause");

                // The disposed check keeps SWT from throwing on a label whose window is gone,
                // while the tray tooltip is still updated.
                if (!MainUI.statusLabel.isDisposed())
                {
                    MainUI.statusLabel.setText(lcMessage);
                }
                TrayManager.setTooltip(lcMessage, false);

            }
            else
            {    
                lcMessage = MainUI.localize("UpdateComplete");

                if (!MainUI.statusLabel.isDisposed())
                {
                    MainUI.statusLabel.setText(lcMessage);
                }
                TrayManager.setTooltip(lcMessage, false);

            }
        }

        ConfigStore.open("config.xml");
        // Both conditions must hold, so a MANUAL or SERVICE run never reaches the countdown even
        // with auto shutdown on.
        if (ConfigStore.isAutoShutdown()
                && timingType == StartupMode.SPECIFIED_TIME)
        {
            if (AppUtil.debugMode)
            {
                System.out.println(
                        "counting down to shutdown the computer................");
            }

            // Settings are written before the dialog opens, so they are stored before any shutdown
            // begins.
            ConfigStore.open("config.xml").saveSettings();

            final CountdownDialog countdown =
                    new CountdownDialog(MainUI.shell);
            countdown.showCountdown();

            // If the countdown does not complete, nothing further happens and the computer stays
            // on.
            if (countdown.isCompleted())
            {
                AppUtil.shutdownComputer();
                if (AppUtil.debugMode)
                {
                    System.out.println(
                            "counting down now................");
                }
            }
        }
    }

    /**
     * flag for update completion
     */
    private final boolean bFinish;

    /**
     * flag for indexing cancel button pressed
     */
    private final boolean bCancel;

    /**
     * indexing timing
     */
    private final StartupMode timingType;

}
