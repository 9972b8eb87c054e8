/*
 * Builds and runs a modal options window with a page list on the left and one shared page area on
 * the right. It also keeps the index list current and reads and writes the settings store.
 * showDialog creates the shell and the page area, then calls createPages, which builds each
 * control once and tags it with a page number under the "tabData" key. The tree's selection
 * listener shows only the controls whose tag matches the chosen page. The OK listener checks the
 * two folder fields, writes every setting back through ConfigStore and the shared AppUtil fields,
 * and clears the cancelled flag. showDialog blocks in its event loop until the shell is disposed
 * and then returns the index-data path.
 */
package ui;

import app.core.ConfigStore;
import app.core.HttpServer;
import app.core.SearchFilter;
import app.core.SelectionList;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Modal settings dialog: show it with showDialog, then read isCancelled to learn whether the
 * settings were accepted and written.
 */
public final class SearchOptionsDialog extends Dialog 
{
	/**
	 * Created anew on each showDialog call and used as the parent of every sub-dialog and message
	 * box; closing it ends the event loop in showDialog.
	 */
	private Shell shell;
	/**
	 * Shared index list: the path combo lists its enabled entries, selectCurrentIndexPath moves
	 * its current index, SearchPathDialog receives the same object, and a valid OK writes it back
	 * with writeSearchFolders.
	 */
	private SelectionList indexSettings;
	/**
	 * Set on each OK press, valid or not, from the index-data and exclude fields; selectedPath is
	 * what showDialog returns.
	 */
	private String selectedPath,excludeFilesValue;
    /**
     * Starts true, so closing the window with its close box counts as a cancel; only an OK press
     * that passes both checks sets it false.
     */
    private boolean cancelled=true;
	
    public final boolean isCancelled() 
    {
        return this.cancelled;
    }
    
	/**
	 * The style argument is not forwarded; Dialog always receives SWT.NONE.
	 */
	private SearchOptionsDialog(Shell parentShell, int style, SelectionList indexFolders) 
	{
		super(parentShell, SWT.NONE);
		this.indexSettings = indexFolders; 
	}
	public SearchOptionsDialog(Shell shell, SelectionList indexSettings) 
	{
		this(shell, SWT.NONE, indexSettings);
	}
	
	/**
	 * Turns a semicolon-separated pattern list into a SearchFilter, using one flag per recognised
	 * extension and collecting the other entries into otherText. For example "*.java;*.PY;*.pdf"
	 * gives pdfEnabled, otherEnabled and otherText "*.java;*.py".
	 */
	private static SearchFilter parseFileTypes(String txt1) 
	{
	    SearchFilter result= new SearchFilter();
	    
	    // Clears the filter first so flags from any default state cannot leak into the result.
	    result.reset();
	    // A blank or whitespace-only string returns the cleared filter with no flag set.
	    if (txt1.trim().isEmpty()) 
	        return result;
	    // Lower-casing makes matching case-insensitive; as a result, unrecognised entries are also
	    // stored lower-cased in otherText.
	    txt1=txt1.toLowerCase();
	    // An empty piece, such as the one a doubled semicolon produces in "*.txt;;*.csv", is
	    // skipped by the check below.
	    String[] itemArray= txt1.split(";");
	    for (int i=0; i<itemArray.length; i++) 
	    {
	        if (itemArray[i].trim().isEmpty()) continue;
	        boolean isStandardType= false;
	        // contains matches the extension anywhere in the entry, not only at its end; the first
	        // branch that matches wins, so the longer extensions must stay ahead of their shorter
	        // prefixes.
	        if (itemArray[i].contains(".xlsx")) 	//check .xlsx before .xls
	        {
	        	result.xlsxEnabled=true;
	        	isStandardType=true;
	        }
            else if (itemArray[i].contains(".docx")) //check .docx before .doc
            {
            	result.docxEnabled=true;
            	isStandardType=true;
            }
	        else if (itemArray[i].contains(".pptx")) //check .pptx before .ppt
	        {
	        	result.pptxEnabled= true;
	        	isStandardType=true;
	        }
	        else if (itemArray[i].contains(".xls")) 
	        {
	        	result.xlsEnabled=true;
	        	isStandardType=true;
	        }
            else if (itemArray[i].contains(".doc")) 
            {
            	result.docEnabled=true;
            	isStandardType=true;
            }
            else if (itemArray[i].contains(".ppt")) 
            {
            	result.pptEnabled=true;
            	isStandardType=true;
            }
            else if (itemArray[i].contains(".wri")) 
            {
                result.wriEnabled=true;
            	isStandardType=true;
            }
            else if (itemArray[i].contains(".pdf")) 
            {
            	result.pdfEnabled=true;
            	isStandardType=true;
            }
            else if (itemArray[i].contains(".txt")) 
            {
            	result.txtEnabled=true;
            	isStandardType=true;
            }
            else if (itemArray[i].contains(".csv")) 
            {
            	result.csvEnabled=true;
            	isStandardType=true;
            }
            else if (itemArray[i].contains(".html"))
            {
            	result.htmlEnabled=true;
            	isStandardType=true;
            }
            else if (itemArray[i].contains(".htm"))
            {
                result.htmlEnabled=true;
            	isStandardType=true;
            }
            else if (itemArray[i].contains(".rtf"))
            {
            	result.rtfEnabled=true;
            	isStandardType=true;
            }
	        // Anything that matched no branch counts as a user pattern for the "other" slot.
	        if (!isStandardType) 
	        {
	        	result.otherEnabled=true;
	            // The first unknown entry starts otherText; each later one is appended after a
	            // semicolon, keeping input order.
	            if (result.otherText.isEmpty()) 
	            	result.otherText=itemArray[i];
	            else 
	            	result.otherText+=";"+itemArray[i];
	        }
	    }
	    return result;
	}
	
	/**
	 * Every widget field stays null until createPages builds it; the null checks there make each
	 * creation block run once per dialog instance.
	 */
	private Label indexFolderLabel= null;
    private Label includeFolderLabel= null;
	private CCombo indexPathCombo= null;
	private Text indexDataText= null;
	private Button indexFolderButton= null;
	private Button folderButton= null;
	private Group orOperatorGroup= null;
	private Label indexDataLabel= null;
	private Button orAndButton= null;
	private Button orOrButton= null;
	private Label searchFileTypeLabel, searchFileType2Label, multiFilesLabel, allFilesLabel;
	private Text searchFileTypesText;
	private Label excludeFilesLabel, excludeFiles2Label, excludeMultiFilesLabel;
	private Text excludeFilesText;
	private Label uiLabel;
	private Group hotKeyGroup;
	private Button ctrlButton;
	private Combo shiftCombo;
	private Button mouseShakeButton, noKeyButton;
	private Label contextLinesLabel;
	private Spinner contextLinesSpinner;
	private Label colorThemeLabel;
	private Combo colorThemeCombo;
	private Label listOrderLabel;
	private Combo listOrderCombo;
	private Label modeLabel;
	private Button notDynamicButton;
    private Button dynamicButton;
    private Group dynamicIndexGroup;
    private Button intervalButton;
    private Spinner intervalSpinner;
    private Button indexTimeButton;
    private DateTime indexTimePicker;
    private Button shutdownButton;
    /**
     * serviceButton is created only when the index-agent setting is "1", so every use of it is
     * guarded by a null check.
     */
    private Button manualButton, serviceButton= null;
    private Label startServerLabel;
    private Label portLabel;
    private Label portValueLabel;
    private Label urlLabel;
	private Link urlLink;
    private Label publicFolderLabel;
	private Link publicFolderLink;
    private Button okButton;
    private Button cancelButton;
	/**
	 * FormLayout composite that holds the controls of all six pages at once; pages overlap and are
	 * told apart only by visibility.
	 */
	private Composite pageArea;
	
