package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * 並び替え(名前(↑ファイルが先))＃
 * 
 *
 */
final class ResultSortFileAscListener implements Listener {

	@Override
	public void handleEvent(final Event e) {
		MainUI.instance.sortContents(MainUI.sortFileAscKey);
	}

}
