/*
 * Holds the application's settings as one XML DOM parsed from a file and exposes typed get and set
 * methods over its elements. Nearly every accessor looks up the first element with a given tag
 * anywhere in the document. Getters fall back to a fixed default when the tag is absent, and most
 * setters either append a new child to the root or replace the text of the first match. Changes
 * stay in memory until saveToFile, which saveSettings calls, serializes the document and copies it
 * over the target file. open must run before any static accessor, because all of them read the
 * shared static document it loads. The class also computes the remaining trial period from a
 * stored first-launch time and marker files in the user's home directory, and it finds and renames
 * the newest timestamp-named index directory.
 */
package app.core;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ui.StartupMode;
import ui.AppUtil;

/**
 * Instances are created only through open, yet most state and methods are static. The instance
 * methods are saveSettings, getRemainingTrialDays, writeSearchFolders, importSearchFolders,
 * getLatestIndexPath and moveLatestIndexDir.
 */
public class ConfigStore {
    
    /**
     * The single instance returned by open; it is created on the first call only.
     */
    private static ConfigStore instance = null;
    /**
     * The parsed settings tree, shared by every accessor, static or not. It stays null until a
     * constructor parses a file successfully, so accessors used before that throw
     * NullPointerException.
     */
    protected static Document document = null;
    /**
     * Trial length in days. getRemainingTrialDays overwrites it with 30 or 60 on each call, so the
     * initial value matters only before the first such call.
     */
    private static long trialDays = 30L;
    
    /**
     * Lazy, synchronized singleton. The file name is used only on the first call; later calls
     * return the same instance whatever name they pass. The lock covers only creation, not the
     * accessors.
     */
    public static synchronized ConfigStore open(String fileName) {
       if (instance == null) {
           instance = new ConfigStore(fileName);
       }
       return instance;
    }
    
