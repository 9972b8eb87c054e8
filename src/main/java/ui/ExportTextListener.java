/*
 * Builds a tab-separated listing of every row in the result table, then writes it to a temporary
 * .txt file and opens that file with the program the platform associates with it. Each row holds
 * the formatted date, a directory marker, the size and the path, and .pst rows also get column 1
 * appended. Any failure is logged and ends the export.
 */
package ui;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

final class ExportTextListener extends SelectionAdapter {
	ExportTextListener(MainUI s) {
          }

	public final void widgetSelected(SelectionEvent e) {
		try {
			String allRows = "";
			for (int i=0; i<MainUI.resultView.getBottomBar().getTable().getItemCount(); i++) {
				String f= MainUI.resultView.getBottomBar().getTable().getItem(i).getText(0); //get the path of the file
				File file = new File(f);
				String emailSubject= "";
				// Only paths ending in .pst, in any letter case, get column 1 added after a dash.
				if (f.toLowerCase().endsWith(".pst")) {
					emailSubject = " - "+MainUI.resultView.getBottomBar().getTable().getItem(i).getText(1);
				}

				// Column 2 must parse as a long. Any other text throws NumberFormatException,
				// which abandons the whole export in the catch.
				long dateValue = Long.valueOf(MainUI.resultView.getBottomBar().getTable().getItem(i).getText(2));
				String dirMarker = "";
				String dateTime = "";
				dateTime = AppUtil.formatTimestamp(dateValue);  
				if (file.isDirectory()) dirMarker = "<DIR>"; else dirMarker = " ";
					    String fileSize = "";
					    if (file.isDirectory()) {
						    fileSize = " ";
					    } else {
						    fileSize = AppUtil.getFileSizeText(file);
					    }  
				allRows += dateTime +"\t"
						+ dirMarker+"\t"
						+ fileSize+"\t"
						+ f + emailSubject
						+ System.getProperty("line.separator");
			}
			File tempFile = File.createTempFile("temp", ".txt");
			FileUtils.writeStringToFile(tempFile, allRows); 
			Program.launch(tempFile.getCanonicalPath());
			// The file is only removed when the JVM exits, so the launched program can still open
			// it.
			tempFile.deleteOnExit();
		} catch (Exception e2) {
			AppUtil.logDebug("ExporttoText:"+e2.getMessage());
		}
    }
}