	/**
	 * Builds the six pages into pageArea. Each creation block runs only while its field is null,
	 * but the setEnabled, setData and some setSelection and setText lines after each block run on
	 * every call. Most index-related controls are disabled when the index-agent setting is "0".
	 */
	private void createPages() 
	{
		// Created without layout data, so FormLayout places it at pageArea's top-left; every page
		// starts with such a label and chains its other controls below it.
		if (indexFolderLabel==null) 
		{
			indexFolderLabel= new Label(pageArea, SWT.NONE);
			indexFolderLabel.setText(lang.Translator.getInstance().translate("SearchPathDlg"));
		}
		// Each ConfigStore.open("config.xml") call asks the store for the same named file; the
		// control is disabled when the index-agent value is exactly "0".
		indexFolderLabel.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		// The "tabData" string is the page number that the tree listener in showDialog compares
		// against: "0" is the index-folder page.
		indexFolderLabel.setData("tabData", "0");
		if (includeFolderLabel==null) 
		{
            FormData includeFolderLabelData= new FormData();
            includeFolderLabelData.top=new FormAttachment(indexFolderLabel, 10);
            includeFolderLabel= new Label(pageArea, SWT.NONE);
            includeFolderLabel.setText(lang.Translator.getInstance().translate("SpecIncludeFolder"));
            includeFolderLabel.setLayoutData(includeFolderLabelData);
        }
		includeFolderLabel.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		includeFolderLabel.setData("tabData", "0");
		if (indexPathCombo== null) 
		{
			indexPathCombo= new CCombo(pageArea, SWT.BORDER);
			FormData indexPathCombo_data= new FormData();
			indexPathCombo_data.top=new FormAttachment(includeFolderLabel, 10);
			// Read-only, so the text can only be one of the "name:shortText" entries that
			// selectCurrentIndexPath splits.
			indexPathCombo.setEditable(false);
			indexPathCombo.removeAll();
			String currentIndexPath= indexSettings.getCurrentIndexName();
			// selectedIndex counts combo positions, not list positions, because disabled entries
			// are skipped; with entries enabled as [yes, no, yes] and the current index being the
			// third entry, the combo selects position 1.
			int selectedIndex=0, index=0;
			for (int i=0; i<indexSettings.size(); i++) 
			{
			    if (indexSettings.isEnabled(i)==false) 
			        continue;
	            String tmpFolder= indexSettings.getIndexName(i);
	            indexPathCombo.add(tmpFolder+":"+indexSettings.getShortText(i));
	            if (currentIndexPath.equals(tmpFolder))
	                selectedIndex=index;
	            index++;
			}
			// Selecting and then syncing makes indexSettings' current index agree with what the
			// combo shows, even when the stored current name was not found and position 0 is used.
			indexPathCombo.select(selectedIndex);
			selectCurrentIndexPath();
			// Each user pick in the combo moves the shared list's current index to match.
			indexPathCombo.addListener(SWT.Selection, event -> 
            {
                selectCurrentIndexPath();
            });
			indexPathCombo.setLayoutData(indexPathCombo_data);
		}
		indexPathCombo.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		indexPathCombo.setData("tabData", "0");
		if (indexFolderButton== null) 
		{
			FormData indexFolderButton_data= new FormData();
			indexFolderButton_data.left=new FormAttachment(indexPathCombo, 10);
			indexFolderButton_data.top=new FormAttachment(indexPathCombo, 0, SWT.CENTER);
			indexFolderButton= new Button(pageArea, SWT.PUSH);
			indexFolderButton.setText(lang.Translator.getInstance().translate("SearchFolder"));
			indexFolderButton.setLayoutData(indexFolderButton_data);
			indexFolderButton.addListener(SWT.Selection, event -> 
			{
	            // The folder dialog edits the same indexSettings object; when it reports
	            // acceptance, the combo is rebuilt from the list with the same skip-disabled
	            // counting as above.
	            SearchPathDialog indexFolderDlg= new SearchPathDialog(shell, SWT.NONE, indexSettings);
	            if (indexFolderDlg.showDialog()) 
	            {
	                indexPathCombo.removeAll();
	                int selectedIndex=0, index=0;
                    int n=indexSettings.size();
                    String currentIndexPath=indexSettings.getCurrentIndexName();
                    for (int i=0; i<n; i++) 
                    {
                        if (indexSettings.isEnabled(i)==false) 
                            continue;
                        String tmpFolderPath=indexSettings.getIndexName(i);
                        indexPathCombo.add(tmpFolderPath+":"+indexSettings.getShortText(i));
                        if (currentIndexPath.equals(tmpFolderPath)) 
                            selectedIndex=index;
                        index++;
                    }
                    // Packing resizes the combo to fit the possibly longer new entries before the
                    // selection is restored.
                    indexPathCombo.pack();
                    indexPathCombo.select(selectedIndex);
                    selectCurrentIndexPath();
	            }
	            // Runs whether or not the folder dialog was accepted, re-sizing the page area to
	            // its controls.
	            pageArea.pack();
            });
		}
		indexFolderButton.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		indexFolderButton.setData("tabData", "0");
		if (indexDataLabel==null) 
		{
			FormData indexDataLabel_data= new FormData();
			indexDataLabel_data.top=new FormAttachment(indexFolderButton, 10);
			indexDataLabel= new Label(pageArea, SWT.NONE);
			indexDataLabel.setText(lang.Translator.getInstance().translate("IndexDataLocation"));
			indexDataLabel.setLayoutData(indexDataLabel_data);
		}
		indexDataLabel.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		indexDataLabel.setData("tabData", "0");
		if (indexDataText== null) 
		{
			FormData indexDataText_data= new FormData();
			indexDataText_data.top=new FormAttachment(indexDataLabel, 10);
			indexDataText= new Text(pageArea, SWT.BORDER);
			indexDataText.setLayoutData(indexDataText_data);
		}
		indexDataText.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		indexDataText.setData("tabData", "0");
		// Chooses the starting data folder: "none" in the store means no folder is saved yet, in
		// which case an agent-"1" setup starts empty and others propose an IndexDataPro folder
		// under the user's documents folder.
		if ("none".equals(ConfigStore.open("config.xml").getIndexDir())) 
		{
			if ("1".equals(ConfigStore.open("config.xml").getIndexAgent()))
			{
				indexDataText.setText("");
			}
			else
			{
				String myDocFolder=AppUtil.getSpecialFolder("MyDocuments");
				String ipdFolder=AppUtil.joinPath(myDocFolder,"IndexDataPro");
				// The proposal is used only when the helper returns exactly 1; otherwise the field
				// keeps whatever text it already had.
				if (AppUtil.isWritableDirectory(ipdFolder)==1) 
					indexDataText.setText(ipdFolder);
			}
		}
		else
			indexDataText.setText(ConfigStore.open("config.xml").getIndexDir());
		if (folderButton== null) 
		{
			FormData folderButton_data= new FormData();
			folderButton_data.left=new FormAttachment(indexDataText, 10);
			folderButton_data.top=new FormAttachment(indexDataText, 0, SWT.CENTER);
			folderButton= new Button(pageArea, SWT.PUSH);
			folderButton.setText(lang.Translator.getInstance().translate("Folder"));
			folderButton.setLayoutData(folderButton_data);
			folderButton.addListener(SWT.Selection, event -> 
			{
				// Opens the picker at the current field text when there is any; a null result
				// means the user cancelled, and the field is then left unchanged.
				DirectoryDialog directoryDialog= new DirectoryDialog(shell);
				if (indexDataText.getText().isEmpty()==false)
					directoryDialog.setFilterPath(indexDataText.getText());
				String directoryName= directoryDialog.open();
				if (directoryName != null) 
					indexDataText.setText(directoryName);
			});
		}
		folderButton.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		folderButton.setData("tabData", "0");
		// Group with a RowLayout that lays its two radios side by side, with 10-pixel margins
		// above and below and 10 pixels between them.
		if (orOperatorGroup== null) 
		{
			FormData orOperatorGroup_data= new FormData();
			orOperatorGroup_data.top=new FormAttachment(folderButton, 10);
			orOperatorGroup= new Group(pageArea, SWT.NONE);
			orOperatorGroup.setText(lang.Translator.getInstance().translate("IsOrJoin"));
			orOperatorGroup.setLayoutData(orOperatorGroup_data);
			RowLayout orOperatorGroup_layout= new RowLayout();
			orOperatorGroup_layout.marginTop= 10;
			orOperatorGroup_layout.marginBottom= 10;
			orOperatorGroup_layout.spacing=10;
			orOperatorGroup.setLayout(orOperatorGroup_layout);
		}
		orOperatorGroup.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		orOperatorGroup.setData("tabData", "0");
		if (orAndButton== null) 
		{
			// The two radios share this group, so SWT keeps them mutually exclusive when the user
			// clicks them.
			orAndButton= new Button(orOperatorGroup, SWT.RADIO);
			orAndButton.setText(lang.Translator.getInstance().translate("OrOperatorAND"));
			orAndButton.setSelection(true);
		}
		// The tree listener only walks pageArea's direct children, so this tag is not consulted;
		// group members show and hide with their group.
		orAndButton.setData("tabData", "0");
		if (orOrButton== null) 
		{
			orOrButton= new Button(orOperatorGroup, SWT.RADIO);
			orOrButton.setText(lang.Translator.getInstance().translate("OrOperatorOR"));
		}
		orOrButton.setData("tabData", "0");
		// The stored OR flag decides the radios on every call, overriding the AND default set when
		// the button is created.
		if (ConfigStore.open("config.xml").isOrOperator()) 
		{
            orAndButton.setSelection(false);
            orOrButton.setSelection(true);
        } 
		else 
		{
            orAndButton.setSelection(true);
            orOrButton.setSelection(false);
        }
		// First label of page "1", the file-type filter page, placed at the same top-left origin
		// as the other page headers.
		if (searchFileTypeLabel==null) 
        {
            searchFileTypeLabel= new Label(pageArea, SWT.NONE);
            searchFileTypeLabel.setText(lang.Translator.getInstance().translate("SearchFileType"));
        }
		searchFileTypeLabel.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		searchFileTypeLabel.setData("tabData", "1");
		if (searchFileType2Label==null) 
        {
            FormData searchFileType2Label_data= new FormData();
            searchFileType2Label_data.top=new FormAttachment(searchFileTypeLabel, 10);
            searchFileType2Label= new Label(pageArea, SWT.NONE);
            searchFileType2Label.setText(lang.Translator.getInstance().translate("SearchFileType2"));
            searchFileType2Label.setLayoutData(searchFileType2Label_data);
        }
		searchFileType2Label.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		searchFileType2Label.setData("tabData", "1");
		if (multiFilesLabel==null) 
        {
            FormData multiFilesLabel_data= new FormData();
            multiFilesLabel_data.top=new FormAttachment(searchFileType2Label, 10);
            multiFilesLabel= new Label(pageArea, SWT.NONE);
            multiFilesLabel.setText(lang.Translator.getInstance().translate("Multifiles"));
            multiFilesLabel.setLayoutData(multiFilesLabel_data);
        }
		multiFilesLabel.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		multiFilesLabel.setData("tabData", "1");
        if (allFilesLabel==null) 
        {
            FormData allFilesLabel_data= new FormData();
            allFilesLabel_data.top=new FormAttachment(multiFilesLabel, 10);
            allFilesLabel= new Label(pageArea, SWT.NONE);
            allFilesLabel.setText(lang.Translator.getInstance().translate("AllFiles"));
            allFilesLabel.setLayoutData(allFilesLabel_data);
        }
		allFilesLabel.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		allFilesLabel.setData("tabData", "1");
		if (searchFileTypesText==null) 
        {
            FormData searchFileTypes_data= new FormData();
            searchFileTypes_data.top=new FormAttachment(allFilesLabel, 10);
            searchFileTypesText= new Text(pageArea, SWT.BORDER);
            // The stored file-type pattern is loaded only when the field is created; later edits
            // stay until OK saves them.
            searchFileTypesText.setText(ConfigStore.open("config.xml").getFileObject());
            searchFileTypesText.setMessage(lang.Translator.getInstance().translate("FileSelectMsg"));
            searchFileTypesText.setLayoutData(searchFileTypes_data);
            // Double-clicking parses the current text into a SearchFilter, lets FileSelectDialog
            // edit it, and on acceptance marks it confirmed and writes the filter's own text form
            // back into the field.
            searchFileTypesText.addListener(SWT.MouseDoubleClick, event -> 
            {
                String txt1= searchFileTypesText.getText();
                SearchFilter fileTypeResult=SearchOptionsDialog.parseFileTypes(txt1);
                FileSelectDialog fileTypeDlg= new FileSelectDialog(shell, fileTypeResult);
                if (fileTypeDlg.showDialog()) 
                {
                    fileTypeResult.confirmed=true;
                    txt1=fileTypeResult.toFileTypeText();
                    searchFileTypesText.setText(txt1);
                }
            });
        }
		searchFileTypesText.setData("tabData", "1");
        searchFileTypesText.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		// First label of page "2", the exclusion page, which follows the same layout chain as the
		// file-type page.
		if (excludeFilesLabel==null) 
        {
            excludeFilesLabel= new Label(pageArea, SWT.NONE);
            excludeFilesLabel.setText(lang.Translator.getInstance().translate("ExcludeFiles"));
        }
		excludeFilesLabel.setData("tabData", "2");
		excludeFilesLabel.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		if (excludeFiles2Label==null) 
        {
            FormData excludeLabel2_data= new FormData();
            excludeLabel2_data.top=new FormAttachment(excludeFilesLabel, 10);
            excludeFiles2Label= new Label(pageArea, SWT.NONE);
            excludeFiles2Label.setText(lang.Translator.getInstance().translate("ExcludeFiles2"));
            excludeFiles2Label.setLayoutData(excludeLabel2_data);
        }
		excludeFiles2Label.setData("tabData", "2");
		excludeFiles2Label.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		if (excludeMultiFilesLabel==null) 
        {
            FormData excludeMultiFiles_data= new FormData();
            excludeMultiFiles_data.top=new FormAttachment(excludeFiles2Label, 10);
            excludeMultiFilesLabel= new Label(pageArea, SWT.NONE);
            excludeMultiFilesLabel.setText(lang.Translator.getInstance().translate("Multifiles"));
            excludeMultiFilesLabel.setLayoutData(excludeMultiFiles_data);
        }
		excludeMultiFilesLabel.setData("tabData", "2");
		excludeMultiFilesLabel.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		if (excludeFilesText==null) 
        {
            FormData excludeFiles_data= new FormData();
            excludeFiles_data.top=new FormAttachment(excludeMultiFilesLabel, 10);
            excludeFilesText= new Text(pageArea, SWT.BORDER);
            String excludedFileType= ConfigStore.open("config.xml").getExcludedFileType();
            excludeFilesText.setText(excludedFileType);
            excludeFilesText.setMessage(lang.Translator.getInstance().translate("FileSelectMsg"));
            excludeFilesText.setLayoutData(excludeFiles_data);
            // Same double-click flow as the include field, but it edits the exclusion pattern; OK
            // later stores it as the excluded file type.
            excludeFilesText.addListener(SWT.MouseDoubleClick, event -> 
            {
                String txt1= excludeFilesText.getText();
                SearchFilter fileTypeResult=SearchOptionsDialog.parseFileTypes(txt1);
                FileSelectDialog fileTypeDlg= new FileSelectDialog(shell, fileTypeResult);
                if (fileTypeDlg.showDialog()) 
                {
                    fileTypeResult.confirmed=true;
                    txt1=fileTypeResult.toFileTypeText();
                    excludeFilesText.setText(txt1);
                }
            });
        }
		excludeFilesText.setData("tabData", "2");
        excludeFilesText.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
        // First label of page "3", the interface page; unlike the index pages, its controls are
        // never disabled by the agent setting.
        if (uiLabel==null) 
        {
            uiLabel= new Label(pageArea, SWT.NONE);
            uiLabel.setText(lang.Translator.getInstance().translate("UI"));
        }
		uiLabel.setData("tabData", "3");
		// RowLayout with center set, so the radios and the combo line up vertically inside one
		// row.
		if (hotKeyGroup== null) 
		{
			FormData hotKeyGroup_data= new FormData();
			hotKeyGroup_data.top=new FormAttachment(uiLabel, 10);
			hotKeyGroup= new Group(pageArea, SWT.NONE);
			hotKeyGroup.setText(lang.Translator.getInstance().translate("HotKey"));
			hotKeyGroup.setLayoutData(hotKeyGroup_data);
			RowLayout hotKeyGroup_layout= new RowLayout();
			hotKeyGroup_layout.marginTop= 10;
			hotKeyGroup_layout.marginBottom= 10;
			hotKeyGroup_layout.spacing= 10;
			hotKeyGroup_layout.center= true;
			hotKeyGroup.setLayout(hotKeyGroup_layout);
		}
		hotKeyGroup.setData("tabData", "3");
		if (ctrlButton== null) 
		{
			ctrlButton= new Button(hotKeyGroup, SWT.RADIO);
			ctrlButton.setText("Ctrl+");
		}
		// Hotkey mode 1 preselects Ctrl; this is refreshed on every call from the shared AppUtil
		// value that OK updates.
		if (AppUtil.keyboardMonitorMode==1)
		    ctrlButton.setSelection(true);
		else
		    ctrlButton.setSelection(false);
		ctrlButton.setData("tabData", "3");
		if (shiftCombo== null) 
		{
			// The key combo's items come from AppUtil.keyNames, and the stored hotkey must be a
			// decimal string: parseInt throws NumberFormatException on anything else, and the
			// number is used as the item index.
			shiftCombo= new Combo(hotKeyGroup, SWT.NONE);
			shiftCombo.setText("Shift");
			shiftCombo.setItems(AppUtil.keyNames);
			shiftCombo.select(Integer.parseInt(ConfigStore.open("config.xml").getMainScreenHotkey()));
		}
		shiftCombo.setData("tabData", "3");
		if (mouseShakeButton== null) 
		{
			mouseShakeButton= new Button(hotKeyGroup, SWT.RADIO);
			mouseShakeButton.setText(lang.Translator.getInstance().translate("MouseShake"));
		}
        // Mode 2 preselects mouse shake; like Ctrl, this is refreshed on each call.
        if (AppUtil.keyboardMonitorMode==2)
            mouseShakeButton.setSelection(true);
        else
            mouseShakeButton.setSelection(false);
		mouseShakeButton.setData("tabData", "3");
		if (noKeyButton== null) 
		{
			noKeyButton= new Button(hotKeyGroup, SWT.RADIO);
			noKeyButton.setText(lang.Translator.getInstance().translate("Nokey"));
			// Mode 0 preselects no key, but unlike the other two radios this is set only when the
			// button is created.
			if (AppUtil.keyboardMonitorMode==0)
				noKeyButton.setSelection(true);
			else
				noKeyButton.setSelection(false);
		}
		noKeyButton.setData("tabData", "3");
		if (contextLinesLabel==null)
		{
			FormData contextLinesLabel_data= new FormData();
			contextLinesLabel_data.top=new FormAttachment(hotKeyGroup, 10);
			contextLinesLabel= new Label(pageArea, SWT.NONE);
			// The "(1-50)" suffix describes the spinner's range set below.
			contextLinesLabel.setText(lang.Translator.getInstance().translate("DisplayContextLines")+": (1-50)");
			contextLinesLabel.setLayoutData(contextLinesLabel_data);				
		}
		contextLinesLabel.setData("tabData", "3");
		if (contextLinesSpinner==null) 
		{
			FormData contextLinesSpinner_data= new FormData();
			contextLinesSpinner_data.left= new FormAttachment(contextLinesLabel, 10);
			contextLinesSpinner_data.top=new FormAttachment(contextLinesLabel, 0, SWT.CENTER);
			contextLinesSpinner= new Spinner(pageArea, SWT.BORDER);
			contextLinesSpinner.setMaximum(50);
			contextLinesSpinner.setMinimum(1);
			contextLinesSpinner.setLayoutData(contextLinesSpinner_data);
			// A stored count of zero or less is replaced by 5 and written straight back to the
			// store, before the user presses OK.
			int absLines= ConfigStore.open("config.xml").getAbstractDisplayLines();
			if (absLines<=0)
			{
				absLines= 5;
				ConfigStore.open("config.xml").setAbstractDisplayLines(absLines);
			}
			// SWT's Spinner.setSelection clamps a stored value outside 1 to 50 into that range.
			contextLinesSpinner.setSelection(absLines);
		}
		contextLinesSpinner.setData("tabData", "3");
		if (colorThemeLabel== null) 
        {
            FormData colorThemeLabel_data= new FormData();
            colorThemeLabel_data.top=new FormAttachment(contextLinesLabel, 10);
            colorThemeLabel= new Label(pageArea, SWT.NONE);
            colorThemeLabel.setText(lang.Translator.getInstance().translate("colorTheme"));
            colorThemeLabel.setLayoutData(colorThemeLabel_data);
        }
        colorThemeLabel.setData("tabData", "3");
        if (colorThemeCombo== null) 
        {
            FormData colorThemeCombo_data= new FormData();
            colorThemeCombo_data.left= new FormAttachment(colorThemeLabel, 10);
            colorThemeCombo_data.top=new FormAttachment(colorThemeLabel, 0, SWT.CENTER);
            colorThemeCombo= new Combo(pageArea, SWT.BORDER);
            // Item order fixes the stored meaning: index 0 is white and index 1 is black; the
            // saved colour theme is used directly as the selection index.
            String[] colorThemeArray= new String[2];
            colorThemeArray[0]=lang.Translator.getInstance().translate("white");
            colorThemeArray[1]=lang.Translator.getInstance().translate("black");
            colorThemeCombo.setItems(colorThemeArray);
            colorThemeCombo.setLayoutData(colorThemeCombo_data);
            int colorTheme= ConfigStore.open("config.xml").getColorTheme();
            colorThemeCombo.select(colorTheme);
        }
        colorThemeCombo.setData("tabData", "3");
        // The list-order row exists only when AppUtil.webSearchName differs from
        // AppUtil.blankText; the OK handler repeats the same test before it reads listOrderCombo.
        if (!AppUtil.webSearchName.equals(AppUtil.blankText)) 
        {
            if (listOrderLabel== null) 
            {
                FormData listOrderLabel_data= new FormData();
                listOrderLabel_data.top=new FormAttachment(colorThemeLabel, 10);
                listOrderLabel= new Label(pageArea, SWT.NONE);
                listOrderLabel.setText(lang.Translator.getInstance().translate("ListOrderInit"));
                listOrderLabel.setLayoutData(listOrderLabel_data);
            }
            listOrderLabel.setData("tabData", "3");
            if (listOrderCombo== null) 
            {
                FormData listOrderCombo_data= new FormData();
                listOrderCombo_data.left= new FormAttachment(listOrderLabel, 10);
                listOrderCombo_data.top=new FormAttachment(listOrderLabel, 0, SWT.CENTER);
                listOrderCombo= new Combo(pageArea, SWT.BORDER);
                String[] listOrderArray= new String[2];
                listOrderArray[0]= lang.Translator.getInstance().translate("SortbyTimeDescending");
                listOrderArray[1]= lang.Translator.getInstance().translate("SortbyTimeAscending");
                listOrderCombo.setItems(listOrderArray);
                listOrderCombo.setLayoutData(listOrderCombo_data);
                String listOrder= ConfigStore.open("config.xml").getListOrder();
                // The stored list order must parse as an integer (0 = newest first, 1 = oldest
                // first); Integer.valueOf throws NumberFormatException otherwise.
                listOrderCombo.select(Integer.valueOf(listOrder));
            }
            listOrderCombo.setData("tabData", "3");
        }
        // First label of page "4", the indexing-mode page.
        if (modeLabel==null) 
		{
			modeLabel= new Label(pageArea, SWT.NONE);
			modeLabel.setText(lang.Translator.getInstance().translate("Mode"));
		}
		modeLabel.setData("tabData", "4");
		modeLabel.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		if (notDynamicButton== null) 
		{
			FormData notDynamicButton_data= new FormData();
			notDynamicButton_data.top=new FormAttachment(modeLabel, 10);
			notDynamicButton= new Button(pageArea, SWT.RADIO);
			notDynamicButton.setText(lang.Translator.getInstance().translate("OptionNotDynamicIndex"));
			notDynamicButton.setLayoutData(notDynamicButton_data);
		}
		// Selected when the tray-program setting is "0". Because notDynamic and dynamic are the
		// only radios directly in pageArea, they form one radio group.
		notDynamicButton.setSelection("0".equals(ConfigStore.open("config.xml").getTrayProgram()));
		notDynamicButton.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		notDynamicButton.setData("tabData", "4");
		if (dynamicButton== null) 
		{
			FormData dynamicButton_data= new FormData();
			dynamicButton_data.top=new FormAttachment(notDynamicButton, 10);
			dynamicButton= new Button(pageArea, SWT.RADIO);
			dynamicButton.setText(lang.Translator.getInstance().translate("OptionIsDynamicIndex"));
			dynamicButton.setLayoutData(dynamicButton_data);
		}
		dynamicButton.setData("tabData", "4");
		// Selected when the tray setting is "1"; a value other than "0" or "1" leaves both mode
		// radios unselected.
		if ("0".equals(ConfigStore.open("config.xml").getIndexAgent()))
			dynamicButton.setSelection("1".equals(ConfigStore.open("config.xml").getTrayProgram()));
		else
			dynamicButton.setSelection("1".equals(ConfigStore.open("config.xml").getTrayProgram()));
		dynamicButton.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		// Group with its own FormLayout and 10-pixel margins on all four sides, which holds the
		// scheduling radios, spinner, time picker and shutdown check.
		if (dynamicIndexGroup==null) 
		{
			FormData indexSettings_data= new FormData();
			indexSettings_data.top=new FormAttachment(dynamicButton, 10);
			dynamicIndexGroup= new Group(pageArea, SWT.NONE);
			dynamicIndexGroup.setText(lang.Translator.getInstance().translate("DynamicIndex"));
			dynamicIndexGroup.setLayoutData(indexSettings_data);
			FormLayout indexSettings_layout=new FormLayout();
			indexSettings_layout.marginLeft= 10;
			indexSettings_layout.marginTop= 10;
			indexSettings_layout.marginRight= 10;
			indexSettings_layout.marginBottom= 10;
			dynamicIndexGroup.setLayout(indexSettings_layout);
		}
		dynamicIndexGroup.setData("tabData", "4");
		dynamicIndexGroup.setEnabled("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false);
		if (intervalButton== null) 
		{
			intervalButton= new Button(dynamicIndexGroup, SWT.RADIO);
			intervalButton.setText(lang.Translator.getInstance().translate("IndexInterval"));
		}
		intervalButton.setData("tabData", "4");
		// Reads dynamicButton's selection, which was set just above, so these enable states depend
		// on that ordering.
		intervalButton.setEnabled(dynamicButton.getSelection());
		if (intervalSpinner== null) 
		{
			FormData intervalSpinner_data= new FormData();
			intervalSpinner_data.left= new FormAttachment(intervalButton, 10);
			intervalSpinner_data.top=new FormAttachment(intervalButton, 0, SWT.CENTER);
			intervalSpinner= new Spinner(dynamicIndexGroup, SWT.BORDER);
			intervalSpinner.setLayoutData(intervalSpinner_data);
			// Steps by 5 between 5 and 36000 (60*60*10); the stored interval is clamped into this
			// range by setSelection.
			intervalSpinner.setIncrement(5);
			intervalSpinner.setMaximum(60*60*10);
			intervalSpinner.setMinimum(5);
			intervalSpinner.setSelection(ConfigStore.open("config.xml").getIndexCreateInterval());
			// Touching the spinner switches the dialog into dynamic-interval mode. Every other
			// radio is cleared by hand because SWT's programmatic setSelection on a radio does not
			// deselect its siblings.
			intervalSpinner.addListener(SWT.Selection, event -> 
			{
			    if (AppUtil.debugMode) System.out.println("mins is selected");
                dynamicButton.setSelection(true);
                notDynamicButton.setSelection(false);
                intervalButton.setSelection(true);
                manualButton.setSelection(false);
                if (serviceButton!=null)
                    serviceButton.setSelection(false);
                indexTimeButton.setSelection(false);
            });
		}
		intervalSpinner.setData("tabData", "4");
        intervalSpinner.setEnabled(dynamicButton.getSelection());
		if (indexTimeButton== null)
		{
            FormData indexTimeButton_data= new FormData();
            indexTimeButton_data.top=new FormAttachment(intervalButton, 10);
            indexTimeButton= new Button(dynamicIndexGroup, SWT.RADIO);
            indexTimeButton.setText(lang.Translator.getInstance().translate("IndexTime"));
            indexTimeButton.setLayoutData(indexTimeButton_data);
        }
		indexTimeButton.setData("tabData", "4");
		indexTimeButton.setEnabled(dynamicButton.getSelection());
		if (indexTimePicker== null)
		{
            FormData indexTimePicker_data= new FormData();
            indexTimePicker_data.left= new FormAttachment(indexTimeButton, 10);
            indexTimePicker_data.top=new FormAttachment(indexTimeButton, 0, SWT.CENTER);
            // Only the time of day of the stored timestamp is shown: it is read through a
            // default-zone Calendar, so the picker shows local hours, minutes and seconds.
            indexTimePicker= new DateTime(dynamicIndexGroup, SWT.TIME);
            Calendar indexCalendar= Calendar.getInstance();
            indexCalendar.setTimeInMillis(ConfigStore.open("config.xml").getIndexCreateTime());
            int hours= indexCalendar.get(Calendar.HOUR_OF_DAY);
            int minutes= indexCalendar.get(Calendar.MINUTE);
            int seconds= indexCalendar.get(Calendar.SECOND);
            indexTimePicker.setTime(hours, minutes, seconds);
            indexTimePicker.setLayoutData(indexTimePicker_data);
            // Changing the time picks the dynamic, scheduled-time mode and clears the other
            // schedule radios, as the spinner listener does for interval mode.
            indexTimePicker.addListener(SWT.Selection, event ->
            {
                if (AppUtil.debugMode) System.out.println("indexTime is selected");
                dynamicButton.setSelection(true);
                notDynamicButton.setSelection(false);
                indexTimeButton.setSelection(true);
                intervalButton.setSelection(false);
                manualButton.setSelection(false);
                if (serviceButton!=null)
                    serviceButton.setSelection(false);
            });
        }
		indexTimePicker.setData("tabData", "4");
        indexTimePicker.setEnabled(dynamicButton.getSelection());
		if (shutdownButton== null) 
		{
            FormData shutdownButton_data= new FormData();
            shutdownButton_data.left= new FormAttachment(indexTimePicker, 10);
            shutdownButton_data.top=new FormAttachment(indexTimePicker, 0, SWT.CENTER);
            // A check box, not a radio, so it stays independent of the schedule radio group; its
            // stored value is loaded only at creation.
            shutdownButton= new Button(dynamicIndexGroup, SWT.CHECK);
            shutdownButton.setText(lang.Translator.getInstance().translate("shutdownOnComplete"));
            shutdownButton.setSelection(ConfigStore.open("config.xml").isAutoShutdown());
            shutdownButton.setLayoutData(shutdownButton_data);
		}
		shutdownButton.setData("tabData", "4");
        shutdownButton.setEnabled(dynamicButton.getSelection());
		// The two listeners below are registered inside this creation block, so each is added only
		// once per dialog instance.
		if (manualButton== null) 
		{
			FormData manualButton_data= new FormData();
			manualButton_data.top=new FormAttachment(indexTimeButton, 10);
			manualButton= new Button(dynamicIndexGroup, SWT.RADIO);
			manualButton.setText(lang.Translator.getInstance().translate("IndexManual"));
			manualButton.setLayoutData(manualButton_data);
			// Toggling the shutdown check also switches to dynamic, scheduled-time mode and clears
			// the other schedule radios.
			shutdownButton.addListener(SWT.Selection, event ->
            {
                dynamicButton.setSelection(true);
                notDynamicButton.setSelection(false);
                indexTimeButton.setSelection(true);
                intervalButton.setSelection(false);
                manualButton.setSelection(false);
                if (serviceButton!=null)
                    serviceButton.setSelection(false);
            });
			// SWT sends Selection to a radio both when it is selected and when it is deselected,
			// so choosing the non-dynamic radio also reaches this listener and disables the whole
			// schedule area.
			dynamicButton.addListener(SWT.Selection, event ->
            {
                intervalButton.setEnabled(dynamicButton.getSelection());
                indexTimeButton.setEnabled(dynamicButton.getSelection());
                manualButton.setEnabled(dynamicButton.getSelection());
                if (serviceButton!=null)
                    serviceButton.setEnabled(dynamicButton.getSelection());
                indexTimePicker.setEnabled(dynamicButton.getSelection());
                shutdownButton.setEnabled(dynamicButton.getSelection());
                intervalSpinner.setEnabled(dynamicButton.getSelection());
            });
		}
		manualButton.setData("tabData", "4");
		manualButton.setEnabled(dynamicButton.getSelection());
		if (serviceButton==null)
		{
		    // The service radio is offered only when the index-agent setting is "1"; otherwise the
		    // field stays null.
		    if ("1".equals(ConfigStore.open("config.xml").getIndexAgent()))
		    {
                FormData serviceButton_data= new FormData();
                serviceButton_data.top=new FormAttachment(manualButton, 10);
                serviceButton= new Button(dynamicIndexGroup, SWT.RADIO);
                // The translated "Service" text is a format pattern that receives
                // AppUtil.serviceName.
                serviceButton.setText(String.format(lang.Translator.getInstance().translate("Service"),AppUtil.serviceName));
                serviceButton.setLayoutData(serviceButton_data);
		    }
		}
		if (serviceButton!=null)
		{
            serviceButton.setData("tabData", "4");
            serviceButton.setEnabled(dynamicButton.getSelection());
		}
        // Maps the stored resident mode to the radios: MANUAL, SPECIFIED_INTERVAL and
        // SPECIFIED_TIME pick their own radio, and any other value selects service. When there is
        // no service button, that last case leaves all four radios clear.
        if (ConfigStore.open("config.xml").getResidentMode()==StartupMode.MANUAL.ordinal()) 
        {
            manualButton.setSelection(true);
            if (serviceButton!=null) serviceButton.setSelection(false);
            intervalButton.setSelection(false);
            indexTimeButton.setSelection(false);
        } 
        else if (ConfigStore.open("config.xml").getResidentMode()==StartupMode.SPECIFIED_INTERVAL.ordinal()) 
        {
            manualButton.setSelection(false);
            if (serviceButton!=null) serviceButton.setSelection(false);
            intervalButton.setSelection(true);
            indexTimeButton.setSelection(false);
        } 
        else if (ConfigStore.open("config.xml").getResidentMode()==StartupMode.SPECIFIED_TIME.ordinal()) 
        {
            manualButton.setSelection(false);
            intervalButton.setSelection(false);
            indexTimeButton.setSelection(true);
            if (serviceButton!=null) serviceButton.setSelection(false);
        } 
        else {
            manualButton.setSelection(false);
            intervalButton.setSelection(false);
            indexTimeButton.setSelection(false);
            if (serviceButton!=null) serviceButton.setSelection(true);
        }
		// First label of page "5", the HTTP server page; SWT.SHADOW_NONE only affects how the
		// label is drawn.
		if (startServerLabel==null)
        {
            startServerLabel= new Label(pageArea, SWT.SHADOW_NONE);
            startServerLabel.setText(lang.Translator.getInstance().translate("StartHttpServer"));
        }
	    // Server status is sampled once per createPages call; the page does not update if the
	    // server starts or stops while the dialog is open.
	    boolean isHttpServerStarted= "STARTED".equals(HttpServer.getStatus());
		startServerLabel.setData("tabData", "5");
		// The page header stays enabled so the page is readable even when the server is not
		// running.
		startServerLabel.setEnabled(true);
        if (portLabel==null) 
        {
            portLabel= new Label(pageArea, SWT.NONE);
        	FormData portLabel_data=new FormData();
        	portLabel_data.top=new FormAttachment(startServerLabel, 10);
            portLabel.setText(lang.Translator.getInstance().translate("Port"));
        	portLabel.setLayoutData(portLabel_data);
        }
		portLabel.setData("tabData", "5");
        portLabel.setEnabled(isHttpServerStarted);
        if (portValueLabel==null)
        {
        	FormData portValueLabel_data=new FormData();
        	portValueLabel_data.left=new FormAttachment(portLabel, 10);
        	portValueLabel_data.top=new FormAttachment(portLabel, 0, SWT.CENTER);
        	portValueLabel= new Label(pageArea, SWT.NONE);
        	portValueLabel.setLayoutData(portValueLabel_data);
        	// The port text is read only when the label is created.
        	portValueLabel.setText(String.valueOf(HttpServer.getPort()));
        }
		portValueLabel.setData("tabData", "5");
        portValueLabel.setEnabled(isHttpServerStarted);
        if (urlLabel==null)
        {
        	FormData urlLabel_data=new FormData();
        	urlLabel_data.top=new FormAttachment(portLabel, 10);
        	urlLabel= new Label(pageArea, SWT.NONE);
        	urlLabel.setLayoutData(urlLabel_data);
        	urlLabel.setText(lang.Translator.getInstance().translate("URL"));
        }
		urlLabel.setData("tabData", "5");
        urlLabel.setEnabled(isHttpServerStarted);
		if (urlLink==null)
		{
			FormData urlLink_data=new FormData();
			urlLink_data.left=new FormAttachment(urlLabel, 10);
			urlLink_data.top=new FormAttachment(urlLabel, 0, SWT.CENTER);
        	urlLink= new Link(pageArea, SWT.NONE);
        	urlLink.setLayoutData(urlLink_data);
        	// Link text uses SWT's <a href> markup so that only the URL part is clickable.
        	urlLink.setText("<a href=\""+HttpServer.getUrl()+"\">"+HttpServer.getUrl()+"</a>");
        	urlLink.addListener(SWT.Selection, new Listener() 
        	{
        	    @Override
                public void handleEvent(Event event) 
        	    {
        	        // Clicking opens the URL with the system handler and also copies it to the
        	        // clipboard.
        	        Program.launch(HttpServer.getUrl());
        	        AppUtil.copyToClipboard(HttpServer.getUrl());
        	    }
        	});
		}
		urlLink.setData("tabData", "5");
		urlLink.setEnabled(isHttpServerStarted);
		if (publicFolderLabel==null)
		{
			FormData pfLabel_data=new FormData();
			pfLabel_data.top=new FormAttachment(urlLabel, 10);
			publicFolderLabel= new Label(pageArea, SWT.NONE);
			publicFolderLabel.setLayoutData(pfLabel_data);
			publicFolderLabel.setText(lang.Translator.getInstance().translate("PublicFolder"));
		}
		publicFolderLabel.setData("tabData", "5");
		publicFolderLabel.setEnabled(isHttpServerStarted);
		if (publicFolderLink==null)
		{
			FormData pfLink_data=new FormData();
			pfLink_data.left=new FormAttachment(publicFolderLabel, 10);
			pfLink_data.top=new FormAttachment(publicFolderLabel, 0, SWT.CENTER);
			publicFolderLink= new Link(pageArea, SWT.NONE);
			publicFolderLink.setLayoutData(pfLink_data);
			publicFolderLink.setText("<a href=\""+HttpServer.getPublicFolder()+"\">"+HttpServer.getPublicFolder()+"</a>");
			publicFolderLink.addListener(SWT.Selection, new Listener() 
			{
			    @Override
                public void handleEvent(Event event) 
			    {
			        // Opens the public folder with whatever program the system associates with it.
			        Program.launch(HttpServer.getPublicFolder());
			    }
		    });
		}
		publicFolderLink.setData("tabData", "5");
		publicFolderLink.setEnabled(isHttpServerStarted);
	}
	/**
	 * Builds the shell, tree, page area and buttons, shows page 0 centred on the primary monitor,
	 * and runs the event loop until the shell is disposed. Returns the index-data path from the
	 * last OK press, or null if OK was never pressed; isCancelled tells whether that press was
	 * valid.
	 */
	public final String showDialog(boolean showGuideTitle) 
	{
		// A positive resize setting adds SWT.RESIZE; otherwise the dialog has a fixed-size trim.
		if (ConfigStore.open("config.xml").getResize()>0) 
			shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		else 
			shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		// The title is built from translated parts, adding an agent or client suffix for
		// index-agent values "1" or "0", then Guide or Option depending on the argument.
		String titleName= "";
        if ("1".equals(ConfigStore.open("config.xml").getIndexAgent()))
        	titleName=lang.Translator.getInstance().translate("Title")+lang.Translator.getInstance().translate("Version")+lang.Translator.getInstance().translate("TitleAgent");
        else if ("0".equals(ConfigStore.open("config.xml").getIndexAgent()))
        	titleName=lang.Translator.getInstance().translate("Title")+lang.Translator.getInstance().translate("Version")+lang.Translator.getInstance().translate("TitleClient");
        else
        	titleName=lang.Translator.getInstance().translate("Title")+lang.Translator.getInstance().translate("Version");
        if (showGuideTitle)
        	titleName+=lang.Translator.getInstance().translate("Guide");
        else
        	titleName+=lang.Translator.getInstance().translate("Option");
        shell.setText(titleName);
        // Two columns: the tree goes in the first, the page area in the second, and the button row
        // spans both.
        GridLayout shell_layout=new GridLayout(2, false);
		shell.setLayout(shell_layout);
		
		Tree tree= new Tree(shell, SWT.BORDER);
		GridData tree_data=new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1);
		tree.setLayoutData(tree_data);

		// The six items are created in page order 0 to 5; the listener maps each item back to its
		// page by comparing translated text.
		TreeItem treeItem= new TreeItem(tree, SWT.NONE);
		treeItem.setText(lang.Translator.getInstance().translate("IndexFolder"));
		treeItem= new TreeItem(tree, SWT.NONE);
		treeItem.setText(lang.Translator.getInstance().translate("SearchType3"));
		treeItem= new TreeItem(tree, SWT.NONE);
		treeItem.setText(lang.Translator.getInstance().translate("ExcludeFiles"));
		treeItem= new TreeItem(tree, SWT.NONE);
		treeItem.setText(lang.Translator.getInstance().translate("UI"));
		treeItem= new TreeItem(tree, SWT.NONE);
		treeItem.setText(lang.Translator.getInstance().translate("Indexing"));
		treeItem= new TreeItem(tree, SWT.NONE);
		treeItem.setText(lang.Translator.getInstance().translate("FileServer"));
		// Hides every page control, shows those tagged with the chosen page's number, then re-lays
		// out and packs. If two translations were equal, the earlier branch would win.
		tree.addListener(SWT.Selection, event -> 
		{
            // Reads event.item rather than tree.getSelection so that the synthetic event sent at
            // startup works the same as a click.
            String selectedText= ((TreeItem) event.item).getText();
            for (Control currentControl:pageArea.getChildren()) 
                currentControl.setVisible(false);
            if (lang.Translator.getInstance().translate("IndexFolder").equals(selectedText)) 
            {
                for (Control currentControl:pageArea.getChildren()) 
                {
                    if ("0".equals(currentControl.getData("tabData"))) 
                        currentControl.setVisible(true);
                }
            }
            else if (lang.Translator.getInstance().translate("SearchType3").equals(selectedText)) 
            {
                for (Control currentControl:pageArea.getChildren()) 
                {
                    if ("1".equals(currentControl.getData("tabData"))) 
                        currentControl.setVisible(true);
                }
            }
            else if (lang.Translator.getInstance().translate("ExcludeFiles").equals(selectedText)) 
            {
                for (Control currentControl:pageArea.getChildren()) 
                {
                    if ("2".equals(currentControl.getData("tabData"))) 
                        currentControl.setVisible(true);
                }
            }
            else if (lang.Translator.getInstance().translate("UI").equals(selectedText))
            {
                for (Control currentControl:pageArea.getChildren()) 
                {
                    if ("3".equals(currentControl.getData("tabData"))) 
                        currentControl.setVisible(true);
                }
            }
            else if (lang.Translator.getInstance().translate("Indexing").equals(selectedText))
            {
                for (Control currentControl:pageArea.getChildren()) 
                {
                    if ("4".equals(currentControl.getData("tabData"))) 
                        currentControl.setVisible(true);
                }
            }
            else if (lang.Translator.getInstance().translate("FileServer").equals(selectedText))
            {
                for (Control currentControl:pageArea.getChildren()) 
                {
                    if ("5".equals(currentControl.getData("tabData"))) 
                        currentControl.setVisible(true);
                }
            }
            // Packing after the visibility change resizes the shell to fit the page just shown.
            pageArea.layout();
            shell.layout(true, true);
            shell.pack();
        });
		tree.setCursor(this.shell.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		 
		// pageArea must exist before createPages, which uses it as the parent of every page
		// control; the tree listener reads the field only when an event arrives.
		pageArea = new Composite(shell, SWT.NONE);
		GridData modulePageArea_data=new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// A 300-pixel height hint gives the pages a minimum working height regardless of which
		// page is shown.
		modulePageArea_data.heightHint=300;
		pageArea.setLayoutData(modulePageArea_data);
		FormLayout modulePageArea_layout=new FormLayout();
		modulePageArea_layout.marginLeft= 10;
		modulePageArea_layout.marginTop= 10;
		modulePageArea_layout.marginRight= 10;
		modulePageArea_layout.marginBottom= 10;
		pageArea.setLayout(modulePageArea_layout);
		createPages();
		 		
		Composite buttonArea = new Composite(shell, SWT.NONE);
		RowLayout buttonArea_layout= new RowLayout(SWT.HORIZONTAL);
		buttonArea.setLayout(buttonArea_layout);
		// Spans both grid columns and aligns right, so the buttons sit under the page area; the
		// row is given a 36-pixel height hint.
		GridData buttonArea_data= new GridData(SWT.RIGHT, SWT.CENTER, true, false, 2, 1);
		buttonArea_data.heightHint=36;
		buttonArea.setLayoutData(buttonArea_data);
		
		okButton= new Button(buttonArea, SWT.NONE);
		okButton.setLayoutData(new RowData(109, SWT.DEFAULT));
		okButton.setText("OK");
		
		cancelButton= new Button(buttonArea, SWT.NONE);
		cancelButton.setLayoutData(new RowData(87, SWT.DEFAULT));
		cancelButton.setText(lang.Translator.getInstance().translate("Cancel"));
		// Validates the two folder fields and, only if both pass, writes every page's settings to
		// the store and shared state and then closes the shell; a failed check leaves the dialog
		// open.
		okButton.addListener(SWT.Selection, event -> 
		{
            boolean isInputCorrect=true;
            // Captured before the checks, so selectedPath changes even when validation fails.
            SearchOptionsDialog.this.selectedPath= indexDataText.getText().trim();
            excludeFilesValue= excludeFilesText.getText();
            // "none" is the store's marker for no folder, so it counts as missing just like an
            // empty field.
            if ("none".equals(selectedPath) || selectedPath.isEmpty())
            {
                MessageBox messageBox= new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
                messageBox.setText(lang.Translator.getInstance().translate("Info"));
                messageBox.setMessage(lang.Translator.getInstance().translate("NeedIndexDataFolder"));
                messageBox.open();
                isInputCorrect=false;
            }
            // The index-path check applies only when the agent setting is not "0"; both checks
            // run, so two message boxes can appear one after the other.
            if ("0".equals(ConfigStore.open("config.xml").getIndexAgent())==false)
            {
            	if ("(+)none".equals(indexPathCombo.getText()) || "none".equals(indexPathCombo.getText()) || indexPathCombo.getText()==null || indexPathCombo.getText().trim().isEmpty()) 
            	{
                    MessageBox messageBox= new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
                    messageBox.setText(lang.Translator.getInstance().translate("Info"));
                    messageBox.setMessage(lang.Translator.getInstance().translate("NeedSearchDataFolder"));
                    messageBox.open();
                    isInputCorrect=false;
            	}
            }
            if (isInputCorrect) 
            {
            	ConfigStore.open("config.xml").setIndexDir(selectedPath);
            	// Whitespace-only exclusion text is saved as an empty string.
            	if (excludeFilesValue!=null && excludeFilesValue.trim().isEmpty()==false)
            		ConfigStore.open("config.xml").setExcludedFileType(excludeFilesValue);
            	else
            		ConfigStore.open("config.xml").setExcludedFileType("");
                ConfigStore.open("config.xml").writeSearchFolders(indexSettings);
		        // With agent "0", the non-dynamic radio decides the value ("0" when it is
		        // selected); otherwise the dynamic radio decides it ("1" when it is selected). If
		        // neither radio is selected, the first case stores "1" and the second stores "0".
		        if ("0".equals(ConfigStore.open("config.xml").getIndexAgent()))
		        	ConfigStore.open("config.xml").setTrayProgram(this.notDynamicButton.getSelection()?"0":"1");
		        else
		        	ConfigStore.open("config.xml").setTrayProgram(this.dynamicButton.getSelection()?"1":"0");
		        // Priority is interval, then time, then service; with no radio selected, for
		        // example when the service radio is absent, the mode falls back to MANUAL.
		        int mode= StartupMode.MANUAL.ordinal();
		        if (intervalButton.getSelection())
		            mode= StartupMode.SPECIFIED_INTERVAL.ordinal();
		        else if (indexTimeButton.getSelection())
		            mode= StartupMode.SPECIFIED_TIME.ordinal();
                else if (serviceButton!=null && serviceButton.getSelection())
                    mode= StartupMode.SERVICE.ordinal();
		        else
		            mode= StartupMode.MANUAL.ordinal();
		        ConfigStore.open("config.xml").setResidentMode(mode);
		        // Starts from the current date and time and replaces only the hour, minute and
		        // second fields with the picker's values, then passes the result through
		        // AppUtil.nextScheduledTime before storing it.
		        Calendar startCalendar= Calendar.getInstance();
		        startCalendar.set(Calendar.HOUR_OF_DAY, indexTimePicker.getHours());
		        startCalendar.set(Calendar.MINUTE, indexTimePicker.getMinutes());
		        startCalendar.set(Calendar.SECOND, indexTimePicker.getSeconds());
	        	if (AppUtil.debugMode)
	        		System.out.println("---indexing.gettime="+startCalendar.getTime());
		        long specifiedTime= startCalendar.getTimeInMillis();
		        specifiedTime=AppUtil.nextScheduledTime(specifiedTime);
		        ConfigStore.open("config.xml").setIndexCreateTime(specifiedTime);
		        ConfigStore.open("config.xml").setIndexCreateInterval(intervalSpinner.getSelection());
		        ConfigStore.open("config.xml").setMainScreenHotkey(shiftCombo.getSelectionIndex());
		        // Ctrl (1) is the default; no-key gives 0 and mouse shake gives 2, the same codes
		        // createPages reads to preselect the radios.
		        int monitor= 1;	//single ctrl
		        if (noKeyButton.getSelection())
		            monitor=0; 
		        else if (mouseShakeButton.getSelection())
		        	monitor=2; //mouse shake
		        ConfigStore.open("config.xml").setKeyboardMonitorEnable(monitor);
		        // The shared mode is updated alongside the stored value, so the next createPages
		        // call preselects from it.
		        AppUtil.keyboardMonitorMode=monitor;	//global keyboard maps
		        ConfigStore.open("config.xml").setAutoShutdown(shutdownButton.getSelection());
		        AppUtil.hotkeyIndex=shiftCombo.getSelectionIndex();
		        ConfigStore.open("config.xml").setAbstractDisplayLines(contextLinesSpinner.getSelection());
		        String searchFileType=searchFileTypesText.getText();
		        ConfigStore.open("config.xml").setFileObject(searchFileType);
		        ConfigStore.open("config.xml").setOrOperator(orOrButton.getSelection());
		        // The theme index is stored and applied at once through
		        // TextHighlightColors.applyScheme.
		        int colorThemeIndex= colorThemeCombo.getSelectionIndex();
		        System.out.println("colorTheme="+colorThemeIndex);
			    ConfigStore.open("config.xml").setColorTheme(colorThemeIndex);
			    TextHighlightColors.applyScheme(colorThemeIndex);
			    // The same condition that created listOrderCombo; without it the combo would be
			    // null here.
			    if (!AppUtil.webSearchName.equals(AppUtil.blankText)) 
                {
                    int listOrder= listOrderCombo.getSelectionIndex();
                    ConfigStore.open("config.xml").setListOrder(listOrder);
                    AppUtil.listOrder=listOrder;
                }
                // close disposes the shell, which ends the event loop in showDialog.
                shell.close();
            }
		    // Runs for both outcomes: false after a successful save, true after a failed check.
		    cancelled= !isInputCorrect;
        });
		// Closes without writing anything; fields already changed directly in the store, such as a
		// reset context-line count, stay changed.
		cancelButton.addListener(SWT.Selection, event -> 
		{
            cancelled=true;
            shell.close();
        });

		// setSelection does not fire Selection in SWT, so a synthetic event carrying the first
		// item is sent to show page 0 and pack the shell.
		tree.setSelection(tree.getItem(0));
		Event firstPage= new Event();
		firstPage.item= tree.getItem(0);
		tree.notifyListeners(SWT.Selection, firstPage);
		Display scrDisplay= Display.getDefault();
		Monitor monitor= scrDisplay.getPrimaryMonitor();
		Rectangle rect= monitor.getBounds();
		Rectangle rectShell= shell.getBounds();
		// Centres on the primary monitor using the packed size; for example, on a 1920x1080
		// monitor at the origin an 800x600 shell goes to x=560, y=240.
		int x= rect.x+(rect.width- rectShell.width)/2;
		int y= rect.y+(rect.height- rectShell.height)/2;
		shell.setLocation(x, y);
		shell.open();
		Display display = shell.getDisplay();
		// Standard SWT modal loop: dispatch events, or sleep when none are waiting, until a button
		// closes the shell.
		while (!shell.isDisposed()) 
		{
			if (!display.readAndDispatch()) display.sleep();
		}
		return selectedPath;
	}
	
	/**
	 * Makes the shared list's current index follow the combo: the text before the first colon is
	 * compared with each index name, and the first match becomes current. When nothing matches,
	 * the current index is left as it was.
	 */
	private void selectCurrentIndexPath() 
	{
        final String itemValue= indexPathCombo.getText();
        // For an entry "docs:My docs", tmpArray[0] is "docs"; an empty combo text yields a single
        // empty string.
        String[] tmpArray= itemValue.split(":");
        for (int i=0; i<indexSettings.size(); i++) 
        {
            if (tmpArray[0].equals(indexSettings.getIndexName(i))) 
            {
                indexSettings.setIndex(i);
                break;
            }
        }
    }

}
