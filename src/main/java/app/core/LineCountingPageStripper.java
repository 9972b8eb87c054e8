/*
 * Extracts PDF text page by page. At each page end it appends a translated page marker and records
 * how many non-blank lines that page produced, one count per page in page order.
 */
package app.core;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.text.PDFTextStripper;
import org.codehaus.plexus.util.StringUtils;

public final class LineCountingPageStripper extends PDFTextStripper {

	private int charOffset = 0;
	/**
	 * Raw list of Integer line counts, indexed by page order from zero.
	 */
	ArrayList lineCounts;
	
	public LineCountingPageStripper() throws IOException{
		super();
		charOffset = 0;
	    lineCounts= new ArrayList();
	}
	
	@Override
	protected final void writePageStart() {
		try {
		    super.writePageStart();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	  
	@Override
	protected final void writePageEnd() {
	    try {
	    	output.write(System.getProperty("line.separator"));
	    	lang.Translator.getInstance();
			output.write("<<--" +lang.Translator.translate("Page_")+ getCurrentPageNo() + "-->>");
			output.write(System.getProperty("line.separator"));
			    
	    	int totalLines=0;
	      
	    	// text written since the previous page end
	    	String newText=output.toString().substring(charOffset);
	    	// Drops lines that hold only spaces or tabs, so blank lines are not counted; the
	    	// marker line and its separators stay in the count.
	    	String pageText= newText.replaceAll("(?m)^[ \t]*\r?\n", "");
	    	totalLines=StringUtils.countMatches(pageText, System.getProperty("line.separator"));
			
	    	// Advances by the unstripped length so the next slice begins right after this page's
	    	// marker.
	    	charOffset+=newText.length();
	    	System.out.println("Page="+getCurrentPageNo()+" PageText :"+newText + " No. of lines="+totalLines);
	    	lineCounts.add(totalLines);
	        super.writePageEnd();
	    } catch (Throwable e) {
	    	throw sneakyThrow(e);
	    }
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
