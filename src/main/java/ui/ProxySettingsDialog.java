/*
 * Modal dialog for editing the proxy settings kept in config.xml: host, port, user name, password
 * and two on/off flags. open builds the widgets, fills them from the stored values, lays them out
 * with FormLayout, centres the shell on its parent and runs the event loop until the shell is
 * disposed. The two check boxes cascade: the authentication box is usable only while the proxy box
 * is ticked, and the user and password fields only while both are. OK validates the input and
 * writes every value back; Cancel closes without saving.
 */
package ui;

import lang.Translator;
import app.core.ConfigStore;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 代理设置对话框
 * 
 *
 */
public final class ProxySettingsDialog extends Dialog {
	private Shell shell;
	private Text hostText;
	private Label hostLabel;
	
	private Label portLabel;
	private boolean proxyEnabled = false;
	private Text portText;
	
	private Button enableProxyCheck;
	private Button authenCheck;
	private Label usernameLabel;
	private Text usernameText;
	private Label passwordLabel;   
	private Text passwordText;
	private Button cancelButton;	
	
	/**
	 * 构造方法
	 */
	private ProxySettingsDialog(final Shell parent, final int style) {
		// The style argument is not passed on; the base Dialog always receives SWT.NONE.
		super(parent, SWT.NONE);
	}

	/**
	 * 构造方法
	 */
	public ProxySettingsDialog(final Shell parent) {
		this(parent, SWT.NONE);
	}

