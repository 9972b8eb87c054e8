// Eclipse Nebula Pagination の IPageChangedListener の代わり（このプロジェクトが使う部分のみ）
package org.eclipse.nebula.widgets.pagination;

/**
 * PageableController の変化を受け取るリスナー.
 */
public interface IPageChangedListener {

	void pageIndexChanged(int oldPageIndex, int newPageIndex, PageableController controller);

	void pageSizeChanged(int oldPageSize, int newPageSize, PageableController controller);

	void totalElementsChanged(long oldTotalElements, long newTotalElements, PageableController controller);

	// この版ではソートしないため呼ばれない
	void sortChanged(String sortProperty, String sortDirection, int oldPageIndex, int newPageIndex,
			PageableController controller);
}
