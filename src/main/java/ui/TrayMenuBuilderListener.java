/*
 * Rebuilds the label's pop-up menu from scratch on each mouse press, then shows it. The menu and
 * its items live in static MainUI fields, so the old ones are disposed first and the new ones are
 * stored back for other code to reach. Items tied to the index agent appear only when config.xml's
 * agent setting is not "0". The stop and recreate entries are enabled according to whether MainUI
 * is stopped.
 */
package ui;

import app.core.ConfigStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

final class TrayMenuBuilderListener extends MouseAdapter
{
	private final CLabel label;

	TrayMenuBuilderListener(CLabel label)
	{
		this.label = label;
	}

	@Override
	public final void mouseDown(MouseEvent e)
	{
		// The old items are disposed before rebuilding. The agent checks here match the ones that
		// create the optional items below.
		if (MainUI.statusMenuItem != null)
			MainUI.statusMenuItem.dispose();
		ConfigStore.open("config.xml");
		if (!"0".equals(ConfigStore.getIndexAgent())
				&& MainUI.filterStatusMenuItem != null)
			MainUI.filterStatusMenuItem.dispose();
		if (MainUI.optionMenuItem != null)
			MainUI.optionMenuItem.dispose();
		if (MainUI.proxyMenuItem != null)
			MainUI.proxyMenuItem.dispose();
		ConfigStore.open("config.xml");
		if (!"0".equals(ConfigStore.getIndexAgent())
				&& MainUI.recreateIndexMenuItem != null) {
			MainUI.recreateIndexMenuItem.dispose();
		}
		if (MainUI.helpMenuItem != null)
			MainUI.helpMenuItem.dispose();
		if (MainUI.exitMenuItem != null)
			MainUI.exitMenuItem.dispose();
		// Disposing the menu also disposes any items still on it, such as the stop and register
		// entries, which are not disposed one by one.
		if (MainUI.listMenu != null) {
			MainUI.listMenu.dispose();
		}

		// The new menu is attached to the label, so it pops up from that control.
		MainUI.listMenu = new Menu(this.label);
		this.label.setMenu(MainUI.listMenu);

		MainUI.optionMenuItem = new MenuItem(MainUI.listMenu, SWT.NONE);
		MainUI.optionMenuItem.setText(MainUI.localize("othermenu_option"));
		MainUI.optionMenuItem
				.addSelectionListener(new OptionsMenuListener(this));

		MainUI.proxyMenuItem = new MenuItem(MainUI.listMenu, SWT.NONE);
		MainUI.proxyMenuItem.setText(MainUI.localize("menu_ProxyOption"));
		MainUI.proxyMenuItem.addSelectionListener(new ProxyOptionListener(
				this));

		MainUI.statusMenuItem = new MenuItem(MainUI.listMenu, SWT.NONE);
		MainUI.statusMenuItem.setText(MainUI.localize("TrayMenuStatus"));
		MainUI.statusMenuItem.addSelectionListener(new StatusListener(this));

		ConfigStore.open("config.xml");
		// The index filter status entry exists only when the agent setting is not "0".
		if (!"0".equals(ConfigStore.getIndexAgent())) {
			MainUI.filterStatusMenuItem = new MenuItem(MainUI.listMenu, SWT.NONE);
			MainUI.filterStatusMenuItem.setText(MainUI
					.localize("TrayMenuIFilterStatus"));
			MainUI.filterStatusMenuItem.addSelectionListener(new IFilterStatusListener(this));
		}

		// Separators are not stored, because disposing the menu removes them along with it.
		new MenuItem(MainUI.listMenu, SWT.SEPARATOR);
		ConfigStore.open("config.xml");
		if (!"0".equals(ConfigStore.getIndexAgent())) {
			MainUI.recreateIndexMenuItem = new MenuItem(MainUI.listMenu, SWT.NONE);
			MainUI.recreateIndexMenuItem.setText(MainUI
					.localize("TrayRecreateIndex"));
			MainUI.recreateIndexMenuItem
					.addSelectionListener(new RecreateIndexListener(this));
		}
		MainUI.stopMenuItem = new MenuItem(MainUI.listMenu, SWT.NONE);
		MainUI.stopMenuItem.setText(MainUI.localize("TrayMenuStop"));
		MainUI.stopMenuItem.addSelectionListener(new StopListener(this));

		new MenuItem(MainUI.listMenu, SWT.SEPARATOR);

		MainUI.registerMenuItem = new MenuItem(MainUI.listMenu, SWT.NONE);
		// The register item reads DeRegister under a valid license and Validate otherwise. Both
		// texts lead to the same listener.
		String field = MainUI.instance.getViewState() == LicenseState.VALID_LICENSE ? "DeRegister"
				: "Validate";
		MainUI.registerMenuItem.setText(MainUI.localize(field));
		MainUI.registerMenuItem.addSelectionListener(new ValidateListener(this));

		new MenuItem(MainUI.listMenu, SWT.SEPARATOR);
		MainUI.helpMenuItem = new MenuItem(MainUI.listMenu, SWT.NONE);
		MainUI.helpMenuItem.setText(MainUI.localize("othermenu_Help"));
		MainUI.helpMenuItem.addSelectionListener(new HelpListener(this));

		new MenuItem(MainUI.listMenu, SWT.SEPARATOR);
		MainUI.exitMenuItem = new MenuItem(MainUI.listMenu, SWT.NONE);
		MainUI.exitMenuItem.setText(MainUI.localize("TrayMenuExit"));
		MainUI.exitMenuItem.addSelectionListener(new ExitListener(this));

		// When MainUI is stopped, recreation is enabled and stop is disabled; when it is running,
		// the reverse holds. The recreate item is touched only under the same agent check that
		// created it.
		if (MainUI.instance.isStopped()) {
			ConfigStore.open("config.xml");
			if (!"0".equals(ConfigStore.getIndexAgent()))
				MainUI.recreateIndexMenuItem.setEnabled(true);
			MainUI.stopMenuItem.setEnabled(false);
		} else {
			ConfigStore.open("config.xml");
			if (!"0".equals(ConfigStore.getIndexAgent()))
				MainUI.recreateIndexMenuItem.setEnabled(false);
			MainUI.stopMenuItem.setEnabled(true);
		}
		// Making the menu visible pops it up straight away.
		MainUI.listMenu.setVisible(true);
	}
}