	/**
	 * Blocks until the shell is disposed and returns false whichever button closed it, so callers
	 * cannot learn the outcome from the return value.
	 */
	public final boolean open() {
		final Shell localShell = getParent();
		// Application modal with a title bar; the style asks for no close box, which leaves
		// closing to OK and Cancel.
		this.shell = new Shell(localShell, SWT.APPLICATION_MODAL | SWT.ON_TOP | SWT.TITLE);
		FormLayout localFormLayout;
		(localFormLayout = new FormLayout()).marginLeft = 10;
		localFormLayout.marginTop = 10;
		localFormLayout.marginRight = 10;
		localFormLayout.marginBottom = 10;
		this.shell.setLayout(localFormLayout);
		Translator.getInstance();
		this.shell.setText(Translator
				.translate("ProxySetting"));
		
		Button saveButton;
		(saveButton = new Button(this.shell, SWT.NONE)).addListener(SWT.Selection, ((event)->{
			String proxy = this.hostText.getText();
			String port = this.portText.getText();	
			boolean enableProxy = this.enableProxyCheck.getSelection();
			// Host and port must be non-blank only when the proxy is enabled; with it off, blank
			// values are saved as they are.
			if(enableProxy && (proxy.trim().isEmpty() || port.trim().isEmpty())) {
				final MessageBox messageBox = new MessageBox(this.shell, SWT.ICON_INFORMATION | SWT.OK);
				Translator.getInstance();
				messageBox
						.setMessage(Translator
								.translate("ProxyPortNotEmpty"));
				messageBox.open();			
				return;
			}	
			
			String username = this.usernameText.getText();
			String password = this.passwordText.getText();	
			// Authentication counts only when its box is both ticked and enabled; with the proxy
			// off the box is disabled, so a ticked box is stored as '0'.
			boolean authenEnable = this.authenCheck.getSelection() && authenCheck.getEnabled();
			if(authenEnable && (username.trim().isEmpty() || password.trim().isEmpty())) {
				final MessageBox messageBox = new MessageBox(this.shell, SWT.ICON_INFORMATION | SWT.OK);
				Translator.getInstance();
				messageBox.setMessage(Translator
								.translate("UserPassNotEmpty"));
				messageBox.open();			
				return;
			}
			
			// The host is trimmed before saving, while port, user name and password are saved as
			// typed. Values are written even when their feature is off, so they reappear next
			// time. Flags are stored as '1' or '0', then everything is persisted with saveSettings
			// before the shell closes.
			ConfigStore.open("config.xml").setProxy(proxy.trim());
			ConfigStore.open("config.xml").setProxyPort(port);	
			if(enableProxy) {
				ConfigStore.open("config.xml").setProxyEnable("1");
			}else {
				ConfigStore.open("config.xml").setProxyEnable("0");
			}	
			
			ConfigStore.open("config.xml").setProxyUser(username);
			ConfigStore.open("config.xml").setProxyPass(password);	
			if(authenEnable) {
				ConfigStore.open("config.xml").setProxyAuthEnable("1");
			}else {
				ConfigStore.open("config.xml").setProxyAuthEnable("0");
			}		
			
			ConfigStore.open("config.xml").saveSettings();			
			this.shell.close();
		}));
		saveButton.setText("OK");
		
		this.hostLabel = new Label(this.shell, SWT.WRAP);
		this.hostText = new Text(this.shell, SWT.BORDER);	
		
		this.portLabel = new Label(this.shell, SWT.WRAP);
		this.portText = new Text(this.shell, SWT.BORDER);	
		
		this.enableProxyCheck = new Button(this.shell, SWT.CHECK);
		this.cancelButton = new Button(this.shell, SWT.NONE);
		// Toggling the proxy box also re-evaluates the authentication fields, through
		// updateProxyControls.
		this.enableProxyCheck.addListener(SWT.Selection,	((event)->
		{
			this.updateProxyControls();
		}));
		
		this.authenCheck = new Button(this.shell, SWT.CHECK);	
		this.authenCheck.addListener(SWT.Selection, ((event)->{
			this.updateAuthControls();
		}));		
		
		this.usernameLabel = new Label(this.shell, SWT.WRAP);
		this.usernameText = new Text(this.shell, SWT.BORDER);
		
		this.passwordLabel = new Label(this.shell, SWT.WRAP);
		this.passwordText = new Text(this.shell, SWT.BORDER | SWT.PASSWORD);	
		
		Translator.getInstance();
		this.hostLabel.setText(Translator.translate("Proxy"));
		
		Translator.getInstance();
		this.portLabel.setText(Translator.translate("Port"));		
		Translator.getInstance();
		this.enableProxyCheck.setText(Translator
				.translate("EnableProxy"));
		
		Translator.getInstance();
		this.authenCheck.setText(Translator
				.translate("Authen"));	
		
		Translator.getInstance();
		this.usernameLabel.setText(Translator
				.translate("Username"));	
		
		Translator.getInstance();
		this.passwordLabel.setText(Translator
				.translate("Password"));	
		
		ConfigStore.open("config.xml");
		String proxy = ConfigStore.getProxy();
		this.hostText.setText(proxy);
		
		ConfigStore.open("config.xml");
		String port = ConfigStore.getProxyPort();
		this.portText.setText(port);		
		
		ConfigStore.open("config.xml");		
		String username = ConfigStore.getProxyUser();
		this.usernameText.setText(username);	
		
		ConfigStore.open("config.xml");	
		String password = ConfigStore.getProxyPass();
		this.passwordText.setText(password);	
		
		
		(this.cancelButton)
				.addListener(SWT.Selection,
						((event)->this.shell.close()));
		Translator.getInstance();
		this.cancelButton.setText(Translator.translate("Cancel"));
		
		// Only the exact string '1' ticks a box; any other stored value leaves it unticked.
		ConfigStore.open("config.xml");
		if("1".equals(ConfigStore.getProxyEnable())){
			this.enableProxyCheck.setSelection(true);			
		}else {
			this.enableProxyCheck.setSelection(false);			
		}
		
		ConfigStore.open("config.xml");
		if("1".equals(ConfigStore.getProxyAuthEnable())){
			this.authenCheck.setSelection(true);			
		}else {
			this.authenCheck.setSelection(false);			
		}		
		
		// Runs after both flags are loaded so the initial enabled states match the stored config;
		// it also calls updateAuthControls.
		this.updateProxyControls();
		
		// Layout rows, top to bottom: the proxy box (with no attachments, so at the top left),
		// host and port, the authentication box, user name and password, then Cancel and OK. Each
		// field sits to the right of its label and is vertically centred on it.
		FormData fd;
		(fd = new FormData()).top = new FormAttachment(
				this.enableProxyCheck, 10);
		this.hostLabel.setLayoutData(fd);		
		
		(fd = new FormData()).left = new FormAttachment(this.hostLabel, 30);
		fd.top = new FormAttachment(this.hostLabel, 0, SWT.CENTER);
		fd.width = 140;
		this.hostText.setLayoutData(fd);
		
		(fd = new FormData()).left = new FormAttachment(this.hostText, 20);		
		fd.top = new FormAttachment(this.hostText, 0, SWT.CENTER);
		this.portLabel.setLayoutData(fd);	

		(fd = new FormData()).left = new FormAttachment(this.portLabel, 35);
		fd.width = 80;
		fd.top = new FormAttachment(this.portLabel, 0, SWT.CENTER);
		this.portText.setLayoutData(fd);	
		
		(fd = new FormData()).top = new FormAttachment(
				this.hostLabel, 10);
		this.authenCheck.setLayoutData(fd);	
		
		(fd = new FormData()).top = new FormAttachment(
				this.authenCheck, 10);
		this.usernameLabel.setLayoutData(fd);
		
		(fd = new FormData()).left = new FormAttachment(this.usernameLabel, 20);
		fd.top = new FormAttachment(this.usernameLabel, 0, SWT.CENTER);
		fd.width = 140;
		this.usernameText.setLayoutData(fd);
		
		(fd = new FormData()).left = new FormAttachment(this.usernameText, 20);		
		fd.top = new FormAttachment(this.usernameText, 0, SWT.CENTER);
		this.passwordLabel.setLayoutData(fd);	

		(fd = new FormData()).left = new FormAttachment(this.passwordLabel, 20);
		fd.width = 80;
		fd.top = new FormAttachment(this.passwordLabel, 0, SWT.CENTER);
		this.passwordText.setLayoutData(fd);		
		
		(fd = new FormData()).top = new FormAttachment(this.passwordText, 10);
		// Cancel's right edge lines up with the password field's right edge.
		fd.right = new FormAttachment(this.passwordText, 0, SWT.RIGHT);
		fd.width = 100;
		this.cancelButton.setLayoutData(fd);
		(fd = new FormData()).width = 100;
		fd.top = new FormAttachment(this.cancelButton, 0, SWT.CENTER);
		// With width 100 the offset is -110 from Cancel's left edge, so OK ends 10 pixels left of
		// Cancel.
		fd.left = new FormAttachment(this.cancelButton, -fd.width - 10, SWT.LEFT);
		saveButton.setLayoutData(fd);
		// pack(true) sizes the shell from the layout first, because the centring below needs the
		// final size.
		this.shell.pack(true);
		final Point localDimension = localShell.getSize();
		final Point localLocation = localShell.getLocation();
		final Point myDimension = this.shell.getSize();
		// Centres on the parent: with the parent at x 100, width 800 and the dialog 400 wide, x =
		// 100 + 400 - 200 = 300; y is found the same way.
		this.shell.setLocation(localLocation.x + localDimension.x
				/ 2 - myDimension.x / 2, localLocation.y
				+ localDimension.y / 2 - myDimension.y / 2);
		this.shell.open();
		Display localDisplay = localShell.getDisplay();
		while (!this.shell.isDisposed()) {
			if (!localDisplay.readAndDispatch()) {
				localDisplay.sleep();
			}
		}
		return false;
	}

