// Eclipse Nebula Pagination の collections.PageResultLoaderList の代わり（このプロジェクトが使う部分のみ）
package org.eclipse.nebula.widgets.pagination.collections;

import java.util.List;

import org.eclipse.nebula.widgets.pagination.IPageLoader;
import org.eclipse.nebula.widgets.pagination.PageableController;

/**
 * リストからコントローラの現在ページ分を切り出すローダー.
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
