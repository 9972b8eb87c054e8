/*
 * Shows pages of text from a PagedText pager in a styled text widget. Loading starts
 * ViewLoaderThread instances. Page results reach the display thread through asyncExec: a
 * TextUpdateTask when the pager returns a buffer, or a PageLoadTask when it returns null. The
 * constructor applies font settings from config.xml, builds the right-click menu and wires the
 * scroll, key and resize listeners that roll the view at its edges. Hit navigation moves the
 * pager's hit index and selects that hit, loading another page when the hit is off screen.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import app.core.ConfigStore;
import app.core.HighlightSpan;
import app.core.PagedText;
import app.core.SelectionList;
import app.core.TextRange;
import lang.Translator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;

public final class PdfTextView extends RollingStyledText {

	/**
	 * Passed to every ViewLoaderThread this view starts and to readPageWithSelection. It is set
	 * through setSelecting or loadPageAndSelect.
	 */
	boolean selecting = false;

	public final void setSelecting(boolean isSelect) {
		selecting = isSelect;
	}

	StatusView document;

	/**
	 * Left empty so SWT's subclass check, which by default throws for subclasses outside the
	 * library, accepts this class.
	 */
	@Override
	protected final void checkSubclass() {}

	/**
	 * The current font was created by applyFont and SWT does not free it with the widget, so it is
	 * disposed first.
	 */
	@Override
	public final void dispose() {
		Font font = getFont();
		font.dispose();
		super.dispose();
	}

	/**
	 * Absolute line of the last right-click, set by MouseDownListener. It is 0 until the first
	 * right-click.
	 */
	int clickedLine = 0;

	/**
	 * Asks the pager which page holds clickedLine, passing the widget's data as a String. It then
	 * launches the configured reader with /A, page=N and the pager's file path; for example, page
	 * 7 gives the arguments reader, /A, page=7, path. It returns false only when no reader path is
	 * set or the path ends in chrome.exe or iexplore.exe, ignoring case. A failed exec is logged
	 * and still returns true. getPageForLine runs outside the try, so its exceptions reach the
	 * caller.
	 */
	public final boolean openInExternalViewer() {
		boolean isOpened = false;
		int page = pager.getPageForLine(clickedLine, (String)getData());
		try {
			String pdfPath = AppUtil.getPdfReaderPath();
			if (pdfPath!=null && (!pdfPath.toLowerCase().endsWith("chrome.exe")) && (!pdfPath.toLowerCase().endsWith("iexplore.exe"))) {
				isOpened = true;
				
				String[] cmdLine = new String[4];
				cmdLine[0]= pdfPath;
				cmdLine[1]="/A";   
				cmdLine[2]="page="+page;
				cmdLine[3] = pager.getFilePath();
	    		Runtime.getRuntime().exec(cmdLine);
			}
		} catch (Exception e) {
			isOpened = true;
			AppUtil.logDebug(e.getMessage());
		}
		return isOpened;
	}

	/**
	 * Stops applyFont from disposing the widget's starting font, which this class did not create.
	 */
	private boolean firstFont = true;
	/**
	 * Creates a Font on the default display and makes it current, disposing the font it replaces
	 * except on the first call. Each call allocates a native font, so the replaced font is
	 * disposed here. Name and height are then saved to config.xml.
	 */
	public final void applyFont(String fontName, int fontHeight) {
		Font font = new Font(Display.getDefault(), fontName, fontHeight, SWT.NORMAL);
		Font oldFont = getFont();
		setFont(font);
		if (!firstFont) {
			oldFont.dispose();
		}
		firstFont = false;
		ConfigStore.open("config.xml").setTextFontSize(fontHeight);
		ConfigStore.open("config.xml").setFontName(fontName);
		ConfigStore.open("config.xml").saveSettings();	
	}
	/**
	 * Height in points of the first FontData entry of the current font.
	 */
	public final int getFontHeight() {
		int fontHeight;
		Font font = getFont();
		FontData[] fontData = font.getFontData();
		fontHeight = fontData[0].getHeight();	
		return fontHeight;
	}

	public PdfTextView(Composite parent, int swtStyle, StatusView document, PagedText pager) {
		super(parent, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL);
		this.pager = pager;
		addMouseListener(new MouseDownListener(this));
		this.document = document;
		int fontHeight = ConfigStore.open("config.xml").getTextFontSize();
		String fontName = ConfigStore.open("config.xml").getFontName();
		// A stored size outside 6 to 50 falls back to the current font's height, so 4 or 60 keeps
		// the default size. An empty stored name likewise takes the current font's name.
		if (fontHeight < 6 || fontHeight > 50)
			fontHeight = getFontHeight();

		if (fontName.equals("")) {
			Font font = getFont();
			FontData[] fontData = font.getFontData();
			fontName = fontData[0].getName();
		}
		// Being the first applyFont call, it keeps the starting font and writes the resolved
		// values back to config.xml.
		applyFont(fontName, fontHeight);

		
		final Menu menu = new Menu(this);
		
		// TextMenuStateListener runs each time the menu is shown and receives both this view and
		// the menu.
		menu.addListener(SWT.Show, new TextMenuStateListener(this, menu));
    		
	    MenuItem menuItemOne = new MenuItem(menu, SWT.PUSH);
		menuItemOne.addSelectionListener(new TextLineViewListener(this));
		menuItemOne.setText(Translator.getInstance().translate("LineDisplay"));
		
		MenuItem menuItemTwo = new MenuItem(menu, SWT.PUSH);
		menuItemTwo.addSelectionListener(new TextRangeViewListener(this));
		menuItemTwo.setText(Translator.getInstance().translate("DisplayHighlighKey"));
		
		MenuItem menuItemThree = new MenuItem(menu, SWT.PUSH);
		menuItemThree.addSelectionListener(new TextFullViewListener(this));
		menuItemThree.setText(Translator.getInstance().translate("Opentext"));
		
		new MenuItem(menu, SWT.SEPARATOR);
		
		MenuItem menuItemSelectAll = new MenuItem(menu, SWT.PUSH);
		menuItemSelectAll.addSelectionListener(new TextSelectAllListener(this));
		menuItemSelectAll.setText(Translator.getInstance().translate("SelectAll"));
		
		MenuItem menuItemCopy = new MenuItem(menu, SWT.PUSH);
		menuItemCopy.addSelectionListener(new CopyListener(this));
		menuItemCopy.setText(Translator.getInstance().translate("Copy"));
		
		new MenuItem(menu, SWT.SEPARATOR);
		
		MenuItem menuItemPdfOpener = new MenuItem(menu, SWT.PUSH);
		menuItemPdfOpener.addSelectionListener(new GotoPdfPageListener(this));
		menuItemPdfOpener.setText(Translator.getInstance().translate("GotoPDFPage"));
		
		MenuItem menuItemSearch = new MenuItem(menu, SWT.PUSH);
		menuItemSearch.addSelectionListener(new AddToSearchListener(this));
		menuItemSearch.setText(Translator.getInstance().translate("AddtoSearch"));
		setMenu(menu);
    		
		MenuItem menuItemRemove = new MenuItem(menu, SWT.PUSH);
		menuItemRemove.addSelectionListener(new NewSearchListener(this));
		menuItemRemove.setText(Translator.getInstance().translate("NewSearch"));
		setMenu(menu);
		// One ScrollListener serves key releases and both scroll bars, so each of them triggers
		// the same top and bottom check.
		final Listener scrollBarListener = new ScrollListener(this);
        	addListener(SWT.KeyUp, scrollBarListener);
	    ScrollBar horizontalBar = getHorizontalBar();
		if (horizontalBar != null) {
		    horizontalBar.addListener(SWT.Selection, scrollBarListener);
		}
		// Stored in the static scrollBar that ScrollListener reads, so it holds the bar of the
		// most recently constructed view.
		PdfTextView.scrollBar = getVerticalBar();
		if (PdfTextView.scrollBar != null) {
		    PdfTextView.scrollBar.addListener(SWT.Selection, scrollBarListener);
		}
		// A resize can bring the last line into view without a scroll event, so resizes check for
		// that too.
		addListener(SWT.Resize, new BottomReachedListener(this));
		
	}

	/**
	 * Starts a loader with code 3 and start line -1. The show methods pass the caller's folders,
	 * file, query and id. The switch methods pass null folders, empty strings and a start line
	 * instead.
	 */
	public final void showLineView(final String fileName, String keywords, SelectionList folders,
	String lineQuery, String unid){
		new ViewLoaderThread(this, pager, 3, selecting,
				-1, folders, keywords, lineQuery, fileName, unid, true).start();
	}

	/**
	 * Posts an update only when counter is a multiple of interval. For example, counter 200,
	 * interval 100 and total 800 post 25.0. An interval of 0 throws ArithmeticException, and a
	 * total of 0 gives an infinite or NaN percent.
	 */
	public final void reportProgress(int counter, int interval, int totalNumber) {
	  	if (counter % interval == 0) {
	  		final float percent = (float)counter / (float)totalNumber * 100;
		 	Display.getDefault().asyncExec(
				 new ProgressUpdater(percent, this)
				);
		}  	
	}
	
	/**
	 * A non-null buffer from the pager is shown with the pager's style ranges. A null buffer
	 * queues a PageLoadTask carrying the caret line. Exceptions are only logged.
	 */
	public final void loadPage(int page) {
		try {
                                                 
	      StringBuffer buffer = pager.fetchPage(page, this);
	      final int caretLine = pager.getCaretLine();
	        
        
	  if(buffer != null) {
		    displayText(buffer, pager.getStyleRanges());
	  } else {
	                Display.getDefault().asyncExec(
			          new PageLoadTask(this, caretLine)
			   );
	  }
		} catch (Exception e) {
			AppUtil.logDebug(e.getMessage());
	  }
	 }
	/**
	 * Same flow as loadPage, but it first stores select in selecting and then reads through
	 * readPageWithSelection.
	 */
	public final void loadPageAndSelect(boolean select, int page) { 
		try {
			this.selecting = select;
			
                                                 
				    StringBuffer buffer = pager.readPageWithSelection(page, selecting, this);
				      final int caretLine = pager.getCaretLine();    
			  if(buffer != null) {
				  displayText(buffer, pager.getStyleRanges());
			  } else {
			                Display.getDefault().asyncExec(
					          new PageLoadTask(this, caretLine)
					   );
			  }
		} catch (Exception e) {
			AppUtil.logDebug(e.getMessage());
		}
	 }
	  

    /**
     * Same flow through readPage, but with no try, so pager exceptions reach the caller.
     */
    public final void showPage(int page) {
	
    	StringBuffer buffer = pager.readPage(page, this);
   	final int caretLine  = pager.getCaretLine();
	if(buffer != null) {
		displayText(buffer, pager.getStyleRanges());
	} else {
	        Display.getDefault().asyncExec(
		   new PageLoadTask(this, caretLine)
		);
	}
       
    } 
    /**
     * Sets the widget text directly, so it has to run on the display thread.
     */
    public final void clearText() {
	setText("");
	pager.clear();
    }

    
  
    public final void switchToFullText(String keywords, int line) {
    	new ViewLoaderThread(this, pager, 4, selecting,
			line, null, keywords, "", "", "", true).start();
    }
    
   public final void showFullText(String fileName, String keywords, int off, SelectionList folders, String lineQuery, String unid, boolean selection) {
	   new ViewLoaderThread(this, pager, 1, selecting,
		-1, folders, keywords, lineQuery, fileName, unid, selection).start();
    }
    
    /**
     * Never touches the widget itself. A TextUpdateTask carries the buffer, the ranges and the
     * current caret line to the display thread, so this method can be called from loader threads.
     */
    private void displayText(StringBuffer buffer, StyleRange[] rangeList) {
    	final int caretLine = pager.getCaretLine();
    	Display.getDefault().asyncExec(
                new TextUpdateTask(this, buffer, rangeList, caretLine)
		);
    }


    public final void showTextRange(String fileName, String keywords, int searchRange, SelectionList folders,
            String lineQuery, String unid, boolean selection) {
    	AppUtil.logDebug("new ShowSelectedTextRange_Thread");
        new ViewLoaderThread(this, pager, 2, selecting,
			-1, folders, keywords, lineQuery, fileName, unid, selection).start();	

    }

    /**
     * The keywords are set on the pager before the thread starts, so the thread sees them.
     */
    public final void switchToTextRange(String keywords, int line) {
    	pager.setSelectedText(keywords);
    	AppUtil.logDebug("new ShowSelectedTextRange_Thread right menu");
    	new ViewLoaderThread(this, pager, 
		5, selecting,
      	line, null, keywords, "", "", "", true).start();
    }


    public final void switchToLineView(String keywords, int line) {
	    new ViewLoaderThread(this, pager, 6, selecting,
                line, null, keywords, "", "", "", true).start();
    } 
    /**
     * Moves the caret to the start of relativeLine and inserts text there. It then underlines the
     * whole line as a link raised by 2 pixels. For example, a line at offset 120 with length 40
     * underlines offsets 120 to 159. With refresh, that line becomes the top line.
     */
    @Override
    public final void onRangeChanged(StyledText textWidget, int relativeLine, String text, boolean refresh) {
                                               
				int oldCaretOffset = textWidget.getOffsetAtLine(relativeLine);
		        textWidget.setCaretOffset(oldCaretOffset);
		        textWidget.insert(text);
		        
                // Measured after the insert, so the length includes the inserted text.
                int lineLength = textWidget.getLine(relativeLine).length();
                StyleRange[] ranges =  textWidget.getStyleRanges();
                List<StyleRange> changedRanges = new ArrayList<StyleRange>();
                // getStyleRanges returns ranges ordered by start, so the loop can stop at the
                // first range past the line.
                for (StyleRange range : ranges) {
                	if (range.start >= oldCaretOffset && range.start < (oldCaretOffset+lineLength))
                		changedRanges.add(range);
                	if (range.start >= (oldCaretOffset+lineLength)) break;
                }
                StyleRange styleRange = new StyleRange();
            	styleRange.start = oldCaretOffset;
            	styleRange.length = lineLength;
            	styleRange.underline = true;
            	styleRange.underlineStyle = SWT.UNDERLINE_LINK;
            	styleRange.rise = 2;
            	// This replaces the styles in the line's span, which is why the ranges collected
            	// above are set again afterwards.
            	textWidget.setStyleRange(styleRange);
            	// re-apply the styles of this line over the underline
            	for (StyleRange range : changedRanges) {
            		textWidget.setStyleRange(range);
            	}
            	if (refresh)
            		textWidget.setTopIndex(relativeLine);
    }

    
    /**
     * Moves the pager to its previous hit and selects it. Any exception is logged and reported
     * with the invalidchar status.
     */
    public final void gotoPrevious() {
	try {
	    pager.previousHit();
	    gotoHits(false);
	} catch (Exception e) {
	    AppUtil.logDebug(e.getMessage());
	    showStatus("invalidchar");
	}
    }

    public final void gotoNext() {
	try {
	    pager.nextHit();
	    gotoHits(true);
	} catch (Exception e) {
	    AppUtil.logDebug(e.getMessage());
	    showStatus("invalidchar");
	}
    }

    /**
     * Does nothing when there are no hits. An index past the end or below zero asks whether to
     * wrap; OK sets the index to -1 or to hits.size() and steps again. For example, with 5 hits,
     * index 5 plus OK sets -1 and calls gotoNext. Cancel leaves the index out of range.
     */
    private void gotoHits(boolean next) {
    	List<HighlightSpan> hits = pager.getHits();
	int page = pager.getHitIndex();
	HighlightSpan hl;
	int index;
	if (hits!=null && hits.size()>0) {
		if (page>=hits.size()) {
			Shell shell= new Shell(Display.getDefault());
			MessageBox dialog= new MessageBox(shell, SWT.ICON_INFORMATION|SWT.OK|SWT.CANCEL);
			dialog.setText(Translator.getInstance().translate("Info"));
			dialog.setMessage(Translator.getInstance().translate("EndofFile"));
			int ret= dialog.open();
			shell.dispose();
			if (SWT.OK == ret) {
				pager.setHitIndex(-1);
				gotoNext();
			}
		} else  if (page<0) {
			Shell shell= new Shell(Display.getDefault());
			MessageBox dialog= new MessageBox(shell, SWT.ICON_INFORMATION|SWT.OK|SWT.CANCEL);
			dialog.setText(Translator.getInstance().translate("Info"));
			dialog.setMessage(Translator.getInstance().translate("StartofFile"));
			int ret= dialog.open();
			shell.dispose();
			if (SWT.OK == ret) {
				pager.setHitIndex(hits.size());
				gotoPrevious();
			}
		} else {
			System.out.println(hits.get(page));
				hl = hits.get(page);
				// When the text is not paged, hit lines are widget lines, so the selection starts
				// at the line offset plus the hit offset.
				if (!pager.isPaged()) {
					index = hl.offset+ this.getOffsetAtLine(hl.line);
					setSelection(index, index+hl.length);
				} else {
					TextRange range = pager.getVisibleHitRange();
					if (page>=range.start && page<=range.end) {
						
						TextRange tr = pager.getVisibleLineRange();
						int lineinPage = hl.line-tr.start;
						index = hl.offset+ this.getOffsetAtLine(lineinPage);
						System.out.println("still in the view:"+lineinPage);
						setSelection(index, index+hl.length);
					} else {
						
						System.out.println("loading the new page"+hl.line);
						// Forward loads starting at the hit line. Backward starts pageStepLines
						// earlier, clamped at 0, so the hit sits that many lines into the page.
						if (next) {
							showPage(hl.line, false);
						} else {
							int tempPage = hl.line-AppUtil.pageStepLines;
							if (tempPage<0)
								tempPage = 0;
							showPage(tempPage, true);
						}
						TextRange tr = pager.getVisibleLineRange();
						int lineinPage = hl.line-tr.start;
						index = hl.offset+ this.getOffsetAtLine(lineinPage);
						System.out.println("still in the view:"+lineinPage);
						setSelection(index, index+hl.length);
					}
				}
			
		}
	}
    }
    /**
     * Hands the message key to a ViewMessageTask on the display thread.
     */
    private void showStatus(String msg) {
    	Display.getDefault().asyncExec(
  	      new ViewMessageTask(this, this, msg) 
  	       );
   }
}
