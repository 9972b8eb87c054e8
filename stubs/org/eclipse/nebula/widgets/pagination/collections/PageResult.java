// Eclipse Nebula Pagination の collections.PageResult の代わり（このプロジェクトが使う部分のみ）
package org.eclipse.nebula.widgets.pagination.collections;

import java.util.List;

/**
 * 1 ページ分の要素と全件数.
 */
public class PageResult {
	private final List<?> content;
	private final long totalElements;

	public PageResult(final List<?> content, final long totalElements) {
		this.content = content;
		this.totalElements = totalElements;
	}

	public List<?> getContent() {
		return content;
	}

	public long getTotalElements() {
		return totalElements;
	}
}
