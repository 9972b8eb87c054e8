// Stand-in for Eclipse Nebula Pagination's IPageLoader (only the parts this project uses)
package org.eclipse.nebula.widgets.pagination;

/**
 * Loads the controller's current page.
 */
public interface IPageLoader {

	Object loadPage(PageableController controller);
}
