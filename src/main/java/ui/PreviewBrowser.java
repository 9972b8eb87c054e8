package ui;

import lang.Translator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * 扩展原生Browser组件，添加右键菜单。
 * 支持页面缩放功能。
 * 
 */
public final class PreviewBrowser extends Browser {
	MainUI mainUI;

	public PreviewBrowser(Composite parent, int style) {
		super(parent, 8);
	}

	// 需要被覆盖，做空实现
	protected final void checkSubclass() {
	}
	
	// 页面缩放比例及当前文件路径
	static double zoomLevel = 1.0d;
	static double zoomStep = 0.8d;
	static String currentPath = "";

	/**
	 * 显示原始路径的源码内容
	 * 
	 * @param html
	 *            HTML文本内容
	 * @param path
	 *            Url的原始路径
	 */
	public final void showHtml(String html, String path) {
		setText(html);
		currentPath = path;
	}
	
	/**
	 * 显示原始路径的源码内容
	 * 
	 * @param url
	 *            Url文本内容
	 * @param path
	 *            Url的原始路径
	 */
	public final void showUrl(String url, String path) {
		setUrl(url);
		currentPath = path;
	}

	/**
	 * 初始化上下文菜单
	 */
	public final void initContextMenu(final MainUI mainUI) {
		Menu contextMenu = new Menu(this);
		contextMenu.addListener(SWT.Show, new MenuStateUpdater(this, contextMenu));
		setMenu(contextMenu);
		this.mainUI = mainUI;
		
		// 上一步菜单
		MenuItem prevItem = new MenuItem(contextMenu, SWT.NULL);
		prevItem.addSelectionListener(new PreviousPageListener(this));
		prevItem.setText(Translator.getInstance().translate("PreviousPage"));
		
		// 下一步菜单
		MenuItem nextItem = new MenuItem(contextMenu, SWT.NULL);
		nextItem.addSelectionListener(new NextPageListener(this));
		nextItem.setText(Translator.getInstance().translate("NextPage"));
		
		// 分隔菜单
		new MenuItem(contextMenu, SWT.SEPARATOR);
		
		// 页面放大
		MenuItem zoomInItem = new MenuItem(contextMenu, SWT.NULL);
		zoomInItem.addSelectionListener(new ZoomInListener(this));
		zoomInItem.setText(Translator.getInstance().translate("zoomIn"));
		
		// 页面缩小
		MenuItem zoomOutItem = new MenuItem(contextMenu, SWT.NULL);
		zoomOutItem.addSelectionListener(new ZoomOutListener(this));
		zoomOutItem.setText(Translator.getInstance().translate("zoomOut"));

		// 页面缩放
		addLocationListener(new ZoomOnLoadLocationListener(this));
	}
}
