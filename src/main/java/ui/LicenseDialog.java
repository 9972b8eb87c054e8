package ui;

import app.core.ConfigStore;
import app.core.LicenseManager;
import lang.Translator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class LicenseDialog extends Dialog {
	// 对话框窗口
	Shell shell;
	
	// 注册标志位
	boolean licensed;
	
	/**
	 * 序列号输入框
	 */
	private Text licenseKeyText;
	
	/**
	 * 代理服务器设置连接
	 */
	private Link proxyLink;
	
	/**
	 * 注册验证按钮
	 */
	private Button validateButton;
	
	/**
	 * 提示描述
	 */
	private Label noticeLabel;
	
	// 剩余期限，负数表示已过期
	private long daysLeft;

	private LicenseDialog(Shell parent, int style, long daysLeft) {
		super(parent, SWT.NONE);
		this.daysLeft = daysLeft;
	}
	
	public LicenseDialog(Shell parent, long daysLeft) {
		this(parent, SWT.NONE, daysLeft);
	}

	public final boolean runDialog() {
		licensed = true;
		Shell parent = this.getParent();

		int style = SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL;
		ConfigStore store = ConfigStore.open("config.xml");
		if (store.getResize() > 0) {
			style |= SWT.RESIZE;
		}
		shell = new Shell(parent, style);
		// 防止按ESC关闭对话框
		shell.addListener(SWT.Traverse, new ShellCloseListener(this));
		store = ConfigStore.open("config.xml");
		String indexEditionNumber = store.getIndexAgent();
		
		String title;
		if ("1".equals(indexEditionNumber)) {
			title = Translator.getInstance().translate("Title") + Translator.getInstance().translate("Version") + Translator.getInstance().translate("TitleAgent");
		} else if ("0".equals(indexEditionNumber = ConfigStore.open("config.xml").getIndexAgent())) {
			title = Translator.getInstance().translate("Title") + Translator.getInstance().translate("Version") + Translator.getInstance().translate("TitleClient");
		} else {
			title = Translator.getInstance().translate("Title") + Translator.getInstance().translate("Version");
		}
		shell.setText(title);
		final FormLayout formLayout = new FormLayout();
		formLayout.marginLeft = 10;
		formLayout.marginTop = 10;
		formLayout.marginRight = 10;
		formLayout.marginBottom = 10;
		shell.setLayout(formLayout);

		// 显示提示标语
		noticeLabel = new Label(shell, SWT.WRAP);
		if (daysLeft >= 0) {
			store = ConfigStore.open("config.xml");
			if ("none".equals(store.getIndexDir())) {
				boolean forceRebuild = AppUtil.forceRebuild;
				noticeLabel.setText(Translator.getInstance().translate("Welcome"));
			} else {
				boolean forceRebuild = AppUtil.forceRebuild;
				noticeLabel.setBounds(5, 6, 515, 107);
				noticeLabel.setText(Translator.getInstance().translate("Notice"));
			}
		} else {
			String message = Translator.getInstance().translate("Expired");
			message = String.format(message, Math.abs(daysLeft));
			noticeLabel.setText(message);
		}
		
		// 注册按钮
		final Button noButton2 = new Button(shell, SWT.NONE);
		noButton2.addListener(SWT.Selection, event -> {
			final FormData data4 = new FormData();
			data4.top = new FormAttachment(noButton2, 10);
			data4.left = new FormAttachment(noticeLabel, 0, SWT.LEFT);
			data4.right = new FormAttachment(noticeLabel, 0, SWT.RIGHT);
			licenseKeyText.setLayoutData(data4);

			final FormData data6 = new FormData();
			data6.top = new FormAttachment(licenseKeyText, 10);
			proxyLink.setLayoutData(data6);

			final FormData data5 = new FormData();
			data5.top = new FormAttachment(proxyLink, 0, SWT.CENTER);
			data5.right = new FormAttachment(licenseKeyText, 0, SWT.RIGHT);
			data5.width = 80;
			validateButton.setLayoutData(data5);
			licenseKeyText.setVisible(true);
			proxyLink.setVisible(true);
			validateButton.setVisible(true);

			// 调用pack()方法后，会自动处理对话框的大小
			shell.pack(true);
			String folderSetting = ConfigStore.open("config.xml").getStateCode();
			if (!folderSetting.isEmpty() && !folderSetting.equals("none")) {
				licenseKeyText.setText(folderSetting);
			}
		});
		noButton2.setText(Translator.getInstance().translate("Register"));
		
		// 取消
		final Button noButton = new Button(shell, SWT.NONE);
		noButton.addListener(SWT.Selection, event -> {
			licensed = false;
			shell.close();
		});

		noButton.setText(Translator.getInstance().translate("Cancel"));
		
		// 试用
		final Button button = daysLeft >= 0 ? new Button(shell, SWT.NONE) : null;
		if (daysLeft >= 0) {
			button.addSelectionListener(new DialogCloseAdapter(this));
			boolean forceRebuild = AppUtil.forceRebuild;
			String text = Translator.getInstance().translate("Trial1") + ConfigStore.open("config.xml").getRemainingTrialDays() + Translator.getInstance().translate("Trial2");
			button.setText(text);
		}

		// Serial Number
		validateButton = new Button(shell, SWT.NONE);
		validateButton.addListener(SWT.Selection, event -> {
			boolean success = true;
			String errorKey = "Wronglic";
			if (licenseKeyText.getText().isEmpty()) {
				success = false;
			} else {
				// 判断序列号的有效性
				String returnValue = LicenseManager.validateLicense(licenseKeyText.getText().trim());
				if ("0".equals(returnValue)) {
					success = false;
					errorKey = "Wronglic";
				} else if ("1".equals(returnValue)) {
					success = false;
					errorKey = "AllLicUsed";
				} else if (!"2".equals(returnValue) && !"3".equals(returnValue)) {
					success = false;
					if ("99".equals(returnValue) || "999".equals(returnValue)) {
						errorKey = "ServerError";
					} else if ("100".equals(returnValue)) {
						errorKey = "OfflineError";
					} else {
						errorKey = "GeneralError";
					}
				} else {
					success = true;
					errorKey = "Thankyou";
				}
			}

			if (success) {
				// 信息提示框
				MessageBox messageBox = new MessageBox(shell,
						SWT.OK | SWT.ICON_INFORMATION);

				messageBox.setMessage(Translator.getInstance().translate(errorKey));
				messageBox.open();

				ConfigStore.open("config.xml").setStateCode(licenseKeyText.getText());
				// 写入配置文件
				ConfigStore.open("config.xml").saveToFile("config.xml");
				
				LicenseManager.saveLicense(licenseKeyText.getText());
				
				// 授权
				licensed = true;

				shell.close();
			} else {
				MessageBox messageBox = new MessageBox(shell,
						SWT.OK | SWT.ICON_INFORMATION);

				messageBox.setMessage(Translator.getInstance().translate(errorKey));
				messageBox.open();
			}
		});

		// licenseKeyText
		licenseKeyText = new Text(shell, SWT.BORDER);
		licenseKeyText.setMessage(Translator.getInstance().translate("LicenseKey"));
		
		proxyLink = new Link(shell, SWT.NONE);
		String useText = Translator.getInstance().translate("ProxySetting");
		String html = "<a>" + useText + "</a>";
		proxyLink.setText(html);
		
		validateButton.setText(Translator.getInstance().translate("Validate"));
		proxyLink.addListener(SWT.Selection, event -> {
			// 代理服务器设置对话框
			ProxySettingsDialog dialog = new ProxySettingsDialog(shell);
			dialog.open();
		});

		// 购买
		final Button button2 = new Button(shell, SWT.NONE);
		button2.addListener(SWT.Selection, event -> Program.launch(Translator.getInstance()
				.translate("onlinebuy")));
		button2.setText(Translator.getInstance().translate("Buy"));

		FormData data = new FormData();
		data.width = 540;
		noticeLabel.setLayoutData(data);
		
		FormData data2 = new FormData();
		data2.top = new FormAttachment(noticeLabel, 10);
		data2.right = new FormAttachment(noticeLabel, 0, SWT.RIGHT);
		data2.width = 100;
		button2.setLayoutData(data2);
		
		FormData data3 = new FormData();
		data3.top = new FormAttachment(noticeLabel, 10);
		data3.width = 100;
		data3.left = new FormAttachment(button2, -10 - data3.width, SWT.LEFT);
		noButton.setLayoutData(data3);

		FormData data4 = new FormData();
		data4.top = new FormAttachment(noticeLabel, 10);
		data4.width = 120;
		data4.left = new FormAttachment(noButton, -10 - data4.width, SWT.LEFT);
		noButton2.setLayoutData(data4);

		if (button != null && !button.isDisposed()) {
			FormData data6 = new FormData();
			data6.top = new FormAttachment(noticeLabel, 10);

			data6.width = 170;
			data6.left = new FormAttachment(noButton2, -10 - data6.width,
					SWT.LEFT);
			button.setLayoutData(data6);
		}
		
		// 注册按钮按下之前不显示序列号输入
		licenseKeyText.setVisible(false);
		proxyLink.setVisible(false);
		validateButton.setVisible(false);

		// 调用pack()方法后，会自动处理对话框的大小
		shell.pack(true);

		Point selfSize = parent.getSize();
		Point selfLoc = parent.getLocation();
		Point dialogSize = shell.getSize();
		shell.setLocation(selfLoc.x + selfSize.x / 2 - dialogSize.x / 2,
				selfLoc.y + selfSize.y / 2 - dialogSize.y / 2);
		shell.open();
		Display display = parent.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		
		return licensed;
	}
}
