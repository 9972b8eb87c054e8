package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** 並び替えメニュー(名前(↓))
 * 
 *
 */
final class ResultSortFileDescListener implements Listener {
	@Override
	public void handleEvent(final Event e) {
		MainUI.instance.sortContents(MainUI.sortFileDescKey);
	}
}