    /**
     * Parses the file into the static document. Any failure, such as a missing file or malformed
     * XML, is caught and only logged, so construction still succeeds and document keeps its
     * previous value, which is null on the first load.
     */
    protected ConfigStore(String fileName) {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // 外部エンティティを読み込まない
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // Both entity features are set on the factory before newDocumentBuilder, because a
            // builder takes the factory's settings when it is created.
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder documentBuilder;
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            // parse takes a File, so a relative name resolves against the process working
            // directory.
            document = documentBuilder.parse(new File(fileName));
        } 
        catch (Exception e) {
            AppUtil.logDebug(e.getMessage());
        }
    }
    
    /**
     * Writes the bar height as decimal text into the first barHeight element, creating that
     * element under the root if there is none; getBarHeight reads it back as a String.
     */
    public static void setBarHeight(int barHeight) {
        NodeList barHeightList = document.getElementsByTagName("barHeight"); 
        if ( barHeightList == null || barHeightList.getLength() == 0 ) {
            //新しく作成 
            Element barHeightElem = document.createElement("barHeight");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(barHeightElem);
            barHeightElem.appendChild(document.createTextNode(String.valueOf(barHeight)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = barHeightList.item(0); 
            // setTextContent replaces all children of the element with one text node. Only the
            // first match in document order changes, and any later duplicates keep their old text;
            // every setter below that uses item(0) follows the same rule.
            current.setTextContent(String.valueOf(barHeight));
        }
    }
    
    /**
     * Returns the text of the first WebSearchOption element, or "1" when there is none. The text
     * is returned as stored, with no trimming or validation.
     */
    public static String getWebSearchOption() {
        String rt = "1";
        
        // getElementsByTagName searches every descendant, not only direct children of the root, so
        // a nested element with this tag would also match.
        NodeList nl = document.getElementsByTagName("WebSearchOption");
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt;
    }
    
    /**
     * Same lookup for Synonym, with a default of "1".
     */
    public static String getSynonym() {
        String rt = "1";
        
        NodeList nl = document.getElementsByTagName("Synonym");
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt;
    }
    
    /**
     * verifyTrialFiles writes and compares the same literal in its marker file, so the two
     * literals have to change together for the marker check to match this version.
     */
    public static String getVersion() {
        return "3.2.2.2";
    }
    

    
    /**
     * Returns the stored bar height as text. When the element is absent, the default is
     * AppUtil.defaultBarHeight converted with String.valueOf, so callers always get a String, not
     * a number.
     */
    public static String getBarHeight() {
        String rt = String.valueOf(AppUtil.defaultBarHeight);
        NodeList nl = document.getElementsByTagName("barHeight");
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt; 
    }
    
    /**
     * Copies the current page size, table height, bar height and HTTP server port from their
     * runtime holders into the document, then writes the whole document to config.xml in the
     * working directory. That file name is fixed here and does not depend on the name passed to
     * open.
     */
    public void saveSettings() {
        int pagesize = AppUtil.pageSize;
        try {
            NodeList pageSizeList = document.getElementsByTagName("PageSize"); 
            if ( pageSizeList == null || pageSizeList.getLength() == 0 ) {
                //新しく作成 
                Element pageSizeElem = document.createElement("PageSize");
                Element rootElement = document.getDocumentElement();
                rootElement.appendChild(pageSizeElem);
                pageSizeElem.appendChild(document.createTextNode(String.valueOf(pagesize)));
            }
            else {
                //すでにあるのでテキストノードを置き換える
                Node current = pageSizeList.item(0); 
                current.setTextContent(String.valueOf(pagesize));
            } 
            
            int tableHeight = AppUtil.tableHeight;
            NodeList tableHeightList = document.getElementsByTagName("TableHeight"); 
            if ( tableHeightList == null || tableHeightList.getLength() == 0 ) {
                //新しく作成 
                Element tableHeightElem = document.createElement("TableHeight");
                Element rootElement = document.getDocumentElement();
                rootElement.appendChild(tableHeightElem);
                tableHeightElem.appendChild(document.createTextNode(String.valueOf(tableHeight)));
            }
            else {
                //すでにあるのでテキストノードを置き換える
                Node current = tableHeightList.item(0); 
                current.setTextContent(String.valueOf(tableHeight));
            } 
            // setBarHeight and setHttpPort apply the same create-or-replace rule as the inline
            // PageSize and TableHeight blocks above.
            setBarHeight(AppUtil.barHeight);
            
            // ポートを設定に保存する
            int currentPort = HttpServer.getPort();
            setHttpPort(currentPort);
        }
        catch (Exception e) {
            // An exception at any step skips the remaining updates in the try block but is only
            // printed. The save below still runs and writes whatever had been updated up to that
            // point.
            System.out.println( e.getLocalizedMessage() );
        }
        
        // 設定をファイルに保存
        saveToFile("config.xml");
    }
    
    /**
     * Returns the IndexAgent text, or "2" when the element is absent.
     */
    public static String getIndexAgent() {
        String rt = "2";
        NodeList nl = document.getElementsByTagName("IndexAgent");
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt; 
    }
    
    /**
     * Computes whole trial days left. Elapsed milliseconds since the stored first launch are
     * converted to days with truncation and subtracted from 30, or from 60 when the extended
     * element holds anything other than "0". Example: a first launch 10.9 days ago with no
     * extension gives 30 - 10 = 20. The result turns negative once the period has passed.
     */
    public final long getRemainingTrialDays() {
        Date now = new Date();
        long nowTime = now.getTime();
        
        // loadEncryptedText returns the stored first-launch time as text; an empty result means
        // none has been stored yet.
        String firstLaunchTimeStr = AppUtil.loadEncryptedText();
        
        if (firstLaunchTimeStr.isEmpty()) {
            // 初回起動時刻の確認
            this.verifyTrialFiles();
            // The value is read again after verifyTrialFiles. If it is still empty or not a
            // decimal number, Long.valueOf below throws NumberFormatException, which this method
            // does not catch.
            firstLaunchTimeStr = AppUtil.loadEncryptedText();
        }
        long firstLaunchTime = Long.valueOf(firstLaunchTimeStr);
        
        // A clock set earlier than the first launch makes this value negative. convert then yields
        // negative days, so the remaining count comes out above trialDays.
        long intervalTime = nowTime - firstLaunchTime;
        
        String extended = "0";
        NodeList nl = document.getElementsByTagName("extended");
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                extended = nl.item(0).getTextContent();
            }
        }
        
        // Only the exact text "0", or an absent element, selects 30 days; any other text,
        // including empty text, selects 60.
        if (extended.equals("0")) {
            trialDays = 30;
        }
        else {
            trialDays = 60;
        }
        
        // Millisecond → Day
        long days = TimeUnit.DAYS.convert(intervalTime,TimeUnit.MILLISECONDS);
        long remainingTrialDays = trialDays - days;
        
        return remainingTrialDays;
    }
    
    /**
     * Stores the HTTP port under HttpPort. This tag is separate from the port element that getPort
     * and setPort use.
     */
    public static void setHttpPort(int port) {
        NodeList httpPortList = document.getElementsByTagName("HttpPort"); 
        if ( httpPortList == null || httpPortList.getLength() == 0 ) {
            //新しく作成 
            Element httpPortElem = document.createElement("HttpPort");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(httpPortElem);
            httpPortElem.appendChild(document.createTextNode(String.valueOf(port)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = httpPortList.item(0); 
            current.setTextContent(String.valueOf(port));
        }
    }
    
    /**
     * Only the exact text "0" turns the OR operator off. A missing element or any other text,
     * including empty or whitespace-only text, reads as true.
     */
    public static boolean isOrOperator() {
        boolean rt = true;
        String orOperator = "1";    // デフォルト
        NodeList nl = document.getElementsByTagName("OrOperator");
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                orOperator = nl.item(0).getTextContent();
            }
        }
        if ("0".equals(orOperator)) rt = false;
        
        return rt;
    }
    
    /**
     * Writes "1" for true and "0" for false, the two values isOrOperator distinguishes.
     */
    public static void setOrOperator(boolean orOperator) {
        String orOpStr = "1";
        if (!orOperator) {
            orOpStr = "0";
        }
        NodeList orOpnode = document.getElementsByTagName("OrOperator"); 
        if ( orOpnode == null || orOpnode.getLength() == 0 ) {
            //新しく作成 
            Element orOpElem = document.createElement("OrOperator");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(orOpElem);
            orOpElem.appendChild(document.createTextNode(orOpStr));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = orOpnode.item(0); 
            current.setTextContent(orOpStr);
        }
    }
    
    /**
     * Stores the long as decimal text under lcreated; getLcreated parses it back.
     */
    public static void setLcreated(long lc) {
        NodeList lcNode = document.getElementsByTagName("lcreated"); 
        if ( lcNode == null || lcNode.getLength() == 0 ) {
            //新しく作成 
            Element lcElem = document.createElement("lcreated");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(lcElem);
            lcElem.appendChild(document.createTextNode(String.valueOf(lc)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = lcNode.item(0); 
            current.setTextContent(String.valueOf(lc));
        }
    }
    
    /**
     * Returns -1 when lcreated is absent. Otherwise it parses the text as a long, throwing
     * NumberFormatException on empty or non-numeric text.
     */
    public static long getLcreated() {
        NodeList nl = document.getElementsByTagName("lcreated");
        long rt = - 1;
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = Long.valueOf(nl.item(0).getTextContent());
            }
        }
        return rt; 
    }
    
    /**
     * Falls back to AppUtil.pageSize, the same field that saveSettings writes into PageSize, so an
     * absent element yields the current runtime value.
     */
    public static int getPageSize() {
        NodeList nl = document.getElementsByTagName("PageSize");
        int rt = AppUtil.pageSize;
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = Integer.valueOf(nl.item(0).getTextContent());
            }
        }
        return rt; 
    }
    
    /**
     * Lem is on unless its text is exactly "0"; an absent element counts as on.
     */
    public static boolean isLem() {
        boolean isLem = true;
        NodeList nl = document.getElementsByTagName("Lem");
        String lem = "1";  // デフォルト
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                lem = nl.item(0).getTextContent();
            }
        }
        if ("0".equals(lem)) isLem = false;
        
        return isLem;
    }
    
    /**
     * Returns the proxy user name text, or an empty string when the element is absent.
     */
    public static String getProxyUser() {
        NodeList nl = document.getElementsByTagName("ProxyUser");
        String rt = "";
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt;
    }
    
    /**
     * Stores the user name text as given; a later save writes it into the file as plain element
     * text.
     */
    public static void setProxyUser(String username) {
        NodeList nodeList = document.getElementsByTagName("ProxyUser"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("ProxyUser");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(username));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(username);
        }    
    }
    
    /**
     * Returns the stored ProxyPass text unchanged, or an empty string when absent; no decoding is
     * applied here.
     */
    public static String getProxyPass() {
        NodeList nl = document.getElementsByTagName("ProxyPass");
        String rt = "";
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt;
    }
    
    /**
     * Writes the given text as is into ProxyPass, so whatever form the caller passes is what
     * saveToFile puts on disk.
     */
    public static void setProxyPass(String password) {
        NodeList nodeList = document.getElementsByTagName("ProxyPass"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("ProxyPass");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(password));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(password);
        }    
    }
    
    /**
     * Returns the flag text, with a default of "0". It is kept as a String, so callers compare
     * text, not numbers.
     */
    public static String getProxyAuthEnable() {
        NodeList nl = document.getElementsByTagName("ProxyAuthEnable");
        String rt = "0";
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt;
    }

    /**
     * Stores the flag text unchanged; nothing here limits it to "0" or "1".
     */
    public static void setProxyAuthEnable(String flg) {
        NodeList nodeList = document.getElementsByTagName("ProxyAuthEnable"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("ProxyAuthEnable");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(flg));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(flg);
        }    
    }
    
    /**
     * Returns the proxy host text, or an empty string when absent.
     */
    public static String getProxy() {
        NodeList nl = document.getElementsByTagName("Proxy");
        String rt = "";
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt;
    }
    
    /**
     * getElementsByTagName matches whole tag names, so Proxy never collides with ProxyPort,
     * ProxyEnable or the other Proxy-prefixed elements.
     */
    public static void setProxy(String domain) {
        NodeList nodeList = document.getElementsByTagName("Proxy"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("Proxy");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(domain));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(domain);
        }    
    }

    /**
     * Returns the flag text, or "0" when the element is absent.
     */
    public static String getProxyEnable() {
        NodeList nl = document.getElementsByTagName("ProxyEnable");
        String rt = "0";
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt;
    }
    
    public static void setProxyEnable(String flg) {
        NodeList nodeList = document.getElementsByTagName("ProxyEnable"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("ProxyEnable");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(flg));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(flg);
        }    
    }
    
    /**
     * Returns the port text as stored, or an empty string when absent. The text is not parsed
     * here, so non-numeric text raises no exception in this method.
     */
    public static String getProxyPort() {
        NodeList nl = document.getElementsByTagName("ProxyPort");
        String rt = "";
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt;
    }
    
    public static void setProxyPort(String port) {
        NodeList nodeList = document.getElementsByTagName("ProxyPort"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("ProxyPort");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(port));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(port);
        }    
    }
    

    
    /**
     * Reads the element spelled mainScreenHotky, the same tag setMainScreenHotkey writes; both
     * spellings must stay identical for the value to round-trip. The default is "0".
     */
    public static String getMainScreenHotkey() {
        NodeList nl = document.getElementsByTagName("mainScreenHotky");
        String rt = "0";
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt;
    }
    
     /**
      * Stores the int as decimal text; the getter returns it as a String.
      */
     public static void setMainScreenHotkey(int flg) {
        NodeList nodeList = document.getElementsByTagName("mainScreenHotky"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("mainScreenHotky");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(String.valueOf(flg)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(String.valueOf(flg));
        }    
    }
    
    /**
     * Stores the notice file path text as given.
     */
    public static void setNotifyFile(String noticeFile) {
        NodeList nodeList = document.getElementsByTagName("NotifyFile"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("NotifyFile");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(noticeFile));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(noticeFile);
        }    
    }
    
    /**
     * Defaults to AppUtil.defaultNoticeFile when NotifyFile is absent.
     */
    public static String getNotifyFile() {
        String rt = AppUtil.defaultNoticeFile;
        
        NodeList nl = document.getElementsByTagName("NotifyFile");
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt; 
    }
    
    /**
     * Once this has run, isNotShowAlertIndexInfoMsg returns true, because the stored text matches
     * its exact "1" test.
     */
    public static void setNotShowAlertIndexInfoMsg(boolean flg) {
        
        // 引数に関係なく常に "1" を格納する
        String nsaiim = "1";
        NodeList nodeList = document.getElementsByTagName("NotShowAlertIndexInfoMsg"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("NotShowAlertIndexInfoMsg");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(nsaiim));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(nsaiim);
        }    
    }
    
    /**
     * Returns true only when the element exists and its text is exactly "1"; an absent element,
     * empty text or any other text gives false.
     */
    public static boolean isNotShowAlertIndexInfoMsg() {
        boolean rt = false;
        
        NodeList nl = document.getElementsByTagName("NotShowAlertIndexInfoMsg");
        if (nl != null) {
            if (nl.getLength() != 0) {
                String b = nl.item(0).getTextContent();
                if ("1".equals(b)) {
                    rt = true;
                }
            }
        }
        
        return rt; 
    }
    
    
    /**
     * Maps true to "1" and false to "0", matching the exact "1" test in isAutoShutdown.
     */
    public static void setAutoShutdown(boolean flg) {
        String autoShutdownStr = "0";
        if (flg) {
            autoShutdownStr = "1";
        }
        NodeList nodeList = document.getElementsByTagName("AutoShutdown"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("AutoShutdown");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(autoShutdownStr));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(autoShutdownStr);
        }    
    }
    
    /**
     * Only "1" means on, and a missing element means off. This is the opposite default of
     * isOrOperator and isLem.
     */
    public static boolean isAutoShutdown() {
        boolean rt = false;
        
        NodeList nl = document.getElementsByTagName("AutoShutdown");
        if (nl != null) {
            if (nl.getLength() != 0) {
                String b = nl.item(0).getTextContent();
                if ("1".equals(b)) {
                    rt = true;
                }
            }
        }
        
        return rt; 
    }
    
    /**
     * Stores the display size string as given; no format check is made.
     */
    public static void setDisplaySize(String displaySize) {
        NodeList nodeList = document.getElementsByTagName("DisplaySize"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("DisplaySize");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(displaySize));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(displaySize);
        }    
    }
    
    /**
     * Returns the colon-separated text unparsed, defaulting to "1066:764:100:100".
     */
    public static String getDisplaySize() {
        String rt = "1066:764:100:100";
        
        NodeList nl = document.getElementsByTagName("DisplaySize");
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt;
    }
    
    /**
     * Returns an empty string when TabletVer is absent, and "1" once setTabletVer has run.
     */
    public static String getTabletVer() {
        String rt = "";
        
        NodeList nl = document.getElementsByTagName("TabletVer");
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt; 
    }
    
    /**
     * The stored text is always "1"; the int parameter does not affect what is written.
     */
    public static void setTabletVer(int flg) {
        NodeList nodeList = document.getElementsByTagName("TabletVer"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("TabletVer");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode("1"));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent("1");
        }    
    }
    
    /**
     * Stores the ratio text unchanged.
     */
    public static void setRatio(String ratio) {
        NodeList nodeList = document.getElementsByTagName("ratio"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("ratio");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(ratio));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(ratio);
        }  
    }
    
    /**
     * Returns the colon-separated text unparsed, with a default of "450:150".
     */
    public static String getRatio() {
        String rt = "450:150";
        
        NodeList nl = document.getElementsByTagName("ratio");
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt; 
    }

    /**
     * Stores the int flag as decimal text.
     */
    public static void setKeyboardMonitorEnable(int flg) {
        NodeList nodeList = document.getElementsByTagName("KeyboardMonitorEnable"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("KeyboardMonitorEnable");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(String.valueOf(flg)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(String.valueOf(flg));
        }    
    }
        
    /**
     * Defaults to 1, so keyboard monitoring reads as enabled when the element is absent.
     * Non-numeric text throws NumberFormatException.
     */
    public static int getKeyboardMonitorEnable() {
        NodeList nl = document.getElementsByTagName("KeyboardMonitorEnable");
        int rt = 1;
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = Integer.valueOf(nl.item(0).getTextContent());
            }
        }
        return rt; 
    }
    
    /**
     * Stores the theme number as decimal text; getColorTheme parses it back.
     */
    public static void setColorTheme(int theme) {
        NodeList nodeList = document.getElementsByTagName("ColorTheme"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("ColorTheme");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(String.valueOf(theme)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(String.valueOf(theme));
        }    
    }
        
    /**
     * Defaults to 0. Integer.valueOf is auto-unboxed, and it throws NumberFormatException on
     * non-numeric text.
     */
    public static int getColorTheme() {
        NodeList nl = document.getElementsByTagName("ColorTheme");
        int rt = 0;
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = Integer.valueOf(nl.item(0).getTextContent());
            }
        }
        return rt; 
    }
    
    /**
     * Stores the line count as decimal text.
     */
    public static void setAbstractDisplayLines(int dispLine) {
        NodeList nodeList = document.getElementsByTagName("AbstractDisplayLines"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("AbstractDisplayLines");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(String.valueOf(dispLine)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(String.valueOf(dispLine));
        }    
    }
    
    /**
     * Reads Resize as an int, returning 0 when the element is absent.
     */
    public static int getResize() {
        NodeList nl = document.getElementsByTagName("Resize");
        int rt = 0;
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = Integer.valueOf(nl.item(0).getTextContent());
            }
        }
        return rt; 
    }
    
    /**
     * Returns -1 when the element is absent, a value distinct from any stored non-negative count.
     */
    public static int getAbstractDisplayLines() {
        NodeList nl = document.getElementsByTagName("AbstractDisplayLines");
        int rt = -1;
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = Integer.valueOf(nl.item(0).getTextContent());
            }
        }
        return rt; 
    }
    
    /**
     * Parses the text as a long and returns 0 when the element is absent; empty text throws
     * NumberFormatException.
     */
    public static long getMaxFileSize () {
        
        long maxFileSize = 0L;
        NodeList nl = document.getElementsByTagName("MaxFileSize");
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                maxFileSize = Long.valueOf(nl.item(0).getTextContent());
            }
        }
        
        return maxFileSize; 
    }
    
    /**
     * Stores the mode as its int code.
     */
    public static void setResidentMode(int resident) {
        NodeList nodeList = document.getElementsByTagName("ResidentMode"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("ResidentMode");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(String.valueOf(resident)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(String.valueOf(resident));
        }    
    }
    
    /**
     * The default is the ordinal of StartupMode.SPECIFIED_INTERVAL, so stored values are enum
     * ordinals. Reordering the StartupMode constants would change the meaning of values already
     * saved in files.
     */
    public static int getResidentMode() {
        int rt = StartupMode.SPECIFIED_INTERVAL.ordinal();
        
        NodeList nl = document.getElementsByTagName("ResidentMode");
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = Integer.valueOf(nl.item(0).getTextContent());
            }
        }
        
        return rt; 
    }
    
    /**
     * Writes a long, but getIndexCreateInterval parses an int, so a value outside the int range
     * makes that getter throw NumberFormatException.
     */
    public static void setIndexCreateInterval(long flg) {
        NodeList nodeList = document.getElementsByTagName("IndexCreateInterval"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("IndexCreateInterval");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(String.valueOf(flg)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(String.valueOf(flg));
        }    
    }
    
    /**
     * Defaults to AppUtil.defaultIndexCreateInterval when the element is absent.
     */
    public static int getIndexCreateInterval() {
        NodeList nl = document.getElementsByTagName("IndexCreateInterval");
        int rt = AppUtil.defaultIndexCreateInterval;    // default
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = Integer.valueOf(nl.item(0).getTextContent());
            }
        }
        return rt; 
    }
    
    /**
     * Stores a time as decimal text; getIndexCreateTime parses it as a long.
     */
    public static void setIndexCreateTime(long flg) {
        NodeList nodeList = document.getElementsByTagName("IndexCreateTime"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("IndexCreateTime");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(String.valueOf(flg)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(String.valueOf(flg));
        }    
    }
    
    /**
     * When IndexCreateTime is absent, returns a time 15000 ms (15 seconds) after this call,
     * computed fresh on each call. For example, a call at 1,000,000 ms returns 1,015,000.
     */
    public static long getIndexCreateTime() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        long defaultTime = currentTime + 15000L;
    
        NodeList nl = document.getElementsByTagName("IndexCreateTime");
        long rt = defaultTime;    // default
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = Long.valueOf(nl.item(0).getTextContent());
            }
        }
        return rt; 
    }
    
    /**
     * Returns the FixedKeyword text, or "1" when absent.
     */
    public static String getFixedKeyword() {
        NodeList nl = document.getElementsByTagName("FixedKeyword");
        String rt = "1";    // default
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt; 
    }
    
    /**
     * Stores the font name text as given.
     */
    public static void setFontName(String fontName) {
        NodeList nodeList = document.getElementsByTagName("FontName"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("FontName");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(fontName));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(fontName);
        }  
    }
    
    /**
     * Returns an empty string when the element is absent.
     */
    public static String getFontName() {
        NodeList nl = document.getElementsByTagName("FontName");
        String fontName = "";    // default
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                fontName = nl.item(0).getTextContent();
            }
        }
        return fontName;
    }
    
    public static void setTextFontSize(int fontSize) {
        NodeList nodeList = document.getElementsByTagName("TextFontSize"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("TextFontSize");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(String.valueOf(fontSize)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(String.valueOf(fontSize));
        }  
    }
    
    /**
     * Defaults to 1 when the element is absent; non-numeric text throws NumberFormatException.
     */
    public static int getTextFontSize() {
        NodeList nl = document.getElementsByTagName("TextFontSize");
        int fontSize = 1;    // default
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                fontSize = Integer.valueOf(nl.item(0).getTextContent());
            }
        }
        return fontSize;
    }


    
    /**
     * Any text other than exactly "0" turns debug mode on, including empty text; an absent element
     * means off.
     */
    public static boolean isDebugMode() {
        boolean isDebug = false;
        String isDebugValue = "0";    // default
        NodeList nl = document.getElementsByTagName("DebugMode");
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                isDebugValue = nl.item(0).getTextContent();
            }
        }
        if( !"0".equals(isDebugValue) ) isDebug = true;
        
        return isDebug;
    }
    
    /**
     * The default height is 60, or 68 when AppUtil.isWindows7() is true, and a stored TableHeight
     * overrides both. The text is parsed only at the end, so a non-numeric stored value throws
     * NumberFormatException.
     */
    public static int getTableHeight() {
        
        String height = "60";
        if (AppUtil.isWindows7()) {
            height = "68";
        }
        NodeList nl = document.getElementsByTagName("TableHeight");
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                height = nl.item(0).getTextContent();
            }
        }
        
        return Integer.valueOf(height); 
    }
    
    /**
     * Same lookup as getTableHeight, but it returns 0 when TableHeight is absent instead of a
     * platform default.
     */
    public static int getTableHeightOrZero() {
        String rt = "0";
        
        NodeList nl = document.getElementsByTagName("TableHeight"); 
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return Integer.valueOf(rt); 
    }
    
    /**
     * Stores the list order as decimal text.
     */
    public static void setListOrder(int iListOrder) {
        NodeList nodeList = document.getElementsByTagName("ListOrder"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("ListOrder");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(String.valueOf(iListOrder)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(String.valueOf(iListOrder));
        }
    }
    
    /**
     * Returns the value as text, with a default of "0", even though setListOrder takes an int.
     */
    public static String getListOrder() {
        String rt = "0";
        
        NodeList nl = document.getElementsByTagName("ListOrder"); 
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt; 
    }
    
    /**
     * Looks up a per-extension flag element named "IFilter." plus the extension. Before the
     * lookup, the default is "1" for xdw or jtdc in any letter case and "0" otherwise; a stored
     * element overrides it. The tag match is case-sensitive, so ext "PDF" reads IFilter.PDF, not
     * IFilter.pdf.
     */
    public static String getIFilterFlag(String ext) {
        
        String rt = "0";
        if ("xdw".equalsIgnoreCase(ext) || "jtdc".equalsIgnoreCase(ext)) {
            rt = "1";
        }

        String query = "IFilter." + ext;
        
        NodeList nl = document.getElementsByTagName(query); 
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
                        
        return rt;
    }
    
    /**
     * Stores the file object text as given.
     */
    public static void setFileObject(String fileObject) {
        NodeList nodeList = document.getElementsByTagName("FileObject"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("FileObject");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(fileObject));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(fileObject);
        }
    }
    
    /**
     * Returns an empty string when the element is absent.
     */
    public static String getFileObject() {
        String rt = "";
        
        NodeList nl = document.getElementsByTagName("FileObject"); 
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt; 
    }
    
    /**
     * Stores the memory value as decimal text under JVMMem.
     */
    public static void setJvmMem(int jvmMem) {
        NodeList nodeList = document.getElementsByTagName("JVMMem"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("JVMMem");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(String.valueOf(jvmMem)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(String.valueOf(jvmMem));
        }    
    }
    
    /**
     * Returns 0 when JVMMem is absent and throws NumberFormatException on non-numeric text.
     */
    public static int getJvmMem() {
        int rt = 0;
        
        NodeList nl = document.getElementsByTagName("JVMMem"); 
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = Integer.valueOf(nl.item(0).getTextContent());
            }
        }
        return rt; 
    }
    
    /**
     * Stores the value under JVMIndexMem, an element separate from JVMMem.
     */
    public static void setJvmIndexMem(int jvmMem) {
        NodeList nodeList = document.getElementsByTagName("JVMIndexMem"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("JVMIndexMem");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(String.valueOf(jvmMem)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(String.valueOf(jvmMem));
        }    
    }
    
    /**
     * Returns 0 when JVMIndexMem is absent.
     */
    public static int getJvmIndexMem() {
        int rt = 0;
        
        NodeList nl = document.getElementsByTagName("JVMIndexMem"); 
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = Integer.valueOf(nl.item(0).getTextContent());
            }
        }
        return rt; 
    }
    
    public static void setErrGroupIndex(int errGroupIndex) {
        NodeList nodeList = document.getElementsByTagName("ErrGroupIndex"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("ErrGroupIndex");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(String.valueOf(errGroupIndex)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(String.valueOf(errGroupIndex));
        }
    }
    
    /**
     * Returns 0 when ErrGroupIndex is absent.
     */
    public static int getErrGroupIndex() {
        NodeList nl = document.getElementsByTagName("ErrGroupIndex");
        int rt = 0;    // default
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = Integer.valueOf(nl.item(0).getTextContent());
            }
        }
        return rt; 
    }
    
    /**
     * Stores an int; getErrorHandleSearchOption returns the same value as text.
     */
    public static void setErrorHandleSearchOption(int option) {
        NodeList nodeList = document.getElementsByTagName("ErrorHandleSearchOption"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("ErrorHandleSearchOption");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(String.valueOf(option)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(String.valueOf(option));
        }
    }
    
    /**
     * Returns the text, or "0" when absent, without parsing it.
     */
    public static String getErrorHandleSearchOption() {
        NodeList nl = document.getElementsByTagName("ErrorHandleSearchOption");
        String rt = "0";
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt; 
    }
    
    public static void setInterruptedFileSkipFlag(int option) {
        NodeList nodeList = document.getElementsByTagName("InterruptedFileSkipFlag"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("InterruptedFileSkipFlag");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(String.valueOf(option)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(String.valueOf(option));
        }
    }
    
    /**
     * Defaults to 1 when the element is absent, so skipping reads as on.
     */
    public static int getInterruptedFileSkipFlag() {
        NodeList nl = document.getElementsByTagName("InterruptedFileSkipFlag");
        int rt = 1;    // default
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = Integer.valueOf(nl.item(0).getTextContent());
            }
        }
        return rt; 
    }
    
    /**
     * Stores the file name text as given.
     */
    public static void setInterruptedFileName(String fn) {
        NodeList nodeList = document.getElementsByTagName("InterruptedFileName"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("InterruptedFileName");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(fn));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(fn);
        }
    }

    /**
     * Returns an empty string when the element is absent.
     */
    public static String getInterruptedFileName() {
        String rt = "";
        
        NodeList nl = document.getElementsByTagName("InterruptedFileName"); 
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt; 
    }

    public static void setLasttimeReturnValue(int lrv) {
        NodeList nodeList = document.getElementsByTagName("LasttimeReturnValue"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("LasttimeReturnValue");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(String.valueOf(lrv)));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(String.valueOf(lrv));
        }
    }

    /**
     * Returns 0 when the element is absent.
     */
    public static int getLasttimeReturnValue() {
        NodeList nl = document.getElementsByTagName("LasttimeReturnValue");
        int rt = 0;    // default
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = Integer.valueOf(nl.item(0).getTextContent());
            }
        }
        return rt; 
    }

   /**
    * Requires a maxline element, because item(0) is used without a length check; with none, the
    * call throws NullPointerException. The value is capped at 50000: a stored "80000" returns
    * 50000, and a stored "1200" returns 1200.
    */
   public static int getMaxLine() {
       NodeList nl = document.getElementsByTagName("maxline"); 
       String maxline = nl.item(0).getTextContent();
       int maxlinenum = 50000;

       // Integer.valueOf is unboxed for the comparison, so non-numeric text throws
       // NumberFormatException here.
       if(maxlinenum < Integer.valueOf(maxline)) maxline = String.valueOf(maxlinenum);
       return Integer.parseInt(maxline); 
   }
   
   /**
    * Requires an existing lang element; its text is returned as is.
    */
   public static String getLang() {
       NodeList nl = document.getElementsByTagName("lang"); 
       String lang = nl.item(0).getTextContent(); 
       return lang; 
    }
   
   /**
    * Requires a port element holding numeric text. This is not the HttpPort element that
    * saveSettings writes.
    */
   public static int getPort() {
       NodeList nl = document.getElementsByTagName("port"); 
       String port = nl.item(0).getTextContent(); 
       return Integer.parseInt(port);
    }
   
   /**
    * Only replaces the text of an existing port element; unlike most setters here, it never
    * creates one.
    */
   public static void setPort(int port) {
       NodeList nl = document.getElementsByTagName("port"); 
       nl.item(0).setTextContent(String.valueOf(port));
    }

    /**
     * Stores the language as decimal int text, while getLang returns it as text; the lang element
     * must already exist.
     */
    public static void setLang(int lang) {
       NodeList nl = document.getElementsByTagName("lang"); 
       nl.item(0).setTextContent(String.valueOf(lang));
   }
 
    /**
     * Restores or resets the trial state. If the marker file .spq in the user's home directory
     * holds exactly the version literal and both .t1 and .t2 exist there, they are copied to
     * .config.1 and .config.2 in the working directory and nothing else changes. Otherwise the
     * marker is rewritten, the current time is passed to AppUtil.encryptAndStore, and .config.1
     * and .config.2 are copied to .t1 and .t2. Any exception is logged and ends the method at that
     * step.
     */
    private void verifyTrialFiles() {
        // 試用ファイルを確認し、なければ初回起動時刻を保存する
        
        String trialFilePath = AppUtil.joinPath(FileUtils.getUserDirectoryPath() , ".spq");
        File trialFile = new File(trialFilePath);
        
        try {
            byte[] trialText;
            // Starts true, so a missing marker, a marker with other text or a missing backup all
            // fall through to the reset path; only the full match below clears it.
            boolean repaired = true;

            if ( trialFile.exists()) {
                 trialText = FileUtils.readFileToByteArray(trialFile);
                 // Decodes the marker bytes with the platform default charset, the same charset
                 // getBytes() uses when the marker is written below.
                 String trialVersion = new String(trialText);

                if ("3.2.2.2".equals(trialVersion)) {

                    File f1 = new File(AppUtil.joinPath(FileUtils.getUserDirectoryPath() , ".t1"));
                    File f2 = new File(AppUtil.joinPath(FileUtils.getUserDirectoryPath() , ".t2"));
                    
                    // Both backups must exist; with only one present, nothing is restored and the
                    // reset path runs.
                    if (f1.exists() && f2.exists()) {
                        FileUtils.copyFile(f1, new File(".config.1"));
                        FileUtils.copyFile(f2, new File(".config.2"));
                        repaired = false;
                    }
                }
            }
            if (!repaired) {
                return;
            }
        
            // The marker is written before the time is stored, so if storing the time throws, the
            // marker already holds the version.
            trialText = "3.2.2.2".getBytes();
            FileUtils.writeByteArrayToFile(trialFile, trialText); 
            
            Date now = new Date();
            long nowTime = now.getTime();
            String text = String.valueOf(nowTime);
            // getRemainingTrialDays calls loadEncryptedText again right after this method returns
            // and parses the result as milliseconds.
            AppUtil.encryptAndStore(text);
            
            
            File f1 = new File(AppUtil.joinPath(FileUtils.getUserDirectoryPath() , ".t1"));
            File f2 = new File(AppUtil.joinPath(FileUtils.getUserDirectoryPath() , ".t2"));
            // These copies run after the time is stored. If .config.1 is missing, copyFile throws,
            // the exception is logged, and .t2 is not written.
            FileUtils.copyFile(new File(".config.1"), f1); 
            FileUtils.copyFile(new File(".config.2"), f2);
        } 
        catch (Exception e) {
            AppUtil.logDebug(e.getMessage());
        }
    }
    
    /**
     * Reads the first element named c; that element must exist, because item(0) is dereferenced
     * without a length check.
     */
    public static String getStateCode() {
        String rt = "none";
       
        NodeList nl = document.getElementsByTagName("c"); 
        if (nl != null) {
            rt = nl.item(0).getTextContent();
        }
        return rt; 
    }
    
    /**
     * Replaces the text of the existing c element; no element is created.
     */
    public static void setStateCode(String text) {
        NodeList nl = document.getElementsByTagName("c"); 
        nl.item(0).setTextContent(text);
    }

    /**
     * Returns an empty string when the element is absent.
     */
    public static String getIndexDataHDSerialNo() {
        NodeList nl = document.getElementsByTagName("IndexDataHDSerialNo");
        String rt = "";    // default
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt; 
    }
    
    /**
     * Stores the serial number text as given.
     */
    public static void setIndexDataHDSerialNo(String serialNo) {
        NodeList nodeList = document.getElementsByTagName("IndexDataHDSerialNo"); 
        if ( nodeList == null || nodeList.getLength() == 0 ) {
            //新しく作成 
            Element elem = document.createElement("IndexDataHDSerialNo");
            Element rootElement = document.getDocumentElement();
            rootElement.appendChild(elem);
            elem.appendChild(document.createTextNode(serialNo));
        }
        else {
            //すでにあるのでテキストノードを置き換える
            Node current = nodeList.item(0); 
            current.setTextContent(serialNo);
        }
    }

    /**
     * Requires an IndexDir element; its text is the top directory that the index-directory helpers
     * below list.
     */
    public static String getIndexDir() {
        NodeList nl = document.getElementsByTagName("IndexDir"); 
        String dir = nl.item(0).getTextContent();
        return dir;
    }
    
    /**
     * Writes only when the new name differs ignoring case, so changing just the letter case, such
     * as /data/Idx to /data/idx, keeps the old text.
     */
    public static void setIndexDir(String dirName) {
        NodeList nl = document.getElementsByTagName("IndexDir");
        if (!dirName.equalsIgnoreCase(nl.item(0).getTextContent())) nl.item(0).setTextContent(dirName);
    }

    /**
     * Requires an existing Progress element; none is created.
     */
    public static void setProgress(String text) {
       NodeList nl = document.getElementsByTagName("Progress"); 
      nl.item(0).setTextContent(text);
    }
    
    /**
     * Requires an existing Progress element and returns its text as is.
     */
    public static String getProgress() {
        NodeList nl = document.getElementsByTagName("Progress"); 
        String progress = nl.item(0).getTextContent();
        return progress;
    }

    /**
     * Requires an existing TrayProgram element; without one, item(0) is null and the call throws
     * NullPointerException.
     */
    public static void setTrayProgram(String text) {
       NodeList nl = document.getElementsByTagName("TrayProgram"); 
      nl.item(0).setTextContent(text);
    }
    
    /**
     * Unlike the setter, the getter tolerates a missing element and returns "1".
     */
    public static String getTrayProgram() {
        String rt = "1";
        
        NodeList nl = document.getElementsByTagName("TrayProgram"); 
        if (nl != null) {
            if (nl.getLength() != 0 ) {
                rt = nl.item(0).getTextContent();
            }
        }
        return rt; 
    }
    
    /**
     * Replaces every SearchFolder element with one per list entry, in list order. A null or empty
     * list returns early and leaves the existing elements untouched, so this method cannot clear
     * all folders.
     */
    public final void writeSearchFolders(SelectionList selectedFolders) {
        
        if (selectedFolders == null) return;
        if (selectedFolders.size() == 0 ) return;
        
        NodeList nl = document.getElementsByTagName("SearchFolder");
        if (nl != null && nl.getLength() > 0) {
            int len = nl.getLength();
            // The node list is live, so removing a node shifts the rest down. That is why the loop
            // removes item(0) a fixed len times instead of indexing by i.
            for (int i = 0; i < len; i++) {
                Node node = nl.item(0);
                node.getParentNode().removeChild(node);
            }

        }
        
        for (int i = 0; i < selectedFolders.size(); i++) {
            String indexName = selectedFolders.getIndexName(i);
            String includes = selectedFolders.getIncludes(i);
            String excludes = selectedFolders.getExcludes(i);
            boolean enabled = selectedFolders.isEnabled(i);
            boolean isCurrent = false;
            // Only the entry whose position equals selectedFolders.index is marked current; an
            // index outside the list marks no entry.
            if (i == selectedFolders.index) {
                isCurrent = true;
            }
            // getValue(i) is stored as the IsReindex attribute text, which readSearchFolders
            // parses back with Integer.valueOf.
            String isReindex = String.valueOf(selectedFolders.getValue(i));
            appendSearchFolder(indexName, includes, excludes, enabled, isCurrent, isReindex);
        }
       
    }

    /**
     * Appends one SearchFolder element to the root with six attributes. Active is written as ""
     * when active and "0" when not, and CurrentIndex as "1" or "". readSearchFolders reads an
     * empty Active as active and an empty CurrentIndex as not current, so the pair round-trips.
     */
    private static void appendSearchFolder(String indexName, String includes, String excludes, boolean active, boolean isCurrent, String isReindex) {
        Element elem = document.createElement("SearchFolder");
        Element rootElement = document.getDocumentElement();
        rootElement.appendChild(elem);
            
        elem.setAttribute("Indexname", indexName);
        elem.setAttribute("Include", includes);
        elem.setAttribute("Exclude", excludes);
        String activeValue = "";
        if (!active) {
            activeValue = "0";
        }
        elem.setAttribute("Active", activeValue);
        if (isCurrent) {
            elem.setAttribute("CurrentIndex", "1");
        }
        else {
            elem.setAttribute("CurrentIndex", "");
        }
        elem.setAttribute("IsReindex", isReindex);
    }
    
    /**
     * Builds a single index from the text content of the first SearchFolder element, whose include
     * part follows "(+)" and whose exclude part follows "(-)". Returns false for empty text or
     * "none" in any case. Otherwise it adds one active, current entry with reindex value 1 and
     * appends a matching attribute-style SearchFolder element. The text element it read from stays
     * in the document.
     */
    public final boolean importSearchFolders(SelectionList selectedFolders, String migratedIndexName) {
        // SearchFolderタグ内のフォルダの情報から
        // ひとつのインデックスをつくる。
        NodeList nl = document.getElementsByTagName("SearchFolder");
        // Requires at least one SearchFolder element; item(0) is not checked for null.
        String inputFolders = nl.item(0).getTextContent();
        if (inputFolders.isEmpty() || "none".equalsIgnoreCase(inputFolders)) {
            return false; 
        }
        String [] indexSettings = new String[2];
        // Example: "(+)/home/a;/home/b(-)/home/a/tmp" gives includes "/home/a;/home/b" and
        // excludes "/home/a/tmp". Text before "(+)" is dropped, and without "(+)" the whole text
        // becomes the include part with no exclude split.
        int idx = inputFolders.indexOf("(+)");
        if (idx == -1) {
            indexSettings[0] = inputFolders;
            indexSettings[1] = "";
        }
        else {
            indexSettings = new String[2];
            String tmp1 = inputFolders.substring(idx+3);
            idx = tmp1.indexOf("(-)");
            // With "(+)" present but no "(-)", indexSettings[1] stays null here and is set to an
            // empty string just below.
            if (idx == -1) {
                indexSettings[0] = tmp1;
            }
            else {
                indexSettings[0] = tmp1.substring(0, idx);
                indexSettings[1] = tmp1.substring(idx+3);
            }
        }
        if (indexSettings[1] == null) {
            indexSettings[1] = "";
        } 

        if (migratedIndexName == null || migratedIndexName.isEmpty()) {
            migratedIndexName = "MigratedIndexData";
        }
        
        // initLists runs before the single addOrUpdate, the same order readSearchFolders uses.
        selectedFolders.initLists();
        selectedFolders.addOrUpdate(migratedIndexName, indexSettings[0], indexSettings[1], true, true, 1);
        
        appendSearchFolder(migratedIndexName, indexSettings[0], indexSettings[1], true, true, "1");
        
        return true;
    }
    
    /**
     * Rebuilds the list from the attribute form that appendSearchFolder writes. Elements lacking
     * Indexname or Include are skipped. A missing Exclude reads as "", a missing Active as active
     * and a missing IsReindex as 1; a non-empty CurrentIndex marks the entry current. A null list
     * returns before initLists runs.
     */
    public static void readSearchFolders(SelectionList selectedFolders) {
        if (selectedFolders == null) return;
        selectedFolders.initLists();
        
        NodeList nl = document.getElementsByTagName("SearchFolder");
        
        for (int i = 0; i < nl.getLength(); i++) {
            Node chElem = nl.item(i);
        

            NamedNodeMap attrList = chElem.getAttributes();
            Node indexNameNode = attrList.getNamedItem("Indexname");
            Node includeNode = attrList.getNamedItem("Include");
            Node excludeNode = attrList.getNamedItem("Exclude");
            Node currentNode = attrList.getNamedItem("CurrentIndex");
            Node activeNode = attrList.getNamedItem("Active");
            Node isReindexNode = attrList.getNamedItem("IsReindex");

            if (indexNameNode != null && includeNode != null ) {
                String indexName = indexNameNode.getNodeValue();
                String includes = includeNode.getNodeValue();
                String excludes = "";
                if (excludeNode != null) {
                    excludes = excludeNode.getNodeValue();
                }
                String current = null;
                if (currentNode != null) {
                    current = currentNode.getNodeValue();
                }
                boolean isActive = true;
                if (activeNode != null) {
                    isActive = !"0".equals(activeNode.getNodeValue());
                }             
                int isReindex = 1;
                if (isReindexNode != null) {
                    // Non-numeric IsReindex text throws NumberFormatException and stops reading
                    // the remaining elements.
                    isReindex = Integer.valueOf(isReindexNode.getNodeValue());
                }      
                
                if (current != null && !current.isEmpty()) {
                    selectedFolders.addOrUpdate(indexName, includes, excludes, isActive, true, isReindex);
                }
                else {
                    selectedFolders.addOrUpdate(indexName, includes, excludes, isActive, false, isReindex);
                }
                
                // Prints only when AppUtil.debugMode is set; the fields are joined without
                // separators.
                if (AppUtil.debugMode) System.out.println("name=" + indexName + "include=" + includes + "Exclude=" + excludes);

            }
        }
    }

    /**
     * Returns the largest name, parsed as a long, among the IndexDir subdirectories that
     * AppUtil.isTimestampName accepts. Returns -1 when none qualify or when listFiles returns null
     * because IndexDir is not a directory or an I/O error occurs. Example: subdirectories
     * 1700000000 and 1800000000, both accepted, give 1800000000.
     */
    public static long getLatestIndexDirNumber() {
        long rt = -1L;
        File topDir = new File(getIndexDir());
        File[] latestDirs = topDir.listFiles();
        if (latestDirs == null) return rt;
        for (File file : latestDirs) {
            if (file != null && file.isDirectory() && AppUtil.isTimestampName( file.getName())) {
                // Long.valueOf throws if a name accepted by isTimestampName is not a decimal long,
                // and this method does not catch the exception.
                long num = Long.valueOf(file.getName());
                if (num > rt) rt = num;
            }            
        }
        return rt;
    }

    /**
     * Runs the same newest-directory scan as getLatestIndexDirNumber and joins that directory's
     * canonical path with directoryName. Returns "" when no directory qualifies or when any
     * exception occurs; exceptions are only logged.
     */
    public final String getLatestIndexPath(String directoryName) {
        String latestIndexPath = "";
        try {
            long num = -1L;
            File topDir = new File(getIndexDir());
            File[] latestDirs = topDir.listFiles();
            File latest= null;
            if ( latestDirs != null) {
                for (File f : latestDirs) {
                    if (f != null && f.isDirectory() && AppUtil.isTimestampName(f.getName())) {
                        Long l = Long.valueOf(f.getName());
                        // The strict greater-than keeps the first directory seen when two names
                        // parse to the same number, such as 0100 and 100.
                        if (l > num) {
                            num = l;
                            latest = f;
                        }
                    }            
                }
            }
            if ( latest != null ) {
                latestIndexPath = AppUtil.joinPath(latest.getCanonicalPath() , directoryName);
            }
            
        } 
        catch (Exception e) {
            AppUtil.logDebug(e.getMessage());
        }
        return latestIndexPath;
    }

    /**
     * Renames the newest timestamp-named subdirectory of IndexDir to lastnum under the same
     * parent, using FileUtils.moveDirectory. If no directory qualifies, it does nothing. Failures,
     * such as a target directory that already exists, are logged.
     */
    public final void moveLatestIndexDir(long lastnum) {
        
        try {
            File topDir = new File(getIndexDir());
            File[] latestDirs = topDir.listFiles();
            // new File("") has an empty name and serves as the nothing-found marker tested after
            // the loop.
            File latest = new File("");
            long latestNum = -1L;
            if (latestDirs != null) {
                for (File file : latestDirs) {
                    if (file != null && file.isDirectory() && AppUtil.isTimestampName(file.getName())) {
                        long num = Long.valueOf(file.getName());
                        if (num > latestNum) {
                            latestNum = num;
                            latest = file;
                        }
                    }            
                }
            }
            if (latest.getName().isEmpty()) return;

            // The target is lastnum joined onto the canonical IndexDir path, so the moved
            // directory stays a sibling of the other index directories.
            String destination = AppUtil.joinPath(topDir.getCanonicalPath() , String.valueOf(lastnum));
            File target = new File(destination);
            FileUtils.moveDirectory(latest, target);
        } 
        catch (Exception e) {
            AppUtil.logDebug(e.getMessage());
        }
    }

    /**
     * Requires an existing ExcludedFileType element; none is created.
     */
    public static void setExcludedFileType(String typeList) {
        NodeList nl = document.getElementsByTagName("ExcludedFileType"); 
        nl.item(0).setTextContent(typeList);        
    }

    /**
     * Returns the list text unparsed; the element must exist.
     */
    public static String getExcludedFileType() {
        NodeList nl = document.getElementsByTagName("ExcludedFileType"); 
        String typeList = nl.item(0).getTextContent();
        return typeList;        
    }
    
    /**
     * Serializes the in-memory document and replaces fileName with it. The XML is first written to
     * fileName + ".tmp" and copied over the target only if that file exists and is non-empty, so a
     * failed write leaves the previous file intact. The temporary file is not deleted. Every
     * exception is logged, not thrown, so callers cannot tell whether the save happened.
     */
    public static void saveToFile(String fileName) {
        try {
            // normalize merges adjacent text nodes and removes empty ones before serialization.
            document.normalize();
            
            DOMSource domSource = new DOMSource(document);
            StringWriter writer = new StringWriter();
            StreamResult streamResult = new StreamResult(writer);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            // The output goes to a StringWriter, so this property only sets the encoding named in
            // the XML declaration; the actual UTF-8 bytes come from the OutputStreamWriter below.
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(domSource, streamResult);

            // Removing elements from an indented file leaves their surrounding whitespace text
            // behind. The multiline regex on the next line deletes each line that holds only
            // spaces or tabs, together with its \r\n or \n: "    \n" disappears, while "  <a/>\n"
            // stays.
            String xml = writer.toString();
            // remove empty lines
            xml = xml.replaceAll("(?m)^[ \t]*\r?\n", "");
            String temporaryFilePath = fileName + ".tmp";
            FileOutputStream fos = new FileOutputStream(temporaryFilePath);
            OutputStreamWriter out = new OutputStreamWriter(fos, "UTF-8");
            BufferedWriter bw = new BufferedWriter(out);
            // Closing bw also closes out and fos, so the two later close calls have no further
            // effect.
            bw.write(xml);
            bw.close();
            out.close();
            fos.close();
            
            File f = new File(temporaryFilePath);
            // A missing or empty temporary file is treated as a failed write, and the target is
            // left as it was.
            if (!f.exists() || !f.isFile() || f.length() <= 0L) {
                AppUtil.logDebug("error in creating temp config.xml");
                return;
            }
            
         
            File target = new File(fileName);
            // copyFile overwrites the target's contents, and the temporary file stays on disk next
            // to it.
            FileUtils.copyFile(f, target); 

        }
        catch (TransformerConfigurationException e) {
            AppUtil.logDebug(e.getMessage());
        }
        catch (TransformerException e) {
            AppUtil.logDebug(e.getMessage());
        }
        catch (Exception e) {
            AppUtil.logDebug(e.getMessage());
        }
    }
}
