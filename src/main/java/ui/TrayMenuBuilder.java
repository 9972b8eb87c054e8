/*
 * Builds and shows the tray pop-up menu on each tray event. Each call disposes the previous parent
 * shell, and its menu with it, then creates a new one and adds items in fixed order: Search,
 * Status, optional filter status, Stop, optional Recreate, Register, Help and Exit, split by
 * separators. Every item gets a TrayMenuItemListener keyed by its translation key. Finally Stop
 * and Recreate are enabled opposite to each other based on whether the main view is stopped.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

import app.core.ConfigStore;
import lang.Translator;

final class TrayMenuBuilder implements Listener {
	/**
	 * Keeps the shell from the previous call so it can be disposed; without it every tray click
	 * would leave another shell and menu alive.
	 */
	private Shell menuShell = null;

	@Override
	public final void handleEvent(Event event) {
		// Parent shell (the previous menu's shell is disposed with its menu)
		if (menuShell != null)
			menuShell.dispose();
		// Serves only as the menu's parent; it is never opened here.
		menuShell = new Shell(event.display);
	
		// Tray menu
		Menu trayMenu = null;
		
		MenuItem menuItem = null;
		MenuItem stopBtn = null;
		MenuItem recreateBtn = null;
		
		// Tray menu (right-click menu)
		trayMenu = new Menu(menuShell, SWT.POP_UP);
		
		// Search
		menuItem = new MenuItem(trayMenu, SWT.PUSH); 
		
		String keyText = TrayManager.searchKey;
		
		// Each item repeats this check, which takes the license branch only for the register key,
		// so this item gets its plain translated label.
		if (TrayManager.registerKey.equals(keyText))
		{
		// if license valid then display De-register otherwise display Validate
			if(TrayManager.mainView.getViewState() == LicenseState.VALID_LICENSE)
				menuItem.setText(Translator.getInstance().translate(TrayManager.deRegisterKey));
			else
				menuItem.setText(Translator.getInstance().translate(TrayManager.validateKey));
		}
		else
		{
			menuItem.setText(Translator.getInstance().translate(keyText));
		}
		// The listener stores the key, not the label, so actions match the same way in any
		// language.
		menuItem.addListener(SWT.Selection, new TrayMenuItemListener(keyText));
		
		// ---------------
		new MenuItem(trayMenu, SWT.SEPARATOR);
		
		// Status
		menuItem = new MenuItem(trayMenu, SWT.PUSH);
		keyText = TrayManager.statusKey;
		if (TrayManager.registerKey.equals(keyText))
		{
		// if license valid then display De-register otherwise display Validate
			if(TrayManager.mainView.getViewState() == LicenseState.VALID_LICENSE)
				menuItem.setText(Translator.getInstance().translate(TrayManager.deRegisterKey));
			else
				menuItem.setText(Translator.getInstance().translate(TrayManager.validateKey));
		}
		else
		{
			menuItem.setText(Translator.getInstance().translate(keyText));
		}
		menuItem.addListener(SWT.Selection, new TrayMenuItemListener(keyText));
		
		//IFilter Status
		ConfigStore.open("config.xml");
		// Shown unless the index agent setting is "0"; a null setting also shows it.
		if (!"0".equals(ConfigStore.getIndexAgent()))
		{
			menuItem = new MenuItem(trayMenu, SWT.PUSH);
			keyText = TrayManager.filterStatusKey;
			if (TrayManager.registerKey.equals(keyText))
			{
			// if license valid then display De-register otherwise display Validate
				if(TrayManager.mainView.getViewState() == LicenseState.VALID_LICENSE)
					menuItem.setText(Translator.getInstance().translate(TrayManager.deRegisterKey));
				else
					menuItem.setText(Translator.getInstance().translate(TrayManager.validateKey));
			}
			else
			{
				menuItem.setText(Translator.getInstance().translate(keyText));
			}
			menuItem.addListener(SWT.Selection, new TrayMenuItemListener(keyText));
		}		
		
		// Stop
		menuItem = new MenuItem(trayMenu, SWT.PUSH);
		
		keyText = TrayManager.stopKey;
		if (TrayManager.registerKey.equals(keyText))
		{
		// if license valid then display De-register otherwise display Validate
			if(TrayManager.mainView.getViewState() == LicenseState.VALID_LICENSE)
				menuItem.setText(Translator.getInstance().translate(TrayManager.deRegisterKey));
			else
				menuItem.setText(Translator.getInstance().translate(TrayManager.validateKey));
		}
		else
		{
			menuItem.setText(Translator.getInstance().translate(keyText));
		}
		menuItem.addListener(SWT.Selection, new TrayMenuItemListener(keyText));
		// Kept so it can be enabled or disabled once the menu is built.
		stopBtn = menuItem;
		
		//Recreate Index
		ConfigStore.open("config.xml");
		// Same condition as the filter status item; when it is skipped recreateBtn stays null,
		// hence the null checks at the end.
		if (!"0".equals(ConfigStore.getIndexAgent()))
		{
			menuItem = new MenuItem(trayMenu, SWT.PUSH);
			keyText = TrayManager.recreateKey;
			if (TrayManager.registerKey.equals(keyText))
			{
				// if license valid then display De-register otherwise display Validate
				if(TrayManager.mainView.getViewState() == LicenseState.VALID_LICENSE)
					menuItem.setText(Translator.getInstance().translate(TrayManager.deRegisterKey));
				else
					menuItem.setText(Translator.getInstance().translate(TrayManager.validateKey));
			}
			else
			{
				menuItem.setText(Translator.getInstance().translate(keyText));
			}
		
			menuItem.addListener(SWT.Selection, new TrayMenuItemListener(keyText));
			recreateBtn = menuItem;
		}
		
		// ---------------
		// Register/Validate
		new MenuItem(trayMenu, SWT.SEPARATOR);
		menuItem = new MenuItem(trayMenu, SWT.PUSH);

		keyText = TrayManager.registerKey;
		// The one item where this check is true: a VALID_LICENSE view shows De-register, any other
		// state shows Validate; both labels share registerKey, so both run the same action.
		if (TrayManager.registerKey.equals(keyText))
		{
		// if license valid then display De-register otherwise display Validate
			if(TrayManager.mainView.getViewState() == LicenseState.VALID_LICENSE)
				menuItem.setText(Translator.getInstance().translate(TrayManager.deRegisterKey));
			else
				menuItem.setText(Translator.getInstance().translate(TrayManager.validateKey));
		}
		else
		{
			menuItem.setText(Translator.getInstance().translate(keyText));
		}
		menuItem.addListener(SWT.Selection, new TrayMenuItemListener(keyText));
	
		// Help
		new MenuItem(trayMenu, SWT.SEPARATOR);
		
		keyText = TrayManager.helpKey;
		
		menuItem = new MenuItem(trayMenu, SWT.PUSH);
		if (TrayManager.registerKey.equals(keyText))
		{
			// if license valid then display De-register otherwise display Validate
				if(TrayManager.mainView.getViewState() == LicenseState.VALID_LICENSE)
					menuItem.setText(Translator.getInstance().translate(TrayManager.deRegisterKey));
				else
					menuItem.setText(Translator.getInstance().translate(TrayManager.validateKey));
		}
		else
			{
				menuItem.setText(Translator.getInstance().translate(keyText));
			}
		menuItem.addListener(SWT.Selection, new TrayMenuItemListener(keyText));
		
		// Separator
		new MenuItem(trayMenu, SWT.SEPARATOR);
		
		// Exit
		keyText = TrayManager.exitKey;
		
		menuItem = new MenuItem(trayMenu, SWT.PUSH);
		if (TrayManager.registerKey.equals(keyText))
		{
		// if license valid then display De-register otherwise display Validate
			if(TrayManager.mainView.getViewState() == LicenseState.VALID_LICENSE)
				menuItem.setText(Translator.getInstance().translate(TrayManager.deRegisterKey));
			else
				menuItem.setText(Translator.getInstance().translate(TrayManager.validateKey));
		}
		else
			{
				menuItem.setText(Translator.getInstance().translate(keyText));
			}
		menuItem.addListener(SWT.Selection, new TrayMenuItemListener(keyText));
	
		// ---------------
	
		
		trayMenu.setVisible(true);
		
		// Stopped offers Recreate and disables Stop; running does the reverse, so only one of the
		// two can be chosen.
		if(TrayManager.mainView.isStopped()) {
			if(recreateBtn != null) {
				recreateBtn.setEnabled(true);				
			}
			stopBtn.setEnabled(false);
		} else {
			if(recreateBtn != null) {
				recreateBtn.setEnabled(false);				
			}
			stopBtn.setEnabled(true);
		}
	}
}
