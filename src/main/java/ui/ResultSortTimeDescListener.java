package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** 並び替えメニュー（日時(↓)）
 * 
 *
 */
final class ResultSortTimeDescListener implements Listener {
	@Override
	public void handleEvent(final Event e) {
		MainUI.instance.sortContents(MainUI.sortTimeDescendingKey);
	}
}
