/*
 * Opens the selected link's text with the system's associated program through Program.launch, and
 * does nothing when the text is empty.
 */
package ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

/*
 * 
 * Link选择监听器
 * 
 */
final class LinkSelectionListener extends SelectionAdapter {
	
	LinkSelectionListener(final NotificationDialog dialog) {
	}

	@Override
	public final void widgetSelected(final SelectionEvent event) {
		if (!event.text.isEmpty()) {
			Program.launch(event.text);
		}
	}
	
}
