/*
 * On selection of a result row, copies its text into the search box unless it is the translated
 * deleted-item entry, starts a search when the box is not empty, then hides the popup.
 */
package ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import lang.Translator;

final class SearchSelectListener implements Listener {

	private SearchBox searchBox;
	SearchSelectListener(SearchBox searchBox_) {
		searchBox = searchBox_;
	}
	
	@Override
	public final void handleEvent(Event event) {
		String text = null;
		if(searchBox.resultTable.getSelection().length > 0) {
			text = searchBox.resultTable.getSelection()[0].getText();
			if(!Translator.getInstance().translate("ItemDeleted").equals(text))
				searchBox.setText(text);
			// Reads the box back, so a skipped deleted entry searches with the text already there.
			text = searchBox.getText();
			if(!text.isEmpty()) {
				MainUI.startSearch();
			}
			
			searchBox.popup.setVisible(false);
		}
	}
}
