package ui;

/**
 * GUI runnable for reloading the home button image
 */
final class ReloadHomeButtonRunnable implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param reload
     *            reload file index
     */
    ReloadHomeButtonRunnable(final MainUI ui1, final boolean reload)
    {
        this.reload = reload;
    }

    /**
     * Reload file index.
     */
    @Override
    public final void run()
    {
        if (MainUI.shell == null || MainUI.shell.isDisposed())
        {
            return;
        }
        String lcPath = "";
        if (this.reload)
        {
            MainUI.homeButton.redraw();
        }
        else
        {
            lcPath = MainUI.getHomeResourcePath();
            MainUI.homeButton.disposeImage();
            MainUI.homeButton.loadImage(
                    MainUI.instance.getClass().getResourceAsStream(lcPath));
        }
    }

    /**
     * reload index file.
     */
    private final boolean reload;

}
