// Stand-in for Eclipse Nebula Pagination's PageLoaderStrategyHelper (only the parts this project uses)
package org.eclipse.nebula.widgets.pagination;

import org.eclipse.jface.viewers.TableViewer;

/**
 * Loads a page and replaces the viewer's content.
 */
public final class PageLoaderStrategyHelper {

	private PageLoaderStrategyHelper() {
	}

	// handler is unused, as the callers pass null
	public static void loadPageAndReplaceItems(final PageableController controller, final TableViewer viewer,
			final IPageLoader pageLoader, final IPageContentProvider contentProvider, final Object handler) {
		final Object page = pageLoader.loadPage(controller);
		controller.setTotalElements(contentProvider.getTotalElements(page));
		viewer.setInput(contentProvider.getPaginatedList(page));
	}
}
