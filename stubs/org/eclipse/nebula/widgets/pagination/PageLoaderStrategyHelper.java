// Eclipse Nebula Pagination の PageLoaderStrategyHelper の代わり（このプロジェクトが使う部分のみ）
package org.eclipse.nebula.widgets.pagination;

import org.eclipse.jface.viewers.TableViewer;

/**
 * ページを読み込んでビューアの中身を差し替える.
 */
public final class PageLoaderStrategyHelper {

	private PageLoaderStrategyHelper() {
	}

	// handler は呼び出し側が null を渡すので使わない
	public static void loadPageAndReplaceItems(final PageableController controller, final TableViewer viewer,
			final IPageLoader pageLoader, final IPageContentProvider contentProvider, final Object handler) {
		final Object page = pageLoader.loadPage(controller);
		controller.setTotalElements(contentProvider.getTotalElements(page));
		viewer.setInput(contentProvider.getPaginatedList(page));
	}
}
