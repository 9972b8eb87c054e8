// Stand-in for Eclipse Nebula Pagination's PageableController (only the parts this project uses)
package org.eclipse.nebula.widgets.pagination;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the page index, page size and total count, and tells listeners of changes.
 * Page numbers start at 0.
 */
public class PageableController {
	private int currentPage;
	private int pageSize;
	private long totalElements;

	private final List<IPageChangedListener> listeners = new ArrayList<IPageChangedListener>();

	public PageableController(final int pageSize) {
		this.pageSize = pageSize;
	}

	public void addPageChangedListener(final IPageChangedListener listener) {
		listeners.add(listener);
	}

	public void removePageChangedListener(final IPageChangedListener listener) {
		listeners.remove(listener);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	// Notifies only when the value changes
	public void setCurrentPage(final int page) {
		final int old = currentPage;
		if (old == page) {
			return;
		}
		currentPage = page;
		for (final IPageChangedListener listener : new ArrayList<IPageChangedListener>(listeners)) {
			listener.pageIndexChanged(old, page, this);
		}
	}

	public int getPageSize() {
		return pageSize;
	}

	// Notifies only when the value changes
	public void setPageSize(final int size) {
		final int old = pageSize;
		if (old == size) {
			return;
		}
		pageSize = size;
		for (final IPageChangedListener listener : new ArrayList<IPageChangedListener>(listeners)) {
			listener.pageSizeChanged(old, size, this);
		}
	}

	public long getTotalElements() {
		return totalElements;
	}

	// Notifies only when the value changes
	public void setTotalElements(final long total) {
		final long old = totalElements;
		if (old == total) {
			return;
		}
		totalElements = total;
		for (final IPageChangedListener listener : new ArrayList<IPageChangedListener>(listeners)) {
			listener.totalElementsChanged(old, total, this);
		}
	}

	// Number of pages (0 when the total count is 0)
	public int getTotalPages() {
		if (totalElements == 0) {
			return 0;
		}
		return (int) ((totalElements + pageSize - 1) / pageSize);
	}

	// Position of the current page's first element (from 0)
	public int getPageOffset() {
		return currentPage * pageSize;
	}

	public boolean hasNextPage() {
		return currentPage < getTotalPages() - 1;
	}

	public boolean hasPreviousPage() {
		return currentPage > 0;
	}
}
