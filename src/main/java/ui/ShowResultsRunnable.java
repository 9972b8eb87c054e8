package ui;

import java.util.List;

/**
 * GUI runnable for showing the search results
 */
final class ShowResultsRunnable implements Runnable
{
    /**
     * Constructor.
     * 
     * @param ui1
     *            of MainUI
     * @param sTime1
     *            output message of start up time
     * @param slist1
     *            output message  of searching 
     * @param rootName1
     *            name of root folder from which indexing started
     * @param statement
     *            search statement entered by user
     */
    ShowResultsRunnable(final MainUI ui1, final String sTime1,
            final List slist1, final String rootName1, final String statement)
    {
        this.ui = ui1;
        this.sTime = sTime1;
        this.slist = slist1;
        this.rootName = rootName1;
        this.statement = statement;
    }

    /**
     * Start file indexing.
     */
    @Override
    public final void run()
    {
        MainUI.updateSearchButton(true);

        if (MainUI.resultCount > 1)
        {
            MainUI.setSortItemsEnabled(true);
        }
        else
        {
            MainUI.setSortItemsEnabled(false);
        }

        if (!MainUI.statusLabel.isDisposed())
        {
            MainUI.statusLabel.setData("time", sTime);
        }

        ui.showResults(slist, rootName, statement);
    }

    /**
     * MainUI class object
     */
    private MainUI ui;

    /**
     * output start up time
     */
    private final String sTime;

    /**
     * list of output message of searching result
     */
    private final List slist;

    /**
     * index root path name
     */
    private final String rootName;

    /**
     * search statement
     */
    private final String statement;
}
