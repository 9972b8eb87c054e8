/*
 * Keeps the filter dialog's free-text file type field and its checkboxes consistent as the user
 * types. A key press clears a placeholder, and emptying or filling the field switches the "other"
 * box and the overall type filter.
 */
package ui;

import lang.Translator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Display;

final class FilterTextKeyListener extends KeyAdapter
{
	private FilterDialog dialog;
	FilterTextKeyListener(FilterDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void keyPressed(KeyEvent event)
	{
		// The field starts out holding the translated placeholder. The first key press clears it
		// so typed text does not append to it, and the text colour turns black.
		if (Translator.getInstance().translate("FilterDlgTxtFileTypeInit").equals(this.dialog.otherTypeText
				.getText()))
			this.dialog.otherTypeText.setText("");
		this.dialog.otherTypeText.setForeground(Display.getCurrent()
				.getSystemColor(SWT.COLOR_BLACK));
	}

	@Override
	public final void keyReleased(KeyEvent event)
	{
		// When the field is empty and no type box is left ticked, the overall type filter is
		// switched off as well.
		if (this.dialog.otherTypeText.getText().isEmpty()) {
			this.dialog.otherCheck.setSelection(false);
			 if ((!this.dialog.rtfCheck.getSelection())
						&& (!dialog.htmlCheck.getSelection())
						&& (!dialog.csvCheck.getSelection())
						&& (!dialog.txtCheck.getSelection())
						&& (!dialog.pdfCheck.getSelection())
						&& (!dialog.wriCheck.getSelection())
						&& (!dialog.pptxCheck.getSelection())
						&& (!dialog.pptCheck.getSelection())
						&& (!dialog.docxCheck.getSelection())
						&& (!dialog.docCheck.getSelection())
						&& (!dialog.xlsxCheck.getSelection())
						&& (!dialog.xlsCheck
								.getSelection())
						&& (!dialog.otherCheck.getSelection())) {
						dialog.typeFilterCheck.setSelection(false);
					}
		} else {
			// Any typed text counts as a chosen type, so both the other box and the overall type
			// filter are ticked.
			this.dialog.otherCheck.setSelection(true);
			dialog.typeFilterCheck.setSelection(true);
		}
	}
}
