/*
 * Extracts plain text from a local file or URL into static state. A per-extension config flag
 * chooses the route: an external command-line tool (with a script fallback for Ichitaro files), or
 * in-process parsing with PDFBox for PDFs, an Ichitaro filter for jtd/jfw, and Tika detection for
 * everything else. extractText sets the shared fields text, metadata, pages and pdfParsed, and the
 * getters read them afterwards, so a caller must read them before the next call. Concurrent calls
 * share these fields. Failures come back as empty text or an AppUtil error key rather than as
 * exceptions.
 */
package app.core;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.tika.detect.DefaultDetector;
import org.apache.tika.detect.Detector;
import org.apache.tika.exception.TikaException;
import org.apache.tika.io.TikaInputStream;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.ParseContext;
import org.apache.tika.parser.Parser;
import org.apache.tika.sax.BodyContentHandler;

import ui.AppUtil;

/**
 * <p>
 * The <code>TextExtractor</code> is final class which holds the methods to
 * extract the text from the different files.
 */
public final class TextExtractor {

    /**
     * Collects Tika's body text for one call; the finally block in extractText closes it and sets
     * it to null.
     */
    private static ByteArrayOutputStream outputBuffer = null;
    private static InputStream inputStream = null;
    private static ParseContext parseContext;
    private static Detector detector;
    private static DetectingParser parser;
    private static Metadata metadata;
    private static String text;
    /**
     * Cleared at the start of every extractText call and set to true only after the PDFBox branch
     * finishes.
     */
    private static boolean pdfParsed = false;
    /**
     * Per-page line counts from the most recent PDF; non-PDF calls leave the previous value in
     * place.
     */
    private static ArrayList pages = null;
    /**
     * Loaded once, on the first jtd/jfw file whose list is still empty, and reused by later calls.
     */
    private static ArrayList filterList = new ArrayList();

    public static ArrayList getPages() {
        return pages;
    }

    public static Metadata getMetadata() {
        return metadata;

    }

    /**
     * Drops the Tika objects so every Tika extraction builds new ones; it runs both after a Tika
     * parse and in the finally block.
     */
    private static void resetState() {
        parseContext = null;
        detector = null;
        parser = null;
    }

    public static boolean isPdfParsed() {
        return pdfParsed;
    }

