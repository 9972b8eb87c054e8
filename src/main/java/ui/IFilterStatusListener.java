package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class IFilterStatusListener extends SelectionAdapter {
	IFilterStatusListener(TrayMenuBuilderListener builder) {
	}

	@Override
	public final void widgetSelected(SelectionEvent event) {
		try {
			String cmd = "cmd /c start " + AppUtil.ifilterCheckExe;
			Runtime.getRuntime().exec(cmd);
		} catch (Exception err) {
			AppUtil.logDebug(err.getMessage());
		}
	}
}
