// Stand-in for Eclipse Nebula Pagination's collections.PageResult (only the parts this project uses)
package org.eclipse.nebula.widgets.pagination.collections;

import java.util.List;

/**
 * The elements of one page and the total count.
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
