/*
 * Keyboard handling for the search text. Enter runs the box's enter action, Up and Down cycle the
 * result table selection with wrap-around and copy the chosen row into the text, and Escape hides
 * the popup.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SearchKeyListener implements Listener {
	
	private SearchBox searchBox;
	SearchKeyListener(SearchBox searchBox_) { 
		searchBox = searchBox_;
	}

	@Override
	public final void handleEvent(Event event) {
		switch(event.keyCode) {
		case SWT.KEYPAD_CR:
		case SWT.CR: //press enter?
			searchBox.onEnterPressed();
			// Clearing doit keeps the key away from the text widget's own handling.
			event.doit = false;
			
			break;
		case SWT.ARROW_DOWN: //"down-arrow" key
			if(searchBox.resultTable.getItemCount() == 0) break;
			int newIndex = searchBox.resultTable.getSelectionIndex();
			// Wraps past the last row: with 3 rows, index 2 becomes 0; with no selection the index
			// is -1, so the first press picks row 0.
			newIndex = (newIndex+1) % searchBox.resultTable.getItemCount();
						
			searchBox.resultTable.setSelection(newIndex);
			
			// Tells SearchTextListener to skip its reset for the text change setText is about to
			// cause.
			searchBox.closing=true;
			searchBox.setText(searchBox.resultTable.getSelection()[0].getText());
			searchBox.setSelection(searchBox.getText().length());
			
			event.doit=false;
			
			break;
		case SWT.ARROW_UP: //"up-arrow" key
			if(searchBox.resultTable.getItemCount() == 0) break;
			newIndex = searchBox.resultTable.getSelectionIndex();
			newIndex -= 1;
			// Both -1 (no selection) and row 0 wrap to the last row.
			if(newIndex < 0) newIndex = searchBox.resultTable.getItemCount()-1;
			
			searchBox.resultTable.setSelection(newIndex);
			
			searchBox.closing=true;
			searchBox.setText(searchBox.resultTable.getSelection()[0].getText());
			searchBox.setSelection(searchBox.getText().length());
			
			event.doit=false;
			
			break;
		case SWT.ESC: //hide popup
			searchBox.popup.setVisible(false);					
		}					
	}

}
