/*
 * Pagination widget whose page area is a multi-select, checkbox FileTable wrapped in a
 * TableViewer, with only a bottom control bar from PageControlsRendererFactory. refreshPage loads
 * the current page into the viewer through the widget's page loader, updates the status and links,
 * and rechecks the listed items.
 */
package ui;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.nebula.widgets.pagination.AbstractPaginationWidget;
import org.eclipse.nebula.widgets.pagination.IPageContentProvider;
import org.eclipse.nebula.widgets.pagination.PageLoaderStrategyHelper;
import org.eclipse.nebula.widgets.pagination.collections.PageResultContentProvider;
import org.eclipse.nebula.widgets.pagination.renderers.ICompositeRendererFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

public final class PaginatedTableWidget extends AbstractPaginationWidget {
	private TableViewer tableViewer;
	/**
	 * Table style read by createWidget. It is assigned before createUI runs.
	 */
	private final int style;
	private FileTable bottomBar;
	private PageControlsComposite pageControls;

	public Label getStatusLabel() {
		return pageControls.getStatusLabel();
	}

	public StatusProgressBar getProgressBar() {
		return pageControls.getProgressBar();
	}

	public PageControlsComposite getPageControls() {
		return pageControls;
	}

	/**
	 * The page size starts at 1, and no top renderer is created.
	 */
	public PaginatedTableWidget(final Composite parent, final int style, final int itemsPerPage,
			final int currentPage) {
		// 引数のスタイルとページ指定は使わず固定値で生成する
		this(parent, SWT.NONE, SWT.MULTI | SWT.CHECK | SWT.V_SCROLL | SWT.FULL_SELECTION, 1, PageResultContentProvider.getInstance(), null,
				PageControlsRendererFactory.getInstance(), true);
	}

	private PaginatedTableWidget(final Composite parent, final int widgetStyle, final int tableStyle,
			final int itemsPerPage, final IPageContentProvider pageContentProvider,
			final ICompositeRendererFactory topRendererFactory,
			final ICompositeRendererFactory bottomRendererFactory, final boolean toolTipVisible) {
		// The final false leaves UI creation to the explicit createUI(this) below, which runs
		// after style has been set.
		super(parent, widgetStyle, itemsPerPage, pageContentProvider, topRendererFactory,
				bottomRendererFactory, false);

		style = tableStyle;
		createUI(this);
		Composite bottomComposite = getCompositeBottom();
		// Falls back to the top composite. The cast assumes the composite came from
		// PageControlsRendererFactory.
		if (bottomComposite == null) {
			bottomComposite = getCompositeTop();
		}
		if (bottomComposite != null) {
			pageControls = (PageControlsComposite) bottomComposite;
		}
	}

	@Override
	protected void createUI(final Composite mainComposite) {
		super.createUI(mainComposite);
		final GridLayout layout = (GridLayout) this.getLayout();
		// Negative margins pull the table and control bar closer to the surrounding widgets.
		layout.marginTop = -5;

		layout.marginBottom =-6;
	}

	public FileTable getBottomBar() {
		return bottomBar;
	}

	public TableViewer getTableViewer() {
		return tableViewer;
	}

	public void refreshPage() {
		// Replaces the viewer's items with the controller's current page before the controls and
		// check marks are updated.
		PageLoaderStrategyHelper.loadPageAndReplaceItems(getController(), tableViewer, getPageLoader(),
				getPageContentProvider(), null);
		pageControls.refreshEnabled(getController());

		final ColumnTable table = bottomBar.getTable();
		final int current = getController().getCurrentPage();
		table.checkListedItems();
	}

	public void refreshControls() {
		pageControls.refreshEnabled(getController());
	}

	@Override
	protected Widget createWidget(final Composite parent) {
		// The returned table is the widget the pagination base class shows between its renderers.
		bottomBar = new FileTable(parent, style);
		bottomBar.setLayoutData(
				new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));

		bottomBar.addListeners();
		this.tableViewer = new TableViewer(bottomBar.getTable());

		return bottomBar.getTable();
	}
}
