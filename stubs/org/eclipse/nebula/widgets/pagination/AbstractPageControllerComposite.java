// Eclipse Nebula Pagination の AbstractPageControllerComposite の代わり（このプロジェクトが使う部分のみ）
package org.eclipse.nebula.widgets.pagination;

import java.util.Locale;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;

/**
 * ページ操作部品の土台. コントローラの変化をサブクラスの各メソッドで受ける.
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

	// 部品を作る（コンストラクタから呼ばれる）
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
