// Stand-in for Eclipse Nebula Pagination's AbstractPageControllerComposite (only the parts this project uses)
package org.eclipse.nebula.widgets.pagination;

import java.util.Locale;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;

/**
 * Base of the page controls. The subclass methods receive the controller's changes.
 */
public abstract class AbstractPageControllerComposite extends Composite implements IPageChangedListener {
	private final PageableController controller;
	private Locale locale = Locale.getDefault();

	public AbstractPageControllerComposite(final Composite parent, final int style,
			final PageableController controller) {
		super(parent, style);
		this.controller = controller;
		createUI(this);
		controller.addPageChangedListener(this);
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(final DisposeEvent e) {
				controller.removePageChangedListener(AbstractPageControllerComposite.this);
			}
		});
	}

	// Builds the widgets (called from the constructor)
	protected abstract void createUI(Composite parent);

	public PageableController getController() {
		return controller;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(final Locale locale) {
		this.locale = locale;
	}
}
