/*
 * Paints the three columns of a ColumnTable row by hand on paint events. Column 0 gets a file-type
 * icon and the upper-cased extension over a tinted band. Column 1 gets an enlarged file name, the
 * row's text and the full path, with the search key underlined. Column 2 gets an updated date and
 * a size. Each branch first copies column 0's text into the table's shared filePath field, which
 * the later drawing reads. Every image and font made for a cell is disposed before that branch
 * ends.
 */
package ui;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

import lang.Translator;

final class ColumnPaintListener implements Listener {
	/**
	 * Supplies the owner's search key and content-search flag, and receives the path of the row
	 * being painted.
	 */
	private ColumnTable table;
	
	ColumnPaintListener(ColumnTable table) {
		this.table = table;
	}
	public void handleEvent(Event event) {

		final TableItem item = (TableItem) event.item;
		// event.index is the column being painted.
		if (event.index == 0) {
			table.filePath = item.getText(0);
			File fileToShow = new File(table.filePath);
			// Folders get the key "dir" and files with an empty extension get "nul". That key
			// picks the icon and is also the text drawn on the band.
			String fileExt = "nul";
			if (fileToShow.isDirectory()){
				fileExt = "dir";
			} else {
				fileExt = AppUtil.getFileExtension(table.filePath);
				if(fileExt.isEmpty()) {
					fileExt = "nul";
				}
			}

			String iconFileName = AppUtil.getIconForExtension(fileExt);
			
			Display disp = Display.getDefault();		
			try {
				// The icon is loaded as a class-relative resource. If it is missing, getResource
				// returns null and the resulting exception reaches the outer catch, which logs it
				// and leaves the cell undrawn.
				InputStream stream = this.getClass().getResource(iconFileName).openStream();
				Image image = new Image(disp, stream);
				event.gc.drawImage(image, event.x+1, event.y+6);

				// Picks the band colour from the icon name, and unknown names fall through to dark
				// grey. Folders get neither a band nor a label.
				if (iconFileName.equals("newFolder.png")) {
					
				} else if(iconFileName.equals("newPDF.png")) {
					event.gc.setBackground(ColumnTable.redColor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				} else if(iconFileName.equals("newDoc.png") || iconFileName.equals("newRTF.png")) {
					event.gc.setBackground(ColumnTable.blueColor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				} else if (iconFileName.equals("newPST.png")) {
					event.gc.setBackground(ColumnTable.blueColor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				} else if(iconFileName.equals("newExcel.png") || iconFileName.equals("newcsv.png") || iconFileName.equals("newMsg.png") || iconFileName.equals("newEml.png")) {
					event.gc.setBackground(ColumnTable.greenColor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				} else if (iconFileName.equals("newHtml.png") || iconFileName.equals("xps.png")) {
					event.gc.setBackground(ColumnTable.cyanColor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				} else if (iconFileName.equals("newVisio.png")) {
					event.gc.setBackground(ColumnTable.royalBlueColor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				} else if (iconFileName.equals("newPpt.png")) {
					event.gc.setBackground(ColumnTable.orangeColor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				} else if (iconFileName.equals("docuworks.png")) {
					event.gc.setBackground(ColumnTable.tealColor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				} else if (iconFileName.equals("ichitaro.png")) {
					event.gc.setBackground(ColumnTable.redColor);
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				} else {
					event.gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
					event.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				}
				// Draws the label first and then fills the band over it at alpha 100, so the text
				// shows through the tint. If the gc cannot do alpha and throws SWTException, the
				// fallback fills the band opaquely first and draws the text on top, so the label
				// stays visible.
				if(!iconFileName.equals("newFolder.png")) {
					try {
						event.gc.setForeground(TextHighlightColors.getBackgroundColor());
						event.gc.drawText(fileExt.toUpperCase(), event.x+1, event.y+1, true);
						
						event.gc.setAlpha(100);
						event.gc.fillRectangle(event.x+1, event.y+1, event.width, 20);
					} catch(SWTException swte) {
						event.gc.setForeground(TextHighlightColors.getBackgroundColor());
						AppUtil.logDebug(swte.getMessage());
						event.gc.fillRectangle(event.x+1, event.y+1, event.width, 20);
						event.gc.drawText(fileExt.toUpperCase(), event.x+1, event.y+1, true);
					}
				}
				// A new Image is created on every paint, so it must be freed here each time.
				image.dispose();
				stream.close();
			} catch (Exception ex){
				AppUtil.logDebug(ex.getMessage());
			}
		} else if( event.index == 1) {
			table.filePath = item.getText(0);
			String fullText = item.getText(event.index);
			// Draws the name one point larger; originalHeight lets the same FontData be set back
			// for the lines below.
			FontData[] fontData = event.gc.getFont().getFontData();
			float originalHeight = fontData[0].height;
			fontData[0].height += 1;
			String fileName = AppUtil.getFileName(table.filePath);
			// When the row text is empty, the name is skipped and only the path is drawn, at the
			// top line.
			if (!fullText.isEmpty()) {
				Font bigger = new Font(Display.getDefault(), fontData);
				event.gc.setFont(bigger);
				event.gc.setForeground(TextHighlightColors.getBackgroundColor());
				event.gc.drawText(fileName, event.x +1, event.y +1, true);
				
				// Underlines only for name searches. lastIndexOf on the base name marks the last
				// occurrence before the extension, and because the base name is a prefix of
				// fileName, the index also works in fileName. Example: "report_report.pdf" with
				// key "report" gives 7, and the width of "report_" becomes the x offset.
				if (!table.owner.isContentSearched()) {
					String searchFor = table.owner.getSearchKey();
					if(!searchFor.isEmpty()) {
						int beforePos = 0;
						if ((beforePos=FilenameUtils.getBaseName(fileName).toLowerCase().lastIndexOf(searchFor.toLowerCase())) >= 0) {
							Point beforePoint = event.gc.textExtent(fileName.substring(0,beforePos));
							Point point = event.gc.textExtent(fileName.substring(beforePos,beforePos+searchFor.length()));
							
							event.gc.setForeground(TextHighlightColors.getBackgroundColor());
							
							int x = 0;
							int y = 0;
							x = event.x +1 + beforePoint.x;
							y = event.y +1;
							int w = 0;
							int h = 0;
							w = point.x;
							h = point.y;
							
							// underline the matched part of the file name
							event.gc.setLineWidth(2);
							// The line sits 2 px above the bottom of the matched text's extent.
							event.gc.drawLine(x, y+h-2, x+w, y+h-2);
						}
					}
				}
				bigger.dispose();
			}
			event.gc.setForeground(TextHighlightColors.getBackgroundColor());
			fontData[0].height = originalHeight;
			Font font = new Font(Display.getDefault(), fontData);
			event.gc.setFont(font);
			int currentY = event.y + 1;
			int currentX = event.x + 1;
			if(!fullText.isEmpty()) {
				// Strips the 17-character "PageInfoExtracted" prefix before drawing.
				if (fullText.startsWith("PageInfoExtracted")) {
					fullText = fullText.substring(17);
				}
				// Text over 80 characters wraps once at character 80. For example, 100 characters
				// draw as lines of 80 and 20, and the path then goes at y + 3 font heights;
				// otherwise it goes at y + 2.
				if (fullText.length()>80) {
					event.gc.drawText(fullText.substring(0 , 80), event.x + 1, event.y + 2 + event.gc.getFontMetrics().getHeight(), true);
					event.gc.drawText(fullText.substring(80 , fullText.length()), event.x + 1, event.y + 1 + 2 * event.gc.getFontMetrics().getHeight(), true);
					currentY = event.y + 3 * event.gc.getFontMetrics().getHeight(); 
				} else {
					event.gc.drawText(fullText, event.x + 1, event.y + 2 + event.gc.getFontMetrics().getHeight(), true);
					currentY = event.y + 2 * event.gc.getFontMetrics().getHeight(); 
				}
			}
			event.gc.setForeground(TextHighlightColors.getBackgroundColor());
			event.gc.drawText(table.filePath, currentX, currentY, true);
			// With no row text, the match is looked for in the full path instead.
			if (fullText.isEmpty() && !table.owner.isContentSearched()) {
				String searchFor = table.owner.getSearchKey();
				if (!searchFor.isEmpty()) {
					int beforePos = 0;
					int endMark = table.filePath.lastIndexOf(".");	
					int lastOne = FilenameUtils.getName(table.filePath).lastIndexOf(".");
					
					// search only before the extension when the file name has one
					if (lastOne>=0) {
						beforePos = table.filePath.substring(0, endMark).toLowerCase().lastIndexOf(searchFor.toLowerCase());	
					} else {
						beforePos = table.filePath.toLowerCase().lastIndexOf(searchFor.toLowerCase());
					}
					if (beforePos>=0) {
						Point beforePoint = event.gc.textExtent(table.filePath.substring(0,beforePos));
						Point point = event.gc.textExtent(table.filePath.substring(beforePos,beforePos+searchFor.length()));
						event.gc.setForeground(TextHighlightColors.getBackgroundColor());
						int x = currentX +beforePoint.x;
						int y = currentY;
						int w = point.x;
						int h = point.y;
						event.gc.setLineWidth(2);
						event.gc.drawLine(x, y+h-2, x+w, y+h-2);
					}
				}
			}	
			font.dispose();
		} else if ( event.index == 2) {
			// The column text is parsed with Long.valueOf. A non-numeric value throws, the
			// exception is logged, and the cell stays blank.
			table.filePath = item.getText(0);
			try {
				File f = new File(table.filePath);
				String updated = item.getText(event.index);
				String dateText = AppUtil.formatTimestamp(Long.valueOf(updated));
				FontData[] fontData = event.gc.getFont().getFontData();
				Font font = new Font(Display.getDefault(), fontData);
				event.gc.setFont(font);
				event.gc.setForeground(TextHighlightColors.getBackgroundColor());
				event.gc.drawText(Translator.getInstance().translate("UpdatedDate")+dateText, event.x +1, event.y +1, true);
				// The size comes from the file on disk, not from the row text.
				event.gc.drawText(Translator.getInstance().translate("Size")+AppUtil.getFileSizeText(f), event.x +1, event.y +1 + event.gc.getFontMetrics().getHeight(), true);
				font.dispose();
			} catch (Exception e) {
				AppUtil.logDebug(e.getMessage());
			}
		}
	}
}
