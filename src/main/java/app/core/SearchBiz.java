/*
 * Builds and queries three Lucene indexes stored under a numbered subfolder of the configured
 * index directory. The main index holds one document per folder, file or PST message. The
 * "subIndex" index holds one document per non-empty text line, and "subIndex2" holds the first
 * line of each PDF page. For indexing, startSearch resolves the paths and opens the writers, then
 * runIndexing counts items and walks the folders through indexFolder, indexMessage, indexLines and
 * indexPages before closing the writers. Resume state (the stop key, the skip flag and the last
 * return value) is saved through ConfigStore by finishIndexing and read back by checkResume and
 * checkFileStatus. Search methods open a fresh reader on each call and report through the static
 * UiController set by setListener.
 */
package app.core;

import com.pff.PSTAttachment;
import com.pff.PSTFile;
import com.pff.PSTFolder;
import com.pff.PSTMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.IntField;
import org.apache.lucene.document.LongField;
import org.apache.lucene.document.NumericDocValuesField;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.MultiFields;
import org.apache.lucene.index.Term;
import org.apache.lucene.queries.TermFilter;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.TopFieldDocs;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.search.spans.SpanNearQuery;
import org.apache.lucene.search.spans.SpanQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Bits;
import org.apache.lucene.util.BytesRef;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.metadata.TikaCoreProperties;

import ui.AppUtil;
import ui.IndexMode;
import ui.SearchEntry;
import ui.StartupMode;
import ui.StringPair;
import ui.UiController;

/**
 * Per-run state (paths, counters, resume flags) lives in instance fields, but the writers, the
 * analyzers and the listener are static. openWriters closes any writer already held in those
 * fields before replacing it, so a second instance that opens writers ends the first one's.
 */
public final class SearchBiz {

    /**
     * Most methods call this without a null check, so setListener must run before indexing,
     * deleting or searching.
     */
    private static UiController listener;

    /**
     * Each writer is paired with the analyzer it was configured with. The main writer targets
     * _indexPath, the line writer targets _indexPath + "\subIndex", and the page writer targets
     * _indexPath + "\subIndex2".
     */
    private static IndexAnalyzer mainAnalyzer = null;
    private static IndexWriter indexWriter = null;
    private static IndexAnalyzer lineAnalyzer = null; //for linecontent
    private static IndexWriter lineIndexWriter = null;
    private static IndexAnalyzer pageAnalyzer = null; //for page info
    private static IndexWriter pageIndexWriter = null;

    /**
     * Set only by stop(), and nothing here clears it, so an instance stays stopped once asked.
     * Every check ORs it with listener.isStopped(), so either source halts the walk at the next
     * file, folder or hit.
     */
    private boolean stopRequested = false;
    /**
     * Holds the key of the item whose text extraction failed: a canonical path, or a delivery time
     * in milliseconds for a PST message. finishIndexing saves it as the interrupted file name when
     * it is non-empty. setupSearch and startSearch reset it.
     */
    private String errorFileKey = "";
    private String _indexPath;
    private String _rootPath;
    /**
     * Number of the latest index folder, used as the path segment between _rootPath and
     * dirindexPath.
     */
    private long _lcreated;
    /**
     * Caps the hits taken by search and by getLastIndexedDate. The setup methods overwrite it from
     * the configuration.
     */
    private int _maxline = 5000;
    /**
     * Caps the hits taken by findPage, getFileLines and searchFileLines. Unlike _maxline, it is
     * not read from the configuration.
     */
    private int _maxDoc = 567860;
    private String _excludedFileType = "";

    /**
     * totalItems is filled by countFilesIn before the walk, and itemIndex is advanced by
     * indexFolder during it. Both only feed the progress calls on the listener.
     */
    private int totalItems, itemIndex;

    /**
     * Raw list of SearchEntry objects. search clears it at the start of each call and hands it to
     * the listener at the end.
     */
    private List searchResults = new ArrayList();
    /**
     * setupSearch sets this to 0, while startSearch takes the caller's option. Only the two resume
     * options switch on the skip-until-stop-point logic.
     */
    private int _searchOption;
    /**
     * Key at which the previous run stopped. Its form matches what indexMessage reports: a
     * canonical path for a file, or the delivery time in milliseconds for a PST message.
     */
    private String _stopFile;
  
    /**
     * When this is 1, the item equal to the stop key is itself skipped and indexing restarts with
     * the next one. With any other value, the stop item is indexed again.
     */
    private int _bInterruptedFileSkipFlag;
    /**
     * stopFound turns true once the stop key has been met. resumeStart turns true once items
     * should be indexed again.
     */
    private boolean stopFound = false;
    private boolean resumeStart = false;
    /**
     * Accumulator that countPstItems resets and countFolderItems adds to.
     */
    private int pstItemCount;
    /**
     * Running number of the last non-empty line written. indexLines resets it for each key, and
     * indexLineRange increments it, so numbers continue across chunks.
     */
    private int lineNo;

    public boolean isStopFound() {
        return stopFound;
    }

    public void setStopFound(boolean value) {
        stopFound = value;
    }

    public boolean isResumeStart() {
        return resumeStart;
    }

    public void setResumeStart(boolean value) {
        resumeStart = value;
    }

    /**
     * Sets the flag only; running loops notice it at their next check.
     */
    public void stop() {
        stopRequested = true;
    }

    // to find the index disk's drive letter
    public static boolean resolveIndexDrive() {
        // Looks for the drive whose serial number equals the one saved for the index disk by
        // asking getSerialNo for each letter from A to Z. It returns false only when a serial is
        // stored and no letter matches. Every other path returns true, whether or not the drive
        // letter changed.
        String indexdirectory = ConfigStore.open("config.xml").getIndexDir();
        String diskSerial = ConfigStore.open("config.xml").getIndexDataHDSerialNo();
        boolean bFound = false;
        //get every drive letter, compare it with the serial no.
        if (!diskSerial.isEmpty()) {
            int i;
            // After the break, i still holds the matching letter's code. Without a match, the loop
            // ends one past 'Z', but bFound stays false, so that value is never used.
            for (i = 'A'; i <= 'Z'; i++) {
                String serialno = IndexingService.httpFetcher.getSerialNo(String.valueOf((char) i));
                if (diskSerial.equalsIgnoreCase(serialno)) {
                    bFound = true;
                    break;
                }
            }

            if (bFound) {
                // Only the first character of the stored directory is compared and replaced. For
                // example, a stored "D:\idx" with the serial found on E becomes "E:\idx". The new
                // path is saved only if it exists, but the listener is told of the change either
                // way.
                if (!String.valueOf((char) i).equalsIgnoreCase(indexdirectory.substring(0, 1))) {
                    //update the index directory
                    String newdirectory = String.valueOf((char) i) + indexdirectory.substring(1);
                    File fd = new File(newdirectory);
                    if (fd.exists()) {
                        ConfigStore.open("config.xml").setIndexDir(newdirectory);
                        ConfigStore.open("config.xml").saveSettings();
                    }
                    //update indexdirectory
                    listener.showIndexFolderChanged(indexdirectory, newdirectory);
                    return true;
                }

            } else {
                listener.showIndexDiskMissing();
                return false;
            }

        } else {
            // No serial has been recorded yet, so the current disk's serial is saved when the
            // index directory exists. A missing directory still returns true.
            File fd = new File(indexdirectory);
            if (fd.exists()) {
                IndexingService.httpFetcher.saveIndexDiskSerial();
            }
            return true;
        }

        return true;
    }

    /**
     * Resolves _indexPath the same way startSearch does, for callers that only read the index. It
     * does not check the drive, open writers or load resume state, and it ignores searchoption and
     * list, forcing _searchOption to 0. It returns true on every path, so a failure shows only in
     * the debug log.
     */
    public boolean setupSearch(int searchoption, SelectionList list, String dirindexPath) {
        boolean bRet = true;
        try {
            errorFileKey = "";

            //get config information
            _lcreated = ConfigStore.open("config.xml").getLatestIndexDirNumber();
            // A negative number is only reported in debug mode; the path below is still built with
            // it.
            if (_lcreated < 0) {
                if (AppUtil.debugMode) {
                    System.out.println("invalid parameter: lcreated < 0");
                }

            }
            _maxline = ConfigStore.open("config.xml").getMaxLine();
            _excludedFileType = ConfigStore.open("config.xml").getExcludedFileType();
            _rootPath = ConfigStore.open("config.xml").getIndexDir();

            // The path is the index root, then the folder number, then dirindexPath, joined in
            // that order. For example, number 3 and dirindexPath "main" give root, "3", "main".
            _indexPath = AppUtil.joinPath(_rootPath, String.valueOf(_lcreated));
            _indexPath = AppUtil.joinPath(_indexPath, dirindexPath);

            _searchOption = 0;
        } catch (Exception e) {
            AppUtil.logDebug(e.getMessage());
            if (AppUtil.debugMode) {
                System.out.println(e.getMessage());
            }
            bRet = true;
        }
        return bRet;
    }

