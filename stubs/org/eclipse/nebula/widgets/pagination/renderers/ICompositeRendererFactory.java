// Eclipse Nebula Pagination の renderers.ICompositeRendererFactory の代わり（このプロジェクトが使う部分のみ）
package org.eclipse.nebula.widgets.pagination.renderers;

import org.eclipse.nebula.widgets.pagination.PageableController;
import org.eclipse.swt.widgets.Composite;

/**
 * ページ付きウィジェットの上下に置くページ操作部品を作る.
 */
public interface ICompositeRendererFactory {

	Composite createComposite(Composite parent, int style, PageableController controller);
}
