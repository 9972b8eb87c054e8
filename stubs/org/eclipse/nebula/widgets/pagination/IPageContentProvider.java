// Eclipse Nebula Pagination の IPageContentProvider の代わり（このプロジェクトが使う部分のみ）
package org.eclipse.nebula.widgets.pagination;

import java.util.List;

/**
 * ローダーが返したページから全件数と表示する要素を取り出す.
 */
public interface IPageContentProvider {

	long getTotalElements(Object page);

	List<?> getPaginatedList(Object page);
}
