// Stand-in for Eclipse Nebula Pagination's renderers.ICompositeRendererFactory (only the parts this project uses)
package org.eclipse.nebula.widgets.pagination.renderers;

import org.eclipse.nebula.widgets.pagination.PageableController;
import org.eclipse.swt.widgets.Composite;

/**
 * Creates the page controls placed above and below a paged widget.
 */
public interface ICompositeRendererFactory {

	Composite createComposite(Composite parent, int style, PageableController controller);
}
