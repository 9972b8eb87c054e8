// Stand-in for Eclipse Nebula Pagination's AbstractPaginationWidget (only the parts this project uses)
package org.eclipse.nebula.widgets.pagination;

import org.eclipse.nebula.widgets.pagination.renderers.ICompositeRendererFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * Base of a paged widget: page controls above and below, and a list widget between them.
 * Reloads with refreshPage() when the page index or the page size changes.
 */
public abstract class AbstractPaginationWidget extends Composite {
	private final PageableController controller;
	private final IPageContentProvider pageContentProvider;
	private final ICompositeRendererFactory compositeTopFactory;
	private final ICompositeRendererFactory compositeBottomFactory;
	private IPageLoader pageLoader;
	private Composite compositeTop;
	private Composite compositeBottom;
	// No reload when the loader sets the page size while loading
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

	// GridLayout, in this order: top controls, list, bottom controls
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

	// Reloads the current page (written by the subclass that holds the list widget)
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
