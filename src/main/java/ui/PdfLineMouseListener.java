/*
 * On a right click over a PDF shown in the content view, stores the text of the clicked line as
 * the view's data.
 */
package ui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;

final class PdfLineMouseListener extends MouseAdapter
{
	@Override
	public final void mouseDown(MouseEvent e)
	{
		// Button 3 is the right mouse button. Other buttons and non-PDF files are ignored, and the
		// .pdf test ignores case.
		if ((e.button != 3) || (!MainUI.contentView.getPager().getFilePath().toLowerCase().endsWith(".pdf"))) {
			return;
		}
		try
		{
			Point pt = new Point(e.x, e.y);
			// The click point is turned into a text offset, then into a line number, then into
			// that line's text.
			int pos = MainUI.contentView.getOffsetAtLocation(pt);
			int lineNo = MainUI.contentView.getLineAtOffset(pos);
			String line = MainUI.contentView.getLine(lineNo);
			System.out.println(line);
			MainUI.contentView.setData(line);
		} catch (Exception ex) {
			System.out.println("not correct offset" + ex.getMessage());
			MainUI.contentView.setData("");
		}
	}
}