	/**
	 * Enables or disables host, port and the authentication box together, then cascades to the
	 * user name and password fields.
	 */
	private void updateProxyControls() {
		if (this.enableProxyCheck.getSelection()) {
			this.hostLabel.setEnabled(true);
			this.hostText.setEnabled(true);
			this.portLabel.setEnabled(true);
			this.portText.setEnabled(true);	
			this.authenCheck.setEnabled(true);			
			
		} else {
			this.hostLabel.setEnabled(false);
			this.hostText.setEnabled(false);
			this.portLabel.setEnabled(false);
			this.portText.setEnabled(false);	
			this.authenCheck.setEnabled(false);	
		}
		this.updateAuthControls();
	}
	
	
	private void updateAuthControls() {
		// The box must be both ticked and enabled, the same check the OK handler uses.
		boolean authenEnable = this.authenCheck.getSelection() && authenCheck.getEnabled();
		if(authenEnable) {
			this.usernameLabel.setEnabled(true);
			this.usernameText.setEnabled(true);
			this.passwordLabel.setEnabled(true);
			this.passwordText.setEnabled(true);			
		}else {
			this.usernameLabel.setEnabled(false);
			this.usernameText.setEnabled(false);
			this.passwordLabel.setEnabled(false);
			this.passwordText.setEnabled(false);				
		}
	}	
	
}
