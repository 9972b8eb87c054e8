package ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.pagination.PageableController;
import org.eclipse.nebula.widgets.pagination.collections.PageResult;
import org.eclipse.nebula.widgets.pagination.collections.PageResultLoaderList;

/**
 * Search text and build the search result pages.
 */
final class PagedItemLoader extends PageResultLoaderList
{
    /**
     * Overall search result the whole file list.
     */
    private final List items;

    /**
     * Constructor.
     * 
     * @param ui1
     *            the current ui object.
     * @param search1
     *            list passed to the base loader.
     * @param items1
     *            search result whole list.
     */
    PagedItemLoader(final MainUI ui1, final List search1, final List items1)
    {
        super(search1);
        this.items = items1;
    }

    /**
     * Load page result records each time when user moves pages.
     * 
     * @param controller:
     *            an controller specifying current page status.
     * @return current page search result.
     */
    public final PageResult loadPage(final PageableController controller)
    {
        if (AppUtil.debugMode)
        {
            System.out.println("set pageloader...");
        }

        int pagenumurl = controller.getCurrentPage();

        final int pageSizeLocal = AppUtil.pageSize;

        // The page size is set from AppUtil.pageSize on every load, replacing whatever the
        // controller held.
        controller.setPageSize(pageSizeLocal);

        if (AppUtil.debugMode)
        {
            System.out.println("current page:" + String.valueOf(pagenumurl));
        }

        final List searchitems = new ArrayList();

        // Pages are zero-based: with page size 50 and 120 items, page 2 covers indexes 100 to 119,
        // and a page past the end yields an empty list.
        for (int i = pagenumurl * pageSizeLocal; i < Math
                .min(pagenumurl * pageSizeLocal
                        + pageSizeLocal, items.size()); i++)
        {

            SearchEntry se =
                    (SearchEntry) items.get(i);

            searchitems.add(se);

        }

        // The total is the size of items, not of the list given to the base loader, so page counts
        // follow items.
        final PageResult result =
                new PageResult(searchitems, items
                        .size());
        return result;

    }

}
