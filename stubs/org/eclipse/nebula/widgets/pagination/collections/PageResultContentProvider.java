// Stand-in for Eclipse Nebula Pagination's collections.PageResultContentProvider (only the parts this project uses)
package org.eclipse.nebula.widgets.pagination.collections;

import java.util.List;

import org.eclipse.nebula.widgets.pagination.IPageContentProvider;

/**
 * Takes the total count and the elements from a PageResult.
 */
public final class PageResultContentProvider implements IPageContentProvider {
	private static final PageResultContentProvider INSTANCE = new PageResultContentProvider();

	private PageResultContentProvider() {
	}

	public static PageResultContentProvider getInstance() {
		return INSTANCE;
	}

	@Override
	public long getTotalElements(final Object page) {
		return ((PageResult) page).getTotalElements();
	}

	@Override
	public List<?> getPaginatedList(final Object page) {
		return ((PageResult) page).getContent();
	}
}
