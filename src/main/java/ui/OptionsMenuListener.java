package ui;

import app.core.ConfigStore;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class OptionsMenuListener extends SelectionAdapter {
	OptionsMenuListener(TrayMenuBuilderListener builder) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		if (!MainUI.showSearchOptions(false))
			return;
		MainUI.applyTrayMode();
		AppUtil.controlService();
		MainUI.resultView.getBottomBar().getTable().setBackground(TextHighlightColors.getForegroundColor());
		ConfigStore.open("config.xml");
		if ("0".equals(ConfigStore.getIndexAgent()))
			return;
		ConfigStore.open("config.xml");
		if ("1".equals(ConfigStore.getTrayProgram())) {
			StatusDisplay.clearStatus();
			MainUI.statusLabel.setText(MainUI.localize("IconMsgEndMonitor"));
		} else
			MainUI.statusLabel.setText(MainUI.localize("IconMsgEndUnMonitor"));
	}
}
