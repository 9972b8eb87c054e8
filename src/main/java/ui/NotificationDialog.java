package ui;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

/**
 * 关于对话框2
 * 
 *
 */
public final class NotificationDialog extends Dialog {
	
	protected Shell shell;
	private String message;	
	private String imagePath;

	/**
	 * 私有构造方法，修饰为private，不能通过new的形式创建对象
	 */
	private NotificationDialog(final Shell shell, final int style) {
		super(shell, SWT.NONE);
	}
	

	
	public NotificationDialog(final Shell shell) {
		this(shell, SWT.NONE);
	}
	
	
	public final void setMessage(final String message) {
		this.message = message;
	}
	
	public final void setImagePath(final String imagePath) {
		this.imagePath = imagePath;
	}

	
	public final Object open() {
		try {
			this.shell = new Shell(getParent(), SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.TITLE);
			this.shell.setText(this.getText());
			GridLayout gridLayout;
			(gridLayout = new GridLayout()).marginTop = 5;
			gridLayout.marginWidth = 10;
			gridLayout.horizontalSpacing = 10;
			gridLayout.numColumns = 2;
			this.shell.setLayout(gridLayout);
			Label label = new Label(this.shell, SWT.NONE);
			final GridData gridData;
			(gridData = new GridData()).widthHint = 74;
			gridData.verticalAlignment = SWT.TOP;
			label.setLayoutData(gridData);
			InputStream resourceAsStream = this.getClass().getResource(
					this.imagePath).openStream();
			Image image = new Image(this.getParent().getDisplay(),
					resourceAsStream);
			resourceAsStream.close();
			label.setImage(image);
			Link link = new Link(this.shell, SWT.NONE);
			GridData gridData2;
			(gridData2 = new GridData()).widthHint = 400;
			link.setLayoutData(gridData2);
			Button button = new Button(this.shell, SWT.NONE);
			button.addSelectionListener(new CloseSelectionListener(
					this, image));
			GridData gridData3;
			(gridData3 = new GridData()).widthHint = 100;
			gridData3.horizontalAlignment = SWT.CENTER;
			gridData3.horizontalSpan = 2;
			button.setText("OK");
			button.setLayoutData(gridData3);
			link.setText(this.message);
			link.addSelectionListener(new LinkSelectionListener(
					this));
			this.shell.pack();
			Monitor primaryMonitor = Display.getDefault().getPrimaryMonitor();
			final Rectangle clientArea = primaryMonitor.getBounds();
			final Rectangle dialogSize = this.shell.getBounds();
			int x = clientArea.x
					+ (clientArea.width - dialogSize.width) / 2;
			int y = clientArea.y
					+ (clientArea.height - dialogSize.height) / 2;
			this.shell.setLocation(x, y);
		} catch (Exception e) {
		}
		this.shell.open();
		this.shell.layout();
		Display display = this.getParent().getDisplay();
		while (!this.shell.isDisposed())
			if (!display.readAndDispatch())
				display.sleep();
		return null;
	}

    
}
