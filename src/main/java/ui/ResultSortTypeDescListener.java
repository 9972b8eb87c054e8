package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** 並び替えメニュー(種類(↓))
 * 
 *
 */
final class ResultSortTypeDescListener implements Listener {
	@Override
	public void handleEvent(final Event e) {
		MainUI.instance.sortContents(MainUI.sortTypeDescKey);
	}
}
