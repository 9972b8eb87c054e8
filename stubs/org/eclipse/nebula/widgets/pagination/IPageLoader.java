// Eclipse Nebula Pagination の IPageLoader の代わり（このプロジェクトが使う部分のみ）
package org.eclipse.nebula.widgets.pagination;

/**
 * コントローラの現在ページを読み込む.
 */
public interface IPageLoader {

	Object loadPage(PageableController controller);
}