    /**
     * Prepares an indexing or maintenance run. It fails early when the index disk is not found.
     * Writers are opened for the two resume options and for any other nonzero option, so option 0
     * leaves them closed for read-only use. Any exception, including a writer that cannot open,
     * ends the listener's work state and returns false.
     */
    public boolean startSearch(int searchoption, SelectionList list, String dirindexPath) {
        boolean bRet = true;
        try {
            errorFileKey = "";
            if (!resolveIndexDrive()) {
                return false;
            }
            //get config information
            _lcreated = ConfigStore.open("config.xml").getLatestIndexDirNumber();
            if (_lcreated < 0) {
                if (AppUtil.debugMode) {
                    System.out.println("invalid parameter: lcreated < 0");
                }

            }
            _maxline = ConfigStore.open("config.xml").getMaxLine();
            _excludedFileType = ConfigStore.open("config.xml").getExcludedFileType();
            _rootPath = ConfigStore.open("config.xml").getIndexDir();

            _indexPath = AppUtil.joinPath(_rootPath, String.valueOf(_lcreated));
            _indexPath = AppUtil.joinPath(_indexPath, dirindexPath);
            _searchOption = searchoption;
            // Resume runs load the skip flag and the stop key before the writers open, so
            // checkResume can compare keys from the first item on.
            if (_searchOption == AppUtil.optionResumeUpdate || _searchOption == AppUtil.optionResumeIndex) {
                _bInterruptedFileSkipFlag = ConfigStore.open("config.xml").getInterruptedFileSkipFlag();
                _stopFile = ConfigStore.open("config.xml").getInterruptedFileName();
                String stopPSTFile = null;
                if (AppUtil.debugMode) {
                    System.out.println("stopfile=" + _stopFile + " stopPST=" + stopPSTFile);
                }
                ConfigStore.open("config.xml").getLasttimeReturnValue();

                openWriters();
            } else if (searchoption != 0) {
                AppUtil.logDebug("service test searchOption" + searchoption);
                openWriters();
            }
        } catch (Exception e) {
            AppUtil.logDebug(e.getMessage());
            if (AppUtil.debugMode) {
                System.out.println(e.getMessage());
            }
            //not ready (e.g. the index writers did not open): leave the busy state as on a missing index disk
            listener.endWork();
            bRet = false;
        }
        return bRet;
    }

    /**
     * Replaces the static analyzers and writers with new ones for _indexPath. An old instance is
     * closed before its field is reassigned. IndexWriterConfig defaults to CREATE_OR_APPEND, so
     * existing documents are kept and new ones are appended. A failure on the main writer is
     * logged and rethrown, which leaves the line and page writers untouched.
     */
    private void openWriters() throws IOException {

        if (mainAnalyzer != null) {
            mainAnalyzer.close();
            mainAnalyzer = null;
        }
        mainAnalyzer = new IndexAnalyzer();
        IndexAnalyzer.setLem(ConfigStore.open("config.xml").isLem());
        // The config is bound to the new analyzer before the old writer closes. The old writer was
        // built with its own config, so closing it does not affect this one.
        IndexWriterConfig indexWriterConfig = new IndexWriterConfig(mainAnalyzer);

        if (indexWriter != null) {
            AppUtil.logDebug("close indexWriter");
            indexWriter.close();
            indexWriter = null;
        }
        if (AppUtil.debugMode) {
            System.out.println("Create IndexWriter:" + _indexPath);
        }
        try {
            Directory directory = FSDirectory.open(Paths.get(_indexPath));
            indexWriter = new IndexWriter(directory, indexWriterConfig);
            AppUtil.logDebug("creating indexWriter " + indexWriter);
        } catch (Exception ioex) {
            AppUtil.logDebug("failed in open folder: " + _indexPath + " err:" + ioex.getMessage());
            throw ioex;
        }

        if (lineAnalyzer != null) {
            lineAnalyzer.close();
        }
        lineAnalyzer = new IndexAnalyzer();
        IndexAnalyzer.setLem(ConfigStore.open("config.xml").isLem());

        //for page info
        if (pageAnalyzer != null) {
            pageAnalyzer.close();
        }
        pageAnalyzer = new IndexAnalyzer();
        IndexAnalyzer.setLem(ConfigStore.open("config.xml").isLem());

        IndexWriterConfig lineIndexWriterConfig = new IndexWriterConfig(lineAnalyzer);
        if (lineIndexWriter != null) {
            lineIndexWriter.close();
        }

        IndexWriterConfig pageIndexWriterConfig = new IndexWriterConfig(pageAnalyzer);
        if (pageIndexWriter != null) {
            pageIndexWriter.close();
        }
        if (AppUtil.debugMode) {
            System.out.println("Create IndexWriter:" + _indexPath + "\\subIndex");
        }
        // The sub-index folders are named by appending a backslash and a fixed name. findPage,
        // getFileLines and searchFileLines open the same strings, so the names must stay in step.
        Directory lineDirectory = FSDirectory.open(Paths.get(_indexPath + "\\subIndex"));
        lineIndexWriter = new IndexWriter(lineDirectory, lineIndexWriterConfig);

        Directory pageDirectory = FSDirectory.open(Paths.get(_indexPath + "\\subIndex2"));
        pageIndexWriter = new IndexWriter(pageDirectory, pageIndexWriterConfig);

    }

    /**
     * Closes each writer before its analyzer and nulls the field so a later openWriters starts
     * fresh. Lucene's close commits pending documents by default, so this is the point where a
     * run's additions become visible to new readers. All steps share one try, so an exception
     * partway leaves the remaining fields as they were.
     */
    public static void closeWriters() {
        try {
            if (indexWriter != null) {
                indexWriter.close();
                indexWriter = null;
            }
            if (mainAnalyzer != null) {
                mainAnalyzer.close();
                mainAnalyzer = null;
            }

            if (lineIndexWriter != null) {
                lineIndexWriter.close();
                lineIndexWriter = null;
            }
            if (lineAnalyzer != null) {
                lineAnalyzer.close();
                lineAnalyzer = null;
            }

            if (pageIndexWriter != null) {
                pageIndexWriter.close();
                pageIndexWriter = null;
            }
            if (pageAnalyzer == null) {
                return;
            }
            pageAnalyzer.close();
            pageAnalyzer = null;
        } catch (Exception e) {
            AppUtil.logDebug(e.getMessage());
        }
    }

    /**
     * Decides whether indexing has reached the stop point of an interrupted run. It acts only for
     * the resume options and only when the saved last return value is nonzero. Once the stop key
     * has been seen, every later call sets resumeStart. For example, with skip flag 1 and stop key
     * "C:\a\b.txt", the call for that path sets stopFound but returns false, so b.txt is skipped,
     * and the next item returns true.
     */
    private boolean checkResume(String input) {
        if (_searchOption == AppUtil.optionResumeUpdate || _searchOption == AppUtil.optionResumeIndex) {
            int n = ConfigStore.open("config.xml").getLasttimeReturnValue();
            // When the saved value is 0, nothing here changes resumeStart, so it keeps whatever
            // setResumeStart or an earlier call left.
            if (n != 0) { //has error or has stopped
                if (stopFound) {
                    resumeStart = true; //do the indexing
                } else { //search the stopfile
                    stopFound = isStopFile(input);
                    if (stopFound) {
                        if (_bInterruptedFileSkipFlag != 1) {
                            resumeStart = true;
                        }
                    }
                }

            }
        }
        return resumeStart;
    }

    /**
     * Compares by exact, case-sensitive String.equals. If _stopFile is null, the resulting
     * exception is caught and the answer is false.
     */
    private boolean isStopFile(String path) {
        boolean bFound = false;
        try {
            if (_stopFile.equals(path)) {
                bFound = true;
                if (AppUtil.debugMode) {
                    System.out.println("found the stopped file:" + path);
                }
            }

        } catch (Exception ex) {
            AppUtil.logDebug(ex.getMessage());
        }
        return bFound;
    }

    //index for a file folder
    private int indexFolder(String spath, PSTFolder pstFolder, String[] excludestrings, boolean bPSTfile) {
        // Walks one disk folder or one PST folder. It returns 0 to continue, 1 when a stop was
        // requested, or -1 when indexMessage ran out of memory. Any nonzero value unwinds the
        // whole recursion at once. In PST mode, spath is the .pst file's path and pstFolder is the
        // folder being read, and subfolders are processed before the folder's own messages.
        int bRet = 0;
        try {
            AppUtil.logDebug("createIndex4Folder:" + spath);
            int iResult = 0;
            File ff = new File(spath);
            // The existence check is skipped in PST mode because spath names the .pst file, not a
            // directory.
            if (!bPSTfile && (!ff.exists() || !ff.isDirectory())) {
                AppUtil.logDebug("Parameter is not a directory");
                return bRet;
            }
            if (stopRequested || listener.isStopped()) {
                iResult = 1;
                return iResult;
            }
            if (bPSTfile) {
                if (pstFolder.hasSubfolders()) {
                    Vector<PSTFolder> childFolders;
                    childFolders = pstFolder.getSubFolders();
                    for (PSTFolder childFolder : childFolders) {
                        iResult = indexFolder(spath, childFolder, null, true);
                        if (iResult != 0) {
                            return iResult;
                        }
                    }
                }
                if (pstFolder.getContentCount() > 0) {
                    // getNextChild returns the folder's items one at a time until null. Messages
                    // without a delivery time are neither indexed nor counted in itemIndex,
                    // because that time is their resume key.
                    PSTMessage pstMessage = (PSTMessage) pstFolder.getNextChild();
                    while (pstMessage != null) {
                        if (pstMessage.getMessageDeliveryTime() != null) {
                            // ff is the .pst file, so every message document gets the .pst path as
                            // its fileno.
                            iResult = indexMessage(ff, pstMessage, totalItems, itemIndex);
                            if (iResult != 0) {
                                return iResult;
                            }
                            itemIndex++;
                        }
                        pstMessage = (PSTMessage) pstFolder.getNextChild();
                    }
                }
            } else {
                // The folder path itself is offered as a stop key before its entries, so a run
                // stopped at a folder entry resumes there.
                resumeStart = checkResume(spath);

                File[] flist = ff.listFiles();
                if (flist != null) {
                    //process the files in name order as on Windows, so that a resumed run skips the files it has done
                    Arrays.sort(flist);
                    for (int i = 0; i < flist.length; i++) {
                        if (flist[i].isDirectory()) {

                            // An excluded folder is skipped whole: neither its own entry nor
                            // anything beneath it is indexed.
                            if (AppUtil.containsIgnoreCase(flist[i].getAbsolutePath(), excludestrings)) {
                                continue;
                            }
                            //add the directory to index
                            indexMessage(flist[i], null, totalItems, itemIndex);

                            iResult = indexFolder(flist[i].getAbsolutePath(), null, excludestrings, false);
                            if (iResult != 0) {

                                return iResult;
                            }
                            // The continue skips itemIndex++, so folders do not advance progress.
                            // This matches countFilesIn, which counts only files.
                            continue;
                        } else if ("pst".equalsIgnoreCase(AppUtil.getFileExtension(flist[i].getCanonicalPath()))) {
                            //index the messages of the pst file; a damaged one is skipped, not the rest of the folder
                            try {
                                PSTFile pstFile = new PSTFile(flist[i]);
                                // If opening or reading the .pst throws, iResult keeps its earlier
                                // value, which is 0 at this point because any nonzero value would
                                // already have returned.
                                iResult = indexFolder(flist[i].getAbsolutePath(), pstFile.getRootFolder(), null, true);
                                pstFile.getFileHandle().close();
                            } catch (Exception ex) {
                                AppUtil.logDebug(ex.getMessage());
                            }
                        } else {
                            iResult = indexMessage(flist[i], null, totalItems, itemIndex);
                        }

                        if (iResult != 0) {
                            return iResult;
                        }

                        itemIndex++;

                    }
                }
            }
        } catch (Exception ex) {
            // An exception is only logged and 0 is returned, so the parent folder's loop carries
            // on.
            AppUtil.logDebug(ex.getMessage());
        }
        return bRet;
    }

