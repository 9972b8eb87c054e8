// Stand-in for Eclipse Nebula Pagination's collections.PageResultLoaderList (only the parts this project uses)
package org.eclipse.nebula.widgets.pagination.collections;

import java.util.List;

import org.eclipse.nebula.widgets.pagination.IPageLoader;
import org.eclipse.nebula.widgets.pagination.PageableController;

/**
 * Loader that cuts the controller's current page out of a list.
 */
public class PageResultLoaderList implements IPageLoader {
	private final List<?> items;

	public PageResultLoaderList(final List<?> items) {
		this.items = items;
	}

	@Override
	public PageResult loadPage(final PageableController controller) {
		final int from = Math.min(controller.getPageOffset(), items.size());
		final int to = Math.min(from + controller.getPageSize(), items.size());
		return new PageResult(items.subList(from, to), items.size());
	}
}
