// Eclipse Nebula Pagination の AbstractPaginationWidget の代わり（このプロジェクトが使う部分のみ）
package org.eclipse.nebula.widgets.pagination;

import org.eclipse.nebula.widgets.pagination.renderers.ICompositeRendererFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * 上下のページ操作部品と、その間の一覧部品からなるページ付きウィジェットの土台.
 * ページ位置かページサイズが変わると refreshPage() で読み込み直す.
 */
public abstract class AbstractPaginationWidget extends Composite {
	private final PageableController controller;
	private final IPageContentProvider pageContentProvider;
	private final ICompositeRendererFactory compositeTopFactory;
	private final ICompositeRendererFactory compositeBottomFactory;
	private IPageLoader pageLoader;
	private Composite compositeTop;
	private Composite compositeBottom;
	// 読み込み中にローダーがページサイズを設定しても再読み込みしない
	private boolean refreshing;

	public AbstractPaginationWidget(final Composite parent, final int style, final int pageSize,
			final IPageContentProvider pageContentProvider, final ICompositeRendererFactory compositeTopFactory,
			final ICompositeRendererFactory compositeBottomFactory, final boolean createUI) {
		super(parent, style);
		this.pageContentProvider = pageContentProvider;
		this.compositeTopFactory = compositeTopFactory;
		this.compositeBottomFactory = compositeBottomFactory;
		controller = new PageableController(pageSize);
		controller.addPageChangedListener(new IPageChangedListener() {
			@Override
			public void pageIndexChanged(final int oldPageIndex, final int newPageIndex,
					final PageableController pController) {
				refreshPageOnce();
			}

			@Override
			public void pageSizeChanged(final int oldPageSize, final int newPageSize,
					final PageableController pController) {
				refreshPageOnce();
			}

			@Override
			public void totalElementsChanged(final long oldTotalElements, final long newTotalElements,
					final PageableController pController) {
			}

			@Override
			public void sortChanged(final String sortProperty, final String sortDirection, final int oldPageIndex,
					final int newPageIndex, final PageableController pController) {
			}
		});
		if (createUI) {
			createUI(this);
		}
	}

	private void refreshPageOnce() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		try {
			refreshPage();
		} finally {
			refreshing = false;
		}
	}

	// GridLayout で 上の部品・一覧・下の部品 の順に並べる
	protected void createUI(final Composite parent) {
		final GridLayout layout = new GridLayout();
		parent.setLayout(layout);
		if (compositeTopFactory != null) {
			compositeTop = compositeTopFactory.createComposite(parent, SWT.NONE, controller);
			compositeTop.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		createWidget(parent);
		if (compositeBottomFactory != null) {
			compositeBottom = compositeBottomFactory.createComposite(parent, SWT.NONE, controller);
			compositeBottom.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
	}

	protected abstract Widget createWidget(Composite parent);

	// 現在ページを読み込み直す（一覧部品を持つサブクラスが書く）
	public abstract void refreshPage();

	public PageableController getController() {
		return controller;
	}

	public IPageLoader getPageLoader() {
		return pageLoader;
	}

	public void setPageLoader(final IPageLoader pageLoader) {
		this.pageLoader = pageLoader;
	}

	public IPageContentProvider getPageContentProvider() {
		return pageContentProvider;
	}

	public Composite getCompositeTop() {
		return compositeTop;
	}

	public Composite getCompositeBottom() {
		return compositeBottom;
	}
}