    /**
     * Collects the names and extracted text of a message's attachments. Only attachments that
     * checkFileStatus rates NameContentIndexable are written to a temporary file, extracted and
     * then deleted. The result looks like "Attachment[1]:a.pdf", a line separator, then a.pdf's
     * text, followed directly by "Attachment[2]:..." with no separator after the text. An
     * exception stops at that attachment and returns what was gathered so far.
     */
    private String getAttachmentContent(PSTMessage pstMessage) {
        String attachmentFileContent = "";
        if (pstMessage == null) {
            return attachmentFileContent;
        }
        try {

            //save the attached file
            int numberofAttachments = pstMessage.getNumberOfAttachments();

            for (int j = 0; j < numberofAttachments; j++) {
                PSTAttachment pSTAttachment = pstMessage.getAttachment(j);
                InputStream attachmentStream = pSTAttachment.getFileInputStream();

                String filename = pSTAttachment.getLongFilename();
                if (filename.isEmpty()) {
                    filename = pSTAttachment.getFilename();
                }
                // FilenameUtils.getName keeps only the last path component, so a stored name such
                // as "dir\x.doc" becomes "x.doc" before the temporary path is built.
                filename = new File(FilenameUtils.getName(filename)).getName();

                // With bPSTfile true, checkFileStatus skips the extension and type filters, and
                // its resume key is the message's delivery time, the same key the message itself
                // was checked with.
                IndexMode rt = checkFileStatus(new File(filename), true, String.valueOf(pstMessage.getMessageDeliveryTime().getTime()));
                if (IndexMode.NameContentIndexable == rt) {
                    //save it in the temp folder, not over a file of the program's working folder
                    String savedFile = AppUtil.getTempFilePath(filename);
                    FileOutputStream out = new FileOutputStream(savedFile);
                    int bufferSize = 8176;
                    byte[] buffer = new byte[bufferSize];
                    int count = attachmentStream.read(buffer);
                    // Copies until read returns zero or less, writing only the count actually read
                    // from each fill of the buffer.
                    while (count > 0) {
                        out.write(buffer, 0, count);
                        count = attachmentStream.read(buffer);
                    }

                    out.close();
                    attachmentStream.close();

                    //add the attached file
                    attachmentFileContent += "Attachment[" + (j + 1) + "]:" + filename + System.getProperty("line.separator");

                    //get file content
                    attachmentFileContent += TextExtractor.extractText(savedFile);

                    //delete the attached file
                    FileUtils.deleteQuietly(new File(savedFile));
                }

            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        return attachmentFileContent;
    }

    /**
     * Classifies one item as Excluded, NameOnlyIndexable or NameContentIndexable. For disk files,
     * the checks run in this order: allowed extensions when configured, classifyFile, log file
     * names, size limit, then the resume skip. PST messages pass straight to the log-name check.
     * An exception is printed and the status reached so far is returned.
     */
    private IndexMode checkFileStatus(File f, boolean bPSTfile, String messageKey) {
        IndexMode fileStatus = IndexMode.NameContentIndexable;
        try {
            if (!bPSTfile) {
                String allowedFileTypes = ConfigStore.open("config.xml").getFileObject();
                //check whether to skip according to the file extension
                if (!allowedFileTypes.isEmpty()) {
                    if (!AppUtil.isExtensionAllowed(f.getCanonicalPath(), allowedFileTypes)) {
                        return IndexMode.Excluded;
                    }
                }

                //classify by path, excluded file types and index directory
                String filepath = f.getCanonicalPath();
                fileStatus = AppUtil.classifyFile(filepath, _excludedFileType, ConfigStore.open("config.xml").getIndexDir(), false);
                if (IndexMode.Excluded == fileStatus) {
                    return fileStatus;
                }
            }
            // The program's own log files are left out by name, wherever they are.
            if (AppUtil.logFilePath.equals(f.getName()) || "hook.log".equals(f.getName()) || "unhandledFile.log".equals(f.getName())) {

                return IndexMode.Excluded;
            }
            //index only the name of files larger than the configured maximum
            if (!bPSTfile || !f.getName().toLowerCase().endsWith("pst")) {
                if (ConfigStore.open("config.xml").getMaxFileSize()
                        > 0 && f.length() > 0) {
                    if (f.length() > ConfigStore.open("config.xml").getMaxFileSize()) {
                        return IndexMode.NameOnlyIndexable;
                    }
                }
            }

            //when resuming, skip files until the interrupted one is reached
            if (_searchOption == AppUtil.optionResumeUpdate || _searchOption == AppUtil.optionResumeIndex) {
                if (!resumeStart)
                {
                    // The key must have the same form the stop point was saved in: delivery
                    // milliseconds for messages, canonical path for files.
                    String key = bPSTfile ? messageKey : f.getCanonicalPath();
                    resumeStart = checkResume(key);

                    if (!resumeStart) {
                        AppUtil.logDebug("skip:" + f.getCanonicalPath());
                        return IndexMode.Excluded;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fileStatus;
    }

    /**
     * Returns the newest stored filedate among main-index documents whose fileno equals f's
     * canonical path, or 0 when there are none or an error occurs. A new reader sees only
     * committed data, so documents added since the writer was last committed or closed are not
     * counted.
     */
    private long getLastIndexedDate(File f) {
        long datemodified = 0;
        IndexReader indexReader = null;
        Directory directory = null;
        try {
            IndexSearcher searcher ;
            directory = FSDirectory.open(Paths.get(_indexPath));
            indexReader = DirectoryReader.open(directory);
            searcher = new IndexSearcher(indexReader);
            Term pt1 = new Term("fileno", f.getCanonicalPath());
            Query queryfileno = new TermQuery(pt1);
            ScoreDoc[] hits;
            SortField fdatefield = new SortField("filedate", SortField.Type.LONG, true);
            Sort sort = new Sort(fdatefield);
            // Sorting by filedate in descending order puts the newest document first, so only
            // hits[0] is read.
            TopFieldDocs topFieldDocs = searcher.search(queryfileno, _maxline, sort);

            hits = topFieldDocs.scoreDocs;
            if (hits.length == 0) {
                return 0;
            }
            Document doc = searcher.doc(hits[0].doc);
            datemodified = Long.valueOf(doc.get("filedate"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(indexReader);
            IOUtils.closeQuietly(directory);
        }

        return datemodified;
    }

    /**
     * Indexes only the messages of one .pst that are newer than its newest indexed message, for
     * incremental updates. total and current are passed to every message unchanged. The result is
     * 0 whether or not an exception occurs.
     */
    public int indexFile(File f, int total, int current) {
        int bRet = 0;
        try {
            long lstDateIndexed = getLastIndexedDate(f);
            PSTFile pstFile = new PSTFile(f.getCanonicalPath());
            indexFolderMessages(f, pstFile.getRootFolder(), lstDateIndexed, total, current);
            pstFile.getFileHandle().close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bRet;
    }

    /**
     * Recurses through subfolders first, then reads the folder's own messages. Return codes from
     * indexMessage are not checked, so after a stop each remaining message returns at once rather
     * than the walk ending.
     */
    private void indexFolderMessages(File f, PSTFolder pstFolder, long lstDateIndexed, int total, int current) {
        try {
            if (pstFolder.hasSubfolders()) {
                Vector<PSTFolder> childFolders;
                childFolders = pstFolder.getSubFolders();
                for (PSTFolder childFolder : childFolders) {
                    indexFolderMessages(f, childFolder, lstDateIndexed, total, current);
                }
            }
            if (pstFolder.getContentCount() > 0) {
                PSTMessage pstMessage = (PSTMessage) pstFolder.getNextChild();
                while (pstMessage != null) {
                    Date dt = pstMessage.getMessageDeliveryTime();
                    // The comparison is strict: with lstDateIndexed 1000, a message delivered at
                    // 1000 is skipped and one at 1001 is indexed. With 0, every message that has a
                    // delivery time is indexed.
                    if (dt != null && lstDateIndexed < dt.getTime()) {
                        indexMessage(f, pstMessage, total, current);
                    }

                    pstMessage = (PSTMessage) pstFolder.getNextChild();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes one main-index document for a folder, a disk file, or a PST message, where f is the
     * .pst when pstMessage is non-null. For a file or message, it then writes its lines and, for a
     * parsed PDF, its page starts. It returns 1 when stopped, -1 when extraction reported out of
     * memory, and 0 otherwise, including skips and caught exceptions.
     */
    public int indexMessage(File f, PSTMessage pstMessage, int total, int current) {

        int bRet = 0;

        try {
            IndexMode fileStatus = IndexMode.NameContentIndexable;
            boolean bPSTfile = (null != pstMessage);

            if (stopRequested || listener.isStopped()) {
                // Reporting the stop key lets a later resume run start from this item.
                listener.setStoppedAt(bPSTfile ? String.valueOf(pstMessage.getMessageDeliveryTime().getTime()) : f.getCanonicalPath());
                System.out.println("notifyStopped, bPSTfile = " + bPSTfile);
                return 1;
            }

            Document doc ;

            // Folders never pass through checkFileStatus, so they are indexed even when a resume
            // run is still skipping items.
            if (bPSTfile || !f.isDirectory()) {
                fileStatus = checkFileStatus(f, bPSTfile, bPSTfile ? String.valueOf(pstMessage.getMessageDeliveryTime().getTime()) : "");

                if (fileStatus == IndexMode.Excluded) {
                    return bRet;
                }
            }

            // A folder gets names, dates and size but no content, snippet or line documents.
            if (!bPSTfile && f.isDirectory()) {
                if (AppUtil.debugMode) {
                    System.out.println("indexing directory => " + f.getCanonicalPath());
                }

                doc = new Document();
                long ldt = AppUtil.getModifiedTime(f);
                // The same name is used for an indexed LongField, which the range filters in
                // search need, and a NumericDocValuesField, which sorting by filedate needs.
                doc.add(new LongField("filedate", ldt, Field.Store.YES));

                //add numeric doc values field sort
                doc.add(new NumericDocValuesField("filedate", ldt));

                doc.add(new StringField("fileno", f.getCanonicalPath(), Field.Store.YES));
                long ldocsize = f.length();
                doc.add(new LongField("filesize", ldocsize, Field.Store.YES));

                String fname1 = f.getName().toLowerCase();
                // shortname is stored only as a term and as sorted doc values, because search
                // sorts by it and never reads it back.
                doc.add(new StringField("shortname", fname1, Field.Store.NO));
                //add sorted doc values
                doc.add(new SortedDocValuesField("shortname", new BytesRef(fname1)));

              
                // FilenameUtils.getBaseName drops the text after the last dot, so "my.reports.old"
                // becomes "my.reports". search matches its wildcard pattern against this single
                // lowercase term.
                String basename = FilenameUtils.getBaseName(fname1).toLowerCase();
                doc.add(new StringField("BaseNameTokenized", basename, Field.Store.NO));
               
                //add file extension
                String extension = AppUtil.getFileExtension(fname1).toLowerCase();
                doc.add(new StringField("extension", extension, Field.Store.NO));
                //add sorted doc values
                doc.add(new SortedDocValuesField("extension", new BytesRef(extension)));

                //add document to writer
                indexWriter.addDocument(doc);

                listener.showFolderProgress(f.getCanonicalPath(), total, current, stopRequested || listener.isStopped());
            } else {
                String filepath = f.getCanonicalPath();
                String key = filepath;
                if (pstMessage != null) {
                    // This key is used only for logs and progress display; the index itself uses
                    // filepath.
                    key = filepath + " - " + ((pstMessage == null) ? "" : ("Subject: " + pstMessage.getSubject() + " To: " + pstMessage.getDisplayTo() + " Date: " + pstMessage.getMessageDeliveryTime().toString()));
                }

                AppUtil.logDebug("creating index:" + key + ", SearchOption=" + _searchOption);

                listener.showFileProgress(key, total, current, stopRequested || listener.isStopped());

                String content = "";

                //get file content
                if (!f.isDirectory() && fileStatus == IndexMode.NameContentIndexable) {
                    if (bPSTfile) {
                        StringBuffer sbMessage = new StringBuffer();
                        if (pstMessage != null) {
                            sbMessage.append("[Subject]: ");
                            sbMessage.append(pstMessage.getSubject());
                            sbMessage.append(System.getProperty("line.separator"));
                            sbMessage.append("[To]: ");
                            sbMessage.append(pstMessage.getDisplayTo());
                            sbMessage.append(System.getProperty("line.separator"));
                            sbMessage.append("[Date]: ");
                            sbMessage.append(pstMessage.getMessageDeliveryTime().toString());
                            sbMessage.append(System.getProperty("line.separator"));
                            sbMessage.append("[Body]: ");
                            sbMessage.append(pstMessage.getBody());
                            sbMessage.append(System.getProperty("line.separator"));
                            sbMessage.append(getAttachmentContent(pstMessage));
                        }
                        content = sbMessage.toString();
                    } else {
                        content = TextExtractor.extractText(filepath);
                    }
                }

                //handle out of memory
                if (AppUtil.memoryOutErrorKey.equals(content)) {
                    // Out of memory records the key and returns -1, which unwinds indexFolder and
                    // makes runIndexing call finishIndexing.
                    errorFileKey = pstMessage == null ? f.getCanonicalPath() : String.valueOf(pstMessage.getMessageDeliveryTime().getTime());
                    return -1;
                }
                if (AppUtil.generalErrorKey.equals(content)) {
                  
                    // A general extraction error skips only this file: the key is recorded as the
                    // stop point, the listener is told, and 0 keeps the walk going.
                    errorFileKey = pstMessage == null ? f.getCanonicalPath() : String.valueOf(pstMessage.getMessageDeliveryTime().getTime());

                    listener.setStoppedAt(errorFileKey);
                    listener.showFileSkipped(errorFileKey);
                    return bRet;
                }
                
                // make a new, empty document
                doc = new Document();

                //add content index
                if (!content.isEmpty()) {
                    doc.add(new TextField("contents", content, Field.Store.NO));
                }

                long fdate;
                // The date is the delivery time for a message. For a disk file, it is the
                // document's metadata modified date, otherwise the created date, otherwise the
                // file's modified time.
                if (bPSTfile) {
                    fdate = pstMessage.getMessageDeliveryTime().getTime();
                } else {
                    fdate = AppUtil.getModifiedTime(f);
                    //use the modified or created date from the document's metadata when available
                    Metadata metadata = TextExtractor.getMetadata();
                    if (metadata != null) {
                        java.util.Date createdDate = metadata.getDate(TikaCoreProperties.CREATED);
                        java.util.Date modifiedDate = metadata.getDate(TikaCoreProperties.MODIFIED);
                        if (modifiedDate != null) {
                            fdate = modifiedDate.getTime();
                            System.out.println("return modifydate : " + fdate);
                        } else if (createdDate != null) {
                            fdate = createdDate.getTime();
                            System.out.println("return created date : " + fdate);
                        }
                    }
                }
                doc.add(new LongField("filedate", fdate, Field.Store.YES));

                //add numeric doc values field sort
                doc.add(new NumericDocValuesField("filedate", fdate));

                // Every message of a .pst shares the .pst path as fileno. That lets
                // getLastIndexedDate find the newest one and lets a delete by path remove them
                // together.
                doc.add(new StringField("fileno", filepath, Field.Store.YES));
                long ldocsize = bPSTfile ? pstMessage.getMessageSize() : f.length();
                doc.add(new LongField("filesize", ldocsize, Field.Store.YES));

                String substract = "";
                String pageTag = "";
                // The tag is put in front of the snippet for parsed PDFs, so the stored snippet
                // shows that page data was written to subIndex2.
                if (TextExtractor.isPdfParsed()) {
                    pageTag = "PageInfoExtracted";
                }
                if (bPSTfile) { //add message info
                    StringBuffer sbMessage = new StringBuffer();
                    if (pstMessage != null) {
                        sbMessage.append("[Subject]: ");
                        sbMessage.append(pstMessage.getSubject());
                        sbMessage.append(System.getProperty("line.separator"));
                        sbMessage.append("[To]: ");
                        sbMessage.append(pstMessage.getDisplayTo());
                        sbMessage.append(System.getProperty("line.separator"));
                        sbMessage.append("[Date]: ");
                        sbMessage.append(pstMessage.getMessageDeliveryTime().toString());
                        sbMessage.append(System.getProperty("line.separator"));
                        sbMessage.append("[Body]: ");
                        sbMessage.append(pstMessage.getBody());
                        sbMessage.append(System.getProperty("line.separator"));

                        // A message's snippet comes from its headers and body without attachment
                        // text. A file's snippet comes from its extracted content.
                        substract = truncateSnippet(sbMessage).toString();
                    }
                } else {
                    StringBuffer sbMessage = new StringBuffer(content);
                    substract = pageTag + truncateSnippet(sbMessage).toString();
                }
                // As a StringField, the snippet is stored as one untokenized value for display and
                // is not searchable by its words.
                doc.add(new StringField("filesubstract", substract, Field.Store.YES));
                
                String fname = f.getName().toLowerCase();
                doc.add(new StringField("shortname", fname, Field.Store.NO));

                //add sorted doc values
                doc.add(new SortedDocValuesField("shortname", new BytesRef(fname)));

             
                // For a message, this is the base name of the .pst, so name search finds messages
                // through their container's name.
                String basename = FilenameUtils.getBaseName(filepath).toLowerCase();
                doc.add(new StringField("BaseNameTokenized", basename, Field.Store.NO));
              
                //add file extension
                String extension = "pst";
                if (!bPSTfile) {
                    extension = AppUtil.getFileExtension(filepath).toLowerCase();
                }

                doc.add(new StringField("extension", extension, Field.Store.NO));

                //add sorted doc values
                doc.add(new SortedDocValuesField("extension", new BytesRef(extension)));

                //add document to writer
                indexWriter.addDocument(doc);

                
                // Lines of a message are keyed as "<pst path>\<delivery ms>", for example
                // "C:\m.pst\1500000000000", so each message's lines stay separate. getFileLines
                // and searchFileLines rebuild this key from the unid they are given.
                if (filepath.toLowerCase().endsWith(".pst")) {
                    //index the message lines under the pst path and message date
                    indexLines(new StringBuffer(content), filepath + "\\" + fdate);
                } else {
                   //index content
                    indexLines(new StringBuffer(content), filepath);
                    // Page documents are keyed by the plain file path, the key findPage filters
                    // on.
                    if (TextExtractor.isPdfParsed()) {
                        //index page info
                        indexPages(TextExtractor.getPages(), filepath);
                    }
                }
            }
        } catch (Exception ex) {
            // Exceptions and OutOfMemoryError are only printed, and 0 is returned. Running out of
            // memory outside extraction therefore does not end the run.
            AppUtil.logDebug(ex.getMessage());
            ex.printStackTrace();
        } catch (OutOfMemoryError oo) {
            oo.printStackTrace();
        }
        return bRet;
    }

    /**
     * Removes an item's documents from all three indexes and commits each writer, so the writers
     * must already be open. For a folder, a prefix term on fno plus the separator is combined with
     * the exact path. For example, "C:\data" removes "C:\data" and "C:\data\x.txt" but not
     * "C:\database\y.txt". A stop after the main commit leaves the line and page documents in
     * place.
     */
    public void deleteIndexForFile(File f, int total, int current, boolean bFolder) {
        if (stopRequested || listener.isStopped()) {
            return;
        }
        try {
            String fno = AppUtil.getCanonicalPathOf(f);
            if (bFolder) {
                PrefixQuery query = new PrefixQuery(new Term("fileno", fno + File.separator));
                indexWriter.deleteDocuments(query);
                indexWriter.deleteDocuments(new Term("fileno", fno));
            } else {
                indexWriter.deleteDocuments(new Term("fileno", fno));
            }
            indexWriter.commit();

            if (!stopRequested && !listener.isStopped()) {
                try {
                    if (bFolder) {
                        //delete from subindex
                        PrefixQuery sQuery = new PrefixQuery(new Term("fileno", fno + File.separator));
                        lineIndexWriter.deleteDocuments(sQuery);
                        lineIndexWriter.deleteDocuments(new Term("fileno", fno));
                        pageIndexWriter.deleteDocuments(sQuery);
                        pageIndexWriter.deleteDocuments(new Term("fileno", fno));
                    } else {
                        lineIndexWriter.deleteDocuments(new Term("fileno", fno));
                        pageIndexWriter.deleteDocuments(new Term("fileno", fno));
                    }
                    lineIndexWriter.commit();
                    pageIndexWriter.commit();

                } catch (Exception ex) {
                    AppUtil.logDebug(ex.getMessage());
                }
            }
            listener.showIndexDeleted(fno, stopRequested || listener.isStopped());
        } catch (Exception e) {
            AppUtil.logDebug(e.getMessage());
            if (AppUtil.debugMode) {
                System.out.println("exception: deleteIndex4File: " + e.getMessage());
            }
        }
    }

    //return 0 ok the other for error
    public int runIndexing(String includeFolders, String excludeFolders, int errGroupindex) throws InterruptedException {

        // Runs a full indexing pass. It counts items for progress, resets the listener, then for
        // each root indexes the root's own entry and walks it, stopping at the first nonzero
        // result. The writers are closed on every path, so another run needs startSearch first. It
        // returns 0, 1 when stopped, or -1 for out of memory.
        listener.showIndexingFolders(includeFolders, stopRequested || listener.isStopped());
        // Roots are separated by ';', so "C:\a;D:\b" gives two roots. A null or empty exclude
        // string leaves excludedFolders null.
        String[] folders = includeFolders.split(";");
        String[] excludedFolders = null;

        if (!(excludeFolders == null || excludeFolders.length() == 0)) {
            excludedFolders = excludeFolders.split(";");
        }

        //get the total number of files
        listener.showCountingStarted(stopRequested || listener.isStopped());
        totalItems = 0;

        // Counting stops early when a stop is requested, leaving totalItems partial.
        for (String s : folders) {
            if (!countFilesIn(s, excludedFolders)) {
                break;
            }

        }
        listener.showCountingFinished(stopRequested || listener.isStopped());
        //indexing
        itemIndex = 0;

        //check the search option here
        if (AppUtil.debugMode) {
            System.out.println("searchoption = " + _searchOption + "bResumeStart = " + resumeStart);
        }

        int iresult = 0;

        if (listener != null) {
            listener.reset();
        }

        for (String folder : folders) {
            //index file and folder
            File f = new File(folder);
            // The root folder's own entry is indexed before its contents, and its result is
            // ignored.
            indexMessage(f, null, totalItems, itemIndex);
            iresult = indexFolder(folder, null, excludedFolders, false);

            //error code handling result
            if (iresult != 0) {
                break;
            }

        }

        //close index writer
        AppUtil.logDebug("IndexWriter closing...");
        closeWriters();

        //global settings for exit
        if (iresult < 0) {
            // Only a negative result saves the resume state here; a stop (1) returns without
            // calling finishIndexing.
            finishIndexing(iresult, errGroupindex);
        }

        return iresult;

    }

    /**
     * Saves what the next run needs to resume and may end the process. After -1 in service mode
     * while the service is stopping, it marks progress complete, logs and exits at once.
     * Otherwise, -1 sets the skip flag to 0 so the failing item is retried, and any other result
     * sets it to 1 so the stop item is skipped. The settings are saved before the restart and exit
     * that follow -1.
     */
    public void finishIndexing(int iResult, int errGroupindex) throws InterruptedException {
        ConfigStore.open("config.xml").setProgress("0");

        //set status details
        if (iResult == -1) {
            if (ConfigStore.open("config.xml").getResidentMode() == StartupMode.SERVICE.ordinal()
                    && AppUtil.serviceStopping) {
                ConfigStore.open("config.xml").setProgress("100");
                ConfigStore.open("config.xml").saveSettings();
                AppUtil.logSevere("Out of memory err: failed in creating index, please increase the mem max Value", true);

                Thread.sleep(200);
                System.exit(1);
            } else {
                ConfigStore.open("config.xml").setInterruptedFileSkipFlag(0);
            }
        } else {
            ConfigStore.open("config.xml").setInterruptedFileSkipFlag(1);
        }

        //save the search option
        ConfigStore.open("config.xml").setErrorHandleSearchOption(_searchOption);

        //errGroupindex
        ConfigStore.open("config.xml").setErrGroupIndex(errGroupindex);

        //save the abnormal file name
        if (!errorFileKey.isEmpty()) {
            ConfigStore.open("config.xml").setInterruptedFileName(errorFileKey);

        }

        //save settings
        ConfigStore.open("config.xml").setLasttimeReturnValue(iResult);
       
        // Saving must come before System.exit, or the next process would read the old resume
        // state.
        ConfigStore.open("config.xml").saveSettings();

        if (iResult == -1) {
            AppUtil.restartAsAdmin();
            Thread.sleep(100);
            System.exit(1);
        }
    }

    /**
     * Returns the number of items in every folder of a .pst, used as its share of totalItems.
     * Messages without a delivery time are counted here but skipped when indexing, so progress can
     * finish below the total. An error leaves the partial count.
     */
    private int countPstItems(File f) {
        pstItemCount = 0;

        //open the pst file
        PSTFile pstFile;
        try {
            pstFile = new PSTFile(f.getAbsolutePath());
            countFolderItems(pstFile.getRootFolder());
            pstFile.getFileHandle().close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return pstItemCount;
    }

    private void countFolderItems(PSTFolder pstFolder) {

        try {
            if (pstFolder.hasSubfolders()) {
                Vector<PSTFolder> childFolders;
                childFolders = pstFolder.getSubFolders();
                for (PSTFolder childFolder : childFolders) {
                    countFolderItems(childFolder);

                }
            }
            // Subfolders are added before the folder's own items. An exception in a folder is
            // swallowed, dropping that folder's remaining count.
            pstItemCount = pstItemCount + pstFolder.getContentCount();
        } catch (Exception e) {
        }
    }

    /**
     * Adds the files under path to totalItems, counting each .pst by its messages. It returns
     * false only when a stop is requested, and a missing or non-directory path counts nothing and
     * returns true. Excluded folders are skipped as in indexFolder, but checkFileStatus filters
     * are not applied, so excluded file types still count.
     */
    private boolean countFilesIn(String path, String[] excludestrings) {
        try {
            int subcount = 0;
            File dinfo = new File(path);
            if (!dinfo.exists() || !dinfo.isDirectory()) {
                return true;
            }

            if (stopRequested || listener.isStopped()) {
                return false;
            }
            File[] fList = dinfo.listFiles();
            if (fList != null) {
                for (int i = 0; i < fList.length; i++) {
                    if (fList[i].isDirectory()) {
                        if (AppUtil.containsIgnoreCase(fList[i].getAbsolutePath(), excludestrings)) {
                            continue;
                        }
                        if (!countFilesIn(fList[i].getAbsolutePath(), excludestrings)) {
                            return false;
                        }
                    } else if (fList[i].getCanonicalPath().toLowerCase().endsWith(".pst")) {
                        subcount = subcount + countPstItems(fList[i]);
                    } else {
                        subcount++;

                    }
                }
            }
            totalItems += subcount;
        } catch (Exception ex) {
            AppUtil.logDebug(ex.getMessage());
        }

        return true;
    }

    //helper method for create brief content of email
    private static StringBuffer truncateSnippet(StringBuffer sb) {
        // Builds a display snippet from at most the first 180 characters. Line breaks and tabs
        // become spaces and runs of spaces collapse to one. For example, "Hi\r\n\tthere" becomes
        // "Hi there...". Neither replacement lengthens the text, so the second check always
        // appends "...".
        String content = sb.toString();
        StringBuffer result = content.length() <= 180
                ? new StringBuffer(content.replaceAll("\\r\\n|\\r|\\n|\\t", " "))
                : new StringBuffer(content.substring(0, 180).replaceAll("\\r\\n|\\r|\\n|\\t", " "));

        //remove continuous white spaces
        result = new StringBuffer(result.toString().replaceAll(" +", " "));

        result = result.length() <= 180
                ? result.append("...") : new StringBuffer(result.substring(0, 180) + "...");
        return result;
    }

    // index the content in chunks of about maxIndexBytes, split at line breaks
    private void indexLines(StringBuffer sbFileContent, String key) throws IOException {
        // Splits the content into chunks of at least maxIndexBytes characters, each ending just
        // after a '\n', and indexes each chunk's lines. For example, with a limit of 1000 and the
        // first newline at 1003, the first chunk is 0–1004 and the next search starts at 2004.
        // Empty content writes no documents, because its single empty line is skipped.
        int i = 0;
        int previous = 0;

        int jvmmem = ConfigStore.open("config.xml").getJvmMem();
        // A configured JVM memory of 512 gives 512000, so a limit above 256000 is cut to 256000.
        // The new value is written to the static AppUtil field and stays for the rest of the
        // process.
        if ((jvmmem != 0) && ((jvmmem * 1000) < (2 * AppUtil.maxIndexBytes))) {
            AppUtil.maxIndexBytes = jvmmem * 500;
        }
        i = AppUtil.maxIndexBytes;
        // Restarting at 0 makes each key's line numbers begin at 1 and continue across chunks.
        lineNo = 0;
        int line = 0;
        while (previous >= 0 && (line = sbFileContent.indexOf("\n", i)) >= 0) {
            int end = line + 1;

            //update index
            indexLineRange(key, sbFileContent, previous, end);
            previous = end;

            //get next range
            i = end + AppUtil.maxIndexBytes;
        }

        //handle the rest buffer
        indexLineRange(key, sbFileContent, previous, sbFileContent.length());
    }

    private void indexLineRange(String key, StringBuffer sbFileContent, int begin, int end) throws IOException {
        // Any of the three line-break forms ends a line. Blank or whitespace-only lines are
        // dropped without taking a number, so lineno counts non-empty lines only.
        String[] lines = sbFileContent.substring(begin, end).split("\r\n|\n|\r");

        for (int k = 0; k < lines.length; k++) {
            String line = lines[k];
            //skip if empty
            if (line.trim().isEmpty()) {
                continue;
            }

            lineNo++;

            Document doc = new Document();

            // lineno is stored so searchFileLines can return it, and it has doc values so that
            // method can sort by it.
            doc.add(new IntField("lineno", lineNo, Field.Store.YES));

            //add numeric doc values field for sort
            doc.add(new NumericDocValuesField("lineno", lineNo));

            //add content index
            doc.add(new TextField("linecontent", line, Field.Store.YES));

            //add the file key of the line
            doc.add(new StringField("fileno", key, Field.Store.NO));

            //write to line writer
            lineIndexWriter.addDocument(doc);

        }

    }

    //index the start line number of each page
    private static void indexPages(ArrayList pageIndex, String key) throws IOException {
        String content = pageIndex.toString();
        if (content.isEmpty()) {
            return;
        }

        Document doc = new Document();

        int pagenumber = 1;
        int firstlineno = 1;

        doc.add(new StringField("fileno", key, Field.Store.NO));

        doc.add(new IntField("pageno", pagenumber, Field.Store.YES));

        //add numeric doc values field for sort
        doc.add(new NumericDocValuesField("pageno", pagenumber));

        doc.add(new IntField("startlineno", firstlineno, Field.Store.YES));

        pageIndexWriter.addDocument(doc);
        pagenumber++;

        int counter = 1;
        while (counter <= pageIndex.size()) {

            doc = new Document();
            doc.add(new StringField("fileno", key, Field.Store.NO));
            doc.add(new IntField("pageno", pagenumber, Field.Store.YES));
            doc.add(new NumericDocValuesField("pageno", pagenumber));
            int lineno = (int) pageIndex.get(counter - 1);
            firstlineno += lineno; //line count of the previous page
            doc.add(new IntField("startlineno", firstlineno, Field.Store.YES));
            pageIndexWriter.addDocument(doc);
            pagenumber++;
            counter++;
        }

        //reset the pageindex
        pageIndex.clear();

    }

    /**
     * Builds the "|"-separated keyword list handed to the listener for highlighting. For example,
     * (cat AND "dog") OR bird loses its brackets, then "AND " and "OR ", then its quotes, giving
     * cat|dog|bird. The terms are lemmatized unless the query contains '*'. When the fixed-keyword
     * setting is "0", any spaces still in the joined string also become separators.
     */
    private static String extractQueryTerms(String query) {

        //remove the parentheses
        String[] termParts;
        String temp = query.replace("(", "");
        temp = temp.replace(")", "");

        //remove AND, OR and NOT from temp
        temp = temp.replaceAll("AND |NOT |OR ", "");
        termParts = temp.split(" +");

        //loop all terms, add them together with the separator
        String brokenstring = "";
        IndexAnalyzer ia = null;
        if (temp.indexOf("*") == -1) { //check whether there is *
            ia = new IndexAnalyzer();
            IndexAnalyzer.setLem(ConfigStore.open("config.xml").isLem());
        }
        for (String term : termParts) {
            if (term.startsWith("\"")) {
                term = term.substring(1);
            }
            if (term.endsWith("\"")) {
                term = term.substring(0, term.length() - 1);
            }
            String keyword = term;
            if (ia != null) {
                keyword = ia.lemmatize(term);
            }

            //next turn
            if (brokenstring.isEmpty()) {
                brokenstring = keyword;
            } else {
                brokenstring += "|";
                brokenstring += keyword;
            }

        }

        if ("0".equals(ConfigStore.open("config.xml").getFixedKeyword())) {
            brokenstring = brokenstring.replace(" ", "|");
        }
        if (ia != null) {
            ia.close();
        }
        return brokenstring;

    }

    /**
     * Runs a name or content search over the main index, sorted by the given field, and passes up
     * to _maxline hits to the listener. Name search matches a wildcard pattern against base names.
     * Content search uses either a two-term proximity query or the classic query parser. Date,
     * extension, folder and selected-path filters are added as required clauses. Exceptions are
     * swallowed, and the listener still receives whatever was collected.
     */
    public boolean search(String sQueryString, String field, boolean ascending, SearchFilter filter, boolean contentSearch, String includePattern, String excludePattern) throws IOException {
        long startTime = System.currentTimeMillis();

        Directory dir = null;

        IndexReader indexReader = null;
        IndexSearcher searcher;
        IndexAnalyzer analyzer = null;

        Query query = null;
        ScoreDoc[] hits = null;
        int hitCount = 0;
        String keywords = "";
        String searchString;
        searchResults.clear();
        try {
            AppUtil.logDebug("Search key:" + sQueryString);
            listener.showSearching(stopRequested || listener.isStopped());
            AppUtil.logDebug("inside thread - searchBiz::OnBeforeSearchDirIndex() : current time:" + System.currentTimeMillis());
            //open indexreader
            dir = FSDirectory.open(Paths.get(_indexPath));
            indexReader = DirectoryReader.open(dir);
            searcher = new IndexSearcher(indexReader);
            AppUtil.logDebug("inside thread - searchBiz::open() : current time:" + System.currentTimeMillis());
            BooleanQuery booleanQuery;
            if (!contentSearch) {
                analyzer = new IndexAnalyzer();
                keywords = sQueryString;
                searchString = sQueryString;
                // Wrapping the input in '*' makes it a contains-match. For example, "rep" becomes
                // "*rep*" and matches "annual report". WildcardQuery does not analyze its text, so
                // it is compared as typed against the lowercase stored term.
                if (!searchString.startsWith("*")) {
                    searchString = "*" + searchString;
                }
                if (!searchString.endsWith("*")) {
                    searchString = searchString + "*";
                }
                if (AppUtil.debugMode) {
                    System.out.println("searchString = " + searchString);
                }

                Term term = new Term("BaseNameTokenized", searchString);
                query = new WildcardQuery(term);

                //handle another filter
                booleanQuery = new BooleanQuery();
                booleanQuery.add(query, BooleanClause.Occur.MUST);
                if (filter != null) {
                    //with range query
                    if (filter.timeFilterEnabled) { //date range filter enabled
                        // Both ends are inclusive and given in epoch milliseconds, the unit stored
                        // in filedate.
                        NumericRangeQuery rangeq = NumericRangeQuery.newLongRange("filedate", filter.getStartDate(), filter.getEndDate(), true, true);
                        booleanQuery.add(rangeq, BooleanClause.Occur.MUST);
                    }

                    //extension filter
                    if (filter.typeFilterEnabled) {
                        BooleanQuery arangeq = new BooleanQuery();
                        // A hit must carry at least one of the chosen extensions, compared with
                        // the lowercase terms the indexer wrote.
                        arangeq.setMinimumNumberShouldMatch(1);
                        for (String extension : filter.getExtensions()) {
                            Query extquery = new TermQuery(new Term("extension", extension));
                            arangeq.add(extquery, BooleanClause.Occur.SHOULD);
                        }

                        booleanQuery.add(arangeq, BooleanClause.Occur.MUST);
                    }

                    //add query by folder path
                    if (filter.folderFilterEnabled) {
                        BooleanQuery parangeq = new BooleanQuery();
                        String path = filter.hiddenFolder;
                        if (!path.isEmpty()) {
                            if (path.endsWith(File.separator)) {
                                // Backslash is WildcardQuery's escape character, so each one is
                                // doubled. For example, "C:\docs" becomes "C:\\docs\\*", which
                                // matches paths under C:\docs\. An empty hiddenFolder adds an
                                // empty clause as MUST, and an empty BooleanQuery matches no
                                // documents.
                                path = path.replace("\\", "\\\\") + "*";
                            } else {
                                path = path.replace("\\", "\\\\") + File.separator.replace("\\", "\\\\") + "*";
                            }
                            //prefix query
                            parangeq.add(new WildcardQuery(new Term("fileno", path)), BooleanClause.Occur.SHOULD);
                        }
                        booleanQuery.add(parangeq, BooleanClause.Occur.MUST);
                    }

                    //add query by selected files and folders
                    if (filter.selectedPaths != null && filter.selectedPaths.length > 0) { //check if the filter is enabled
                        BooleanQuery farangeq = new BooleanQuery();

                        List<String> folders = new ArrayList<String>();
                        List<String> files = new ArrayList<String>();

                        if (filter.selectedPaths != null) {
                            for (String path : filter.selectedPaths) {
                                File f = new File(path);
                                // The split into files and folders uses the current disk state, so
                                // a path that no longer exists is treated as a single file.
                                if (f.isDirectory()) {
                                    folders.add(path);
                                } else {
                                    files.add(path);
                                }

                            }
                        }
                        for (String singlepath : files) {
                            farangeq.add(new TermQuery(new Term("fileno", singlepath)), BooleanClause.Occur.SHOULD);
                        }
                        for (String singlepath : folders) {
                            //for each folder, add prefix query
                            String path = singlepath;
                            if (!path.isEmpty()) {

                                if (path.endsWith(File.separator)) {
                                    path = path.replace("\\", "\\\\") + "*";
                                } else {
                                    path = path.replace("\\", "\\\\") + File.separator.replace("\\", "\\\\") + "*";
                                }
                                //prefix query
                                farangeq.add(new WildcardQuery(new Term("fileno", path)), BooleanClause.Occur.SHOULD);

                            }
                        }

                        booleanQuery.add(farangeq, BooleanClause.Occur.MUST);
                    }
                }

            } else { // bSpanSearch
                String searchKey = sQueryString;
                // A return of -1 means the text is not a window query. Any other value is the
                // slop: how many positions may separate AppUtil.prefixKey and AppUtil.suffixKey,
                // which must appear in that order.
                int slop = AppUtil.parseWindowKey(searchKey);

                if (-1 != slop) {
                    SpanQuery qW = IndexingService.httpFetcher.buildSpanQuery("contents", AppUtil.prefixKey);//prefix key
                    SpanQuery qP = IndexingService.httpFetcher.buildSpanQuery("contents", AppUtil.suffixKey);//postfix word
                    //true (only match in correct order)
                    query = new SpanNearQuery(new SpanQuery[]{qW, qP}, slop, true);

                    //strip the quotes from the first and the last term
                    String[] parts = sQueryString.split(" ");
                    // Highlight keywords are produced only when the query splits into exactly
                    // three space-separated parts. The first and third are kept as words, with
                    // quotes trimmed.
                    if (parts.length != 3) {
                        keywords = "";
                    } else {
                        if (parts[0].startsWith("\"")) {
                            parts[0] = parts[0].substring(1);
                        }
                        if (parts[0].endsWith("\"")) {
                            parts[0] = parts[0].substring(0, parts[0].length() - 1);
                        }
                        if (parts[2].startsWith("\"")) {
                            parts[2] = parts[2].substring(1);
                        }
                        if (parts[2].endsWith("\"")) {
                            parts[2] = parts[2].substring(0, parts[2].length() - 1);
                        }

                        keywords = AppUtil.workspacePrefix + "|" + parts[0] + "|" + parts[2];
                    }

                } else {
                    analyzer = new IndexAnalyzer();
                    IndexAnalyzer.setLem(ConfigStore.open("config.xml").isLem());

                    QueryParser parser;
                    parser = new QueryParser("contents", analyzer);

                    //set OR or AND operator
                    if (ConfigStore.open("config.xml").isOrOperator()) {
                        parser.setDefaultOperator(QueryParser.OR_OPERATOR); //default operator
                    } else {
                        parser.setDefaultOperator(QueryParser.AND_OPERATOR); //default operator
                    }

                    // A ParseException is caught by the outer handler, so a malformed query ends
                    // with no hits and empty keywords.
                    query = parser.parse(sQueryString);
                    //extract the keywords
                    keywords = extractQueryTerms(sQueryString);

                }
                AppUtil.logDebug("parsed query:" + keywords);
                booleanQuery = new BooleanQuery();
                booleanQuery.add(query, BooleanClause.Occur.MUST);

                //with range query
                if (filter != null) {
                    //with range query
                    if (filter.timeFilterEnabled) { //date range filter enabled
                        NumericRangeQuery rangeq = NumericRangeQuery.newLongRange("filedate", filter.getStartDate(), filter.getEndDate(), true, true);
                        booleanQuery.add(rangeq, BooleanClause.Occur.MUST);
                    }

                    //extension filter
                    if (filter.typeFilterEnabled) {
                        BooleanQuery arangeq = new BooleanQuery();
                        arangeq.setMinimumNumberShouldMatch(1);
                        for (String extension : filter.getExtensions()) {
                            Query extquery = new TermQuery(new Term("extension", extension));
                            arangeq.add(extquery, BooleanClause.Occur.SHOULD);
                        }

                        booleanQuery.add(arangeq, BooleanClause.Occur.MUST);
                    }

                    //pathfilter
                    //add query by folder path
                    if (filter.folderFilterEnabled) {
                        BooleanQuery parangeq = new BooleanQuery();
                        String path = filter.hiddenFolder;
                        if (!path.isEmpty()) {
                            if (path.endsWith(File.separator)) {
                                path = path.replace("\\", "\\\\") + "*";
                            } else {
                                path = path.replace("\\", "\\\\") + File.separator.replace("\\", "\\\\") + "*";
                            }
                            //prefix query
                            parangeq.add(new WildcardQuery(new Term("fileno", path)), BooleanClause.Occur.SHOULD);
                        }
                        booleanQuery.add(parangeq, BooleanClause.Occur.MUST);
                    }

                    //add query by selected files and folders
                    if (filter.selectedPaths != null && filter.selectedPaths.length > 0) { //check if the filter is enabled
                        BooleanQuery farangeq = new BooleanQuery();

                        List<String> folders = new ArrayList<String>();
                        List<String> files = new ArrayList<String>();

                        if (filter.selectedPaths != null) {
                            for (String path : filter.selectedPaths) {
                                File f = new File(path);
                                if (f.isDirectory()) {
                                    folders.add(path);
                                } else {
                                    files.add(path);
                                }

                            }
                        }
                        for (String singlepath : files) {
                            farangeq.add(new TermQuery(new Term("fileno", singlepath)), BooleanClause.Occur.SHOULD);
                        }
                        for (String singlepath : folders) {
                            //for each folder, add prefix query
                            String path = singlepath;
                            if (!path.isEmpty()) {

                                if (path.endsWith(File.separator)) {
                                    path = path.replace("\\", "\\\\") + "*";
                                } else {
                                    path = path.replace("\\", "\\\\") + File.separator.replace("\\", "\\\\") + "*";
                                }
                                //prefix query
                                farangeq.add(new WildcardQuery(new Term("fileno", path)), BooleanClause.Occur.SHOULD);

                            }
                        }

                        booleanQuery.add(farangeq, BooleanClause.Occur.MUST);
                    }

                }

                if (AppUtil.debugMode) {
                    System.out.println("mainQuery =" + booleanQuery.toString());
                }

            }

            Sort sort;
            SortField sf;
            if (!ascending) {
                // Only filedate sorts as a long; any other field sorts as a string and depends on
                // sorted doc values. The indexer writes those for shortname and extension.
                sf = new SortField(field, field.equals("filedate") ? SortField.Type.LONG : SortField.Type.STRING, true);
                sort = new Sort(sf);
            } else {
                sf = new SortField(field, field.equals("filedate") ? SortField.Type.LONG : SortField.Type.STRING, false);
                sort = new Sort(sf);

            }

            AppUtil.logDebug("inside thread - before search() : current time:" + System.currentTimeMillis());
            // The hit count is capped before the exclusion check below, so fewer than _maxline
            // entries can come back.
            TopFieldDocs topDocs = searcher.search(booleanQuery, _maxline, sort);
            AppUtil.logDebug("inside thread - after search() : current time:" + System.currentTimeMillis());
            hits = topDocs.scoreDocs;
            for (int i = 0; i < hits.length; i++) {
                Document doc = searcher.doc(hits[i].doc);
                // Content hits are classified again with the current settings, so newly excluded
                // types drop out without reindexing. Name hits are not rechecked.
                if (contentSearch) {
                    //skip files that are excluded now
                    if (IndexMode.Excluded
                            == (AppUtil.classifyFile(
                                    doc.get("fileno"),
                                    _excludedFileType, 
                                    ConfigStore.open("config.xml").getIndexDir(), true))) {
                        if (AppUtil.debugMode) {
                            System.out.println("skip " + doc.get("fileno"));
                        }
                        continue;
                    }

                }
                SearchEntry entry = new SearchEntry();
                entry.path = doc.get("fileno");
                entry.fileDate = doc.get("filedate");

                //substract abstract for it
                entry.snippet = doc.get("filesubstract");
                searchResults.add(entry);

                // The entry is already in searchResults before the stop check, so the last one
                // collected is listed but not shown through showHit.
                if (stopRequested || listener.isStopped()) {
                    break;
                }

                // hitCount counts only the entries the listener accepts, and it is used only in
                // the log.
                if (listener.showHit(entry)) {
                    hitCount++;
                }
            }
            AppUtil.logDebug("Number of hits:" + hitCount);
        } catch (Exception e) {
            if (AppUtil.debugMode) {
                System.out.println(e.getMessage());
            }
        } finally {
            if (analyzer != null) {
                analyzer.close();
            }

            if (indexReader != null) {
                indexReader.close();
            }
            if (dir != null) {
                dir.close();
            }
        }

        long timespan = System.currentTimeMillis() - startTime;
        AppUtil.logDebug("inside thread - search finished : current time:" + System.currentTimeMillis());
        // Called even after an exception, with whatever results and keywords were gathered.
        return listener.showSearchResults(keywords, searchResults, timespan, stopRequested || listener.isStopped(), includePattern, excludePattern);
    }

    //list indexed files
    public final List listIndexedFiles() {
        // Lists every live main-index document as "fileno;filedate;filesize", for example
        // "C:\a.txt;1500000000000;2048". Each PST message adds its own entry under its .pst path.
        // The strings are sorted, which orders them by path first, unless a stop cut the loop
        // short, in which case the partial list is returned in document order.
        listener.showProcessing();

        List indexedFiles = new ArrayList();
        try {
            IndexReader indexReader;
            //open directory
            Directory directory = FSDirectory.open(Paths.get(_indexPath));
            indexReader = DirectoryReader.open(directory);
            //skip the deleted documents (replaced by an update)
            Bits liveDocs = MultiFields.getLiveDocs(indexReader);
            int startindex = 0;

            while (startindex < indexReader.maxDoc()) {
                if (liveDocs != null && !liveDocs.get(startindex)) {
                    startindex++;
                    continue;
                }
                if (AppUtil.debugMode) {
                    System.out.println("indexSavingFolder, indexReader.maxDoc()=" + _indexPath + indexReader.maxDoc());
                }
                if (stopRequested || listener.isStopped()) {
                    if (AppUtil.debugMode) {
                        System.out.println("myinterface.stop is true");
                    }
                    break;
                }
                Document doc = indexReader.document(startindex);
                indexedFiles.add(doc.get("fileno") + ";" + doc.get("filedate") + ";" + doc.get("filesize"));

                listener.showIndexedPath(doc.get("fileno"));
                startindex++;

            }
            indexReader.close();
        } catch (Exception ex) {
            if (AppUtil.debugMode) {
                System.out.println(ex.getMessage());
            }
            AppUtil.logDebug(ex.getMessage());
        }

        //sort indexed files if not stop
        boolean stopped = stopRequested || listener.isStopped();

        if (!stopped && indexedFiles.size() != 0) {
            if (AppUtil.debugMode) {
                System.out.println("before sorting the indexing data: filename");
            }
            Collections.sort(indexedFiles);
            if (AppUtil.debugMode) {
                System.out.println("after sorting the indexing data: filename");
            }
        }

        return indexedFiles;
    }

    //find page number for one line
    public int findPage(int line, String fileKey) {

        int ret = 1;
        IndexReader indexReader = null;
        Directory dir = null;
        try {
            IndexSearcher searcher;

            dir = FSDirectory.open(Paths.get(_indexPath + "\\subIndex2"));
            indexReader = DirectoryReader.open(dir);
            searcher = new IndexSearcher(indexReader);

            //set up the term filter
            Filter termFilter = new TermFilter(new Term("fileno", fileKey));

            //pages starting up to the given line, highest page number first
            NumericRangeQuery rangeq = NumericRangeQuery.newIntRange("startlineno", 1, line, false, true);
            SortField pageSort = new SortField("pageno", SortField.Type.INT, true);
            Sort sort = new Sort(pageSort);
            TopFieldDocs topDocs = searcher.search(rangeq, termFilter, _maxDoc, sort);
            ScoreDoc[] hits = topDocs.scoreDocs;
            if (hits.length > 0) {
                Document d = searcher.doc(hits[0].doc);
                ret = Integer.valueOf(d.get("pageno"));
                System.out.println("find the correct page: " + ret);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            IOUtils.closeQuietly(indexReader);
            IOUtils.closeQuietly(dir);
        }
        return ret;
    }

    /**
     * Returns every stored line of a file or PST message, up to _maxDoc, or null when the current
     * thread's name ends with the stop signal. For a .pst, unid must be the message's delivery
     * time in milliseconds so that the key matches what indexMessage wrote. No sort is given, so
     * the order follows score and then document id.
     */
    public String[] getFileLines(String sFileName, String unid) throws IOException {

        //open the line index reader
        IndexReader indexReader;
        IndexSearcher searcher;
        Directory dir = FSDirectory.open(Paths.get(_indexPath + "\\subIndex"));
        indexReader = DirectoryReader.open(dir);
        searcher = new IndexSearcher(indexReader);

        IndexAnalyzer analyzer = new IndexAnalyzer();
        IndexAnalyzer.setLem(ConfigStore.open("config.xml").isLem());

        Query q1;
        if (sFileName.toLowerCase().endsWith(".pst")) {
            q1 = new TermQuery(new Term("fileno", sFileName + "\\" + unid));

        } else {
            q1 = new TermQuery(new Term("fileno", sFileName));
        }
        ScoreDoc[] hits;
        TopDocs topDocs = searcher.search(q1, _maxDoc);
        hits = topDocs.scoreDocs;
        String[] ret = new String[hits.length];
        for (int i = 0; i < hits.length; i++) {
            if (Thread.currentThread().getName().endsWith(AppUtil.stopSignalName)) {
                return null;
            }

            Document d = searcher.doc(hits[i].doc);
            ret[i] = d.get("linecontent");
        }
        analyzer.close();
        indexReader.close();
        dir.close();
        return ret;
    }

    /**
     * Returns the lines of one file or message that match the query, as (line number, text) pairs
     * in ascending line order. Each line is its own document, so a proximity or phrase query
     * matches only within a single line. Unlike search, the parser's default operator here is
     * always OR. Null is returned when the thread's name ends with the stop signal.
     */
    public StringPair[] searchFileLines(String sFileName, String unid, String query) throws IOException, ParseException {
        AppUtil.logDebug("searchFileIndex");
        //open the line index reader
        IndexReader indexReader;
        IndexSearcher searcher;
        Directory directory = FSDirectory.open(Paths.get(_indexPath + "\\subIndex"));
        indexReader = DirectoryReader.open(directory);
        searcher = new IndexSearcher(indexReader);

        IndexAnalyzer analyzer = new IndexAnalyzer();
        IndexAnalyzer.setLem(ConfigStore.open("config.xml").isLem());

        Query q1;
        int slop = AppUtil.parseWindowKey(query);

        if (-1 != slop) {
            SpanQuery qW = IndexingService.httpFetcher.buildSpanQuery("linecontent", AppUtil.prefixKey);//prefix key
            SpanQuery qP = IndexingService.httpFetcher.buildSpanQuery("linecontent", AppUtil.suffixKey);//postfix word
            //true (only match in correct order)
            q1 = new SpanNearQuery(new SpanQuery[]{qW, qP}, slop, true);
        } else {
            QueryParser parser = new QueryParser("linecontent", analyzer);
            parser.setDefaultOperator(QueryParser.OR_OPERATOR); //default operator
            q1 = parser.parse(query);
        }

        Filter termFilter;
        //set up the term filter
        if (sFileName.toLowerCase().endsWith(".pst")) {
            // The key is built as indexLines built it: the .pst path plus a backslash and the
            // message's delivery milliseconds, or the plain path for other files.
            termFilter = new TermFilter(new Term("fileno", sFileName + "\\" + unid));
        } else {
            termFilter = new TermFilter(new Term("fileno", sFileName));
        }
        AppUtil.logDebug("filename:" + sFileName + " size:" + AppUtil.getFileSizeText(new File(sFileName)) + " query=" + q1.toString());

        SortField sorters = new SortField("lineno", SortField.Type.INT);
        Sort sort = new Sort(sorters);
        AppUtil.logDebug("sort=" + sort.toString());
        TopDocs topDocs = searcher.search(q1, termFilter, _maxDoc, sort);

        ScoreDoc[] hits;
        hits = topDocs.scoreDocs;
        StringPair[] ret = new StringPair[hits.length];
        AppUtil.logDebug("loop the search result, hit length=" + hits.length);
        for (int i = 0; i < hits.length; i++) {
            if (Thread.currentThread().getName().endsWith(AppUtil.stopSignalName)) {
                return null;
            }

            Document d = searcher.doc(hits[i].doc);
            StringPair kvp = new StringPair();
            kvp.second = d.get("linecontent");
            kvp.first = d.get("lineno").toString();

            ret[i] = kvp;

            if (AppUtil.debugMode) {
                System.out.println("lineno:" + kvp.first);
            }
        }
        analyzer.close();
        indexReader.close();
        directory.close();
        return ret;
    }

    /**
     * Static, so one listener serves every instance; it must be set before indexing or searching
     * begins.
     */
    public static void setListener(UiController listener) {
        SearchBiz.listener = listener;
    }

}
