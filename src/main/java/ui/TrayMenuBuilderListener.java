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
		if (MainUI.spareMenuItemR != null)
			MainUI.spareMenuItemR.dispose();
		ConfigStore.open("config.xml");
		if (!"0".equals(ConfigStore.getIndexAgent())
				&& MainUI.spareMenuItemS != null)
			MainUI.spareMenuItemS.dispose();
		if (MainUI.spareMenuItemT != null)
			MainUI.spareMenuItemT.dispose();
		if (MainUI.spareMenuItemU != null)
			MainUI.spareMenuItemU.dispose();
		ConfigStore.open("config.xml");
		if (!"0".equals(ConfigStore.getIndexAgent())
				&& MainUI.spareMenuItemW != null) {
			MainUI.spareMenuItemW.dispose();
		}
		if (MainUI.spareMenuItemV != null)
			MainUI.spareMenuItemV.dispose();
		if (MainUI.spareMenuItemZ != null)
			MainUI.spareMenuItemZ.dispose();
		if (MainUI.listMenu != null) {
			MainUI.listMenu.dispose();
		}

		MainUI.listMenu = new Menu(this.label);
		this.label.setMenu(MainUI.listMenu);

		MainUI.spareMenuItemT = new MenuItem(MainUI.listMenu, SWT.NONE);
		MainUI.spareMenuItemT.setText(MainUI.localize("othermenu_option"));
		MainUI.spareMenuItemT
				.addSelectionListener(new OptionsMenuListener(this));

		MainUI.spareMenuItemU = new MenuItem(MainUI.listMenu, SWT.NONE);
		MainUI.spareMenuItemU.setText(MainUI.localize("menu_ProxyOption"));
		MainUI.spareMenuItemU.addSelectionListener(new ProxyOptionListener(
				this));

		MainUI.spareMenuItemR = new MenuItem(MainUI.listMenu, SWT.NONE);
		MainUI.spareMenuItemR.setText(MainUI.localize("TrayMenuStatus"));
		MainUI.spareMenuItemR.addSelectionListener(new StatusListener(this));

		ConfigStore.open("config.xml");
		if (!"0".equals(ConfigStore.getIndexAgent())) {
			MainUI.spareMenuItemS = new MenuItem(MainUI.listMenu, SWT.NONE);
			MainUI.spareMenuItemS.setText(MainUI
					.localize("TrayMenuIFilterStatus"));
			MainUI.spareMenuItemS.addSelectionListener(new IFilterStatusListener(this));
		}

		new MenuItem(MainUI.listMenu, SWT.SEPARATOR);
		ConfigStore.open("config.xml");
		if (!"0".equals(ConfigStore.getIndexAgent())) {
			MainUI.spareMenuItemW = new MenuItem(MainUI.listMenu, SWT.NONE);
			MainUI.spareMenuItemW.setText(MainUI
					.localize("TrayRecreateIndex"));
			MainUI.spareMenuItemW
					.addSelectionListener(new RecreateIndexListener(this));
		}
		MainUI.spareMenuItemX = new MenuItem(MainUI.listMenu, SWT.NONE);
		MainUI.spareMenuItemX.setText(MainUI.localize("TrayMenuStop"));
		MainUI.spareMenuItemX.addSelectionListener(new StopListener(this));

		new MenuItem(MainUI.listMenu, SWT.SEPARATOR);

		MainUI.spareMenuItemY = new MenuItem(MainUI.listMenu, SWT.NONE);
		String field = MainUI.instance.getViewState() == LicenseState.VALID_LICENSE ? "DeRegister"
				: "Validate";
		MainUI.spareMenuItemY.setText(MainUI.localize(field));
		MainUI.spareMenuItemY.addSelectionListener(new ValidateListener(this));

		new MenuItem(MainUI.listMenu, SWT.SEPARATOR);
		MainUI.spareMenuItemV = new MenuItem(MainUI.listMenu, SWT.NONE);
		MainUI.spareMenuItemV.setText(MainUI.localize("othermenu_Help"));
		MainUI.spareMenuItemV.addSelectionListener(new HelpListener(this));

		new MenuItem(MainUI.listMenu, SWT.SEPARATOR);
		MainUI.spareMenuItemZ = new MenuItem(MainUI.listMenu, SWT.NONE);
		MainUI.spareMenuItemZ.setText(MainUI.localize("TrayMenuExit"));
		MainUI.spareMenuItemZ.addSelectionListener(new ExitListener(this));

		if (MainUI.instance.isStopped()) {
			ConfigStore.open("config.xml");
			if (!"0".equals(ConfigStore.getIndexAgent()))
				MainUI.spareMenuItemW.setEnabled(true);
			MainUI.spareMenuItemX.setEnabled(false);
		} else {
			ConfigStore.open("config.xml");
			if (!"0".equals(ConfigStore.getIndexAgent()))
				MainUI.spareMenuItemW.setEnabled(false);
			MainUI.spareMenuItemX.setEnabled(true);
		}
		MainUI.listMenu.setVisible(true);
	}
}
