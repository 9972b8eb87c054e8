// Eclipse Nebula Pagination の collections.PageResultContentProvider の代わり（このプロジェクトが使う部分のみ）
package org.eclipse.nebula.widgets.pagination.collections;

import java.util.List;

import org.eclipse.nebula.widgets.pagination.IPageContentProvider;

/**
 * PageResult から全件数と要素を取り出す.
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