    /**
     * Reads the script's stdout as Shift_JIS; a line with either error keyword stops reading and
     * returns false. Otherwise the last line is taken as a path, and that file is read into text,
     * also as Shift_JIS. If the file is missing, text keeps its previous value.
     */
    private static boolean runJtFilter(String fileName) throws IOException {
        boolean status = true;
        Process process = Runtime.getRuntime().exec(new String[] { "cscript", "-nologo", "jtFilter.vbe", fileName });
        BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream(), "Shift_JIS"));
        String line, result = "";
        // the last line printed by the script is the path of the extracted text file
        while ((line = stdInput.readLine()) != null) {
            result = line;
            if (line.contains(AppUtil.errorKeyword) || line.contains(AppUtil.errorKeywordJa)) {
                if (line.contains(AppUtil.automationKeyword)) {
                    AppUtil.logDebug("Ichitaro Software not installed: " + fileName);
                }
                status = false;
                break;
            }
        }
        stdInput.close();
        if (status) {
            File ftFile = new File(result);
            if (ftFile.exists()) {
                text = FileUtils.readFileToString(ftFile, "Shift_JIS");
            }
        }
        return status;
    }

    /**
     * Returns the extracted text, or "" or an AppUtil error key when extraction fails, and
     * refreshes the static fields that the getters expose.
     */
    public static String extractText(String fileName) {
        try {
            pdfParsed = false;
            // The config is reopened on every call, so edits to it apply to the next file.
            ConfigStore.open("config.xml");
            String iFilterFlag = ConfigStore.getIFilterFlag(AppUtil.getFileExtension(fileName));
            if ("1".equals(iFilterFlag)) {
                try {
                    boolean status = true;
                    // Cleared first so that a tool failure without a fallback returns empty text.
                    text = "";
                    Process process = Runtime.getRuntime().exec(new String[] { "data.exe", "d", fileName, "z" });
                    BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream(), "Shift_JIS"));
                    String line, result = "";
                    // the last line printed by the tool is the path of the extracted text file
                    while ((line = stdInput.readLine()) != null) {
                        result = line;
                        if (line.contains(AppUtil.errorKeyword) || line.contains(AppUtil.errorKeywordJa)) {
                            if (line.contains(AppUtil.interfaceKeyword)) {
                                AppUtil.logDebug("IFilter not installed: " + fileName);
                            }
                            status = false;
                            break;
                        }
                    }
                    stdInput.close();
                    if (status) {
                        File ftFile = new File(result);
                        if (ftFile.exists()) {
                            // Unlike the script route, the tool's result file is read as UTF-8.
                            text = FileUtils.readFileToString(ftFile, "UTF-8");
                        }
                    } else {
                        // Runs only when the tool reported an error; the return value of
                        // runJtFilter is ignored, and text stays "" if the fallback also fails.
                        String lowerCaseStr = fileName.toLowerCase();
                        if (lowerCaseStr.endsWith("jtd") || lowerCaseStr.endsWith("jfw")
                                || lowerCaseStr.endsWith("jtdc")) {
                            runJtFilter(fileName);
                        }
                    }
                } catch (Exception ex) {
                    // Errors on this route are only logged, and text keeps whatever was set before
                    // the failure.
                    AppUtil.logDebug(ex.getMessage());
                }
            } else {
                parseContext = new ParseContext();
                detector = new DefaultDetector();
                parser = new DetectingParser(detector);
                parseContext.set(Parser.class, parser);
                outputBuffer = new ByteArrayOutputStream();
                metadata = new Metadata();
                text = "";
                File file = new File(fileName);
                URL url;
                // A path naming an existing file becomes a file URL; any other string must parse
                // as a URL, and a MalformedURLException ends in generalErrorKey.
                if (file.isFile()) {
                    url = file.toURI().toURL();
                } else {
                    url = new URL(fileName);
                }
                String fileExtension = AppUtil.getFileExtension(fileName);
                if (!fileExtension.isEmpty()) {
                    if ("pdf".equalsIgnoreCase(fileExtension)) {
                        // PDFBox loads from the path rather than the URL, so a PDF must be a local
                        // file.
                        PDDocument document = PDDocument.load(new File(fileName));
                        try {
                            LineCountingPageStripper extractor = new LineCountingPageStripper();
                            text = extractor.getText(document);
                            pages = extractor.lineCounts;
                        } finally {
                            document.close();
                        }
                        pdfParsed = true;
                    } else if ("jtd".equalsIgnoreCase(fileExtension) || "jfw".equalsIgnoreCase(fileExtension)) {
                        // Loads the filter list only while it is empty.
                        if (filterList.size() == 0) {
                            filterList = IchitaroTextFilter.loadFilterList();
                        }
                        text = IchitaroTextFilter.extractText(fileName, filterList);
                        pdfParsed = false;
                    }
                }
                // Every other extension, including an empty one, goes through Tika.
                if (!"pdf".equalsIgnoreCase(fileExtension) && !"jtd".equalsIgnoreCase(fileExtension) && !"jfw".equalsIgnoreCase(fileExtension)) {
                    inputStream = TikaInputStream.get(url, metadata);
                    BodyContentHandler handler = new BodyContentHandler(outputBuffer);
                    int status = parser.detectAndParse(inputStream, handler, metadata, parseContext);
                    // A status of -1 from detectAndParse yields empty text.
                    if (-1 == status) {
                        text = "";
                    } else {
                        // The bytes are decoded with the platform default charset.
                        text = outputBuffer.toString();
                        outputBuffer.close();
                    }
                    inputStream.close();
                    inputStream = null;
                }
                resetState();
            }
        } catch (java.lang.OutOfMemoryError oe) {
            AppUtil.logWarning(fileName);
            AppUtil.logDebug("memory exception" + oe.getMessage());
            text = AppUtil.memoryOutErrorKey;
        } catch (TikaException e) {
            text = "";
            e.printStackTrace();
            AppUtil.logDebug(e.getMessage());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            text = "";
            AppUtil.logDebug(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.logWarning(fileName);
            AppUtil.logDebug("RetreiveTextFile: general exception:" + e.getMessage() + fileName);
            text = AppUtil.generalErrorKey;
        } finally {
            // Closes and clears the shared streams on every exit path so the next call starts
            // without leftovers; any error while closing is only logged.
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                if (outputBuffer != null) {
                    outputBuffer.close();
                    outputBuffer = null;
                }
                resetState();
            } catch (Exception e) {
                AppUtil.logDebug("finally catch" + e.getMessage());
            }
        }
        return text;
    }
}
