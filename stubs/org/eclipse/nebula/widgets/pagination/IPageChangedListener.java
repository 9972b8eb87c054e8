// Stand-in for Eclipse Nebula Pagination's IPageChangedListener (only the parts this project uses)
package org.eclipse.nebula.widgets.pagination;

/**
 * Listener for the changes of a PageableController.
 */
public interface IPageChangedListener {

	void pageIndexChanged(int oldPageIndex, int newPageIndex, PageableController controller);

	void pageSizeChanged(int oldPageSize, int newPageSize, PageableController controller);

	void totalElementsChanged(long oldTotalElements, long newTotalElements, PageableController controller);

	// Never called, as this version does not sort
	void sortChanged(String sortProperty, String sortDirection, int oldPageIndex, int newPageIndex,
			PageableController controller);
}
