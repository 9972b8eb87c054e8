/*
 * Holds one shared factory that the pagination widget calls to build its control bar. Each call
 * returns a new PageControlsComposite bound to the given controller and created with SWT.NONE.
 */
package ui;

import org.eclipse.nebula.widgets.pagination.PageableController;
import org.eclipse.nebula.widgets.pagination.renderers.ICompositeRendererFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public final class PageControlsRendererFactory implements ICompositeRendererFactory {

	private static final ICompositeRendererFactory INSTANCE = new PageControlsRendererFactory();

	public static ICompositeRendererFactory getInstance() {
		return INSTANCE;
	}

	@Override
	public Composite createComposite(final Composite container, final int style, final PageableController controller) {
		return new PageControlsComposite(container, SWT.NONE, controller);
	}

}
