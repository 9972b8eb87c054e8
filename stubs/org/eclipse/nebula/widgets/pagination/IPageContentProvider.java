// Stand-in for Eclipse Nebula Pagination's IPageContentProvider (only the parts this project uses)
package org.eclipse.nebula.widgets.pagination;

import java.util.List;

/**
 * Takes the total count and the elements to show from a page the loader returned.
 */
public interface IPageContentProvider {

	long getTotalElements(Object page);

	List<?> getPaginatedList(Object page);
}
