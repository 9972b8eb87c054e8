// Eclipse Nebula Pagination の PageableController の代わり（このプロジェクトが使う部分のみ）
package org.eclipse.nebula.widgets.pagination;

import java.util.ArrayList;
import java.util.List;

/**
 * ページ位置・ページサイズ・全件数を持ち、変化をリスナーに知らせる.
 * ページ番号は 0 から始まる.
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

	// 値が変わったときだけ通知する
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

	// 値が変わったときだけ通知する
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

	// 値が変わったときだけ通知する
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

	// 全ページ数（全件数 0 のときは 0）
	public int getTotalPages() {
		if (totalElements == 0) {
			return 0;
		}
		return (int) ((totalElements + pageSize - 1) / pageSize);
	}

	// 現在ページの先頭要素の位置（0 から）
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
