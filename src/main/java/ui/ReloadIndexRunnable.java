package ui;

/**
 * GUI runnable for reloading index file
 */
final class ReloadIndexRunnable implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param reload
     *            reload file index
     */
    ReloadIndexRunnable(final MainUI ui1, final boolean reload)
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
