/*
 * Holds process-wide settings and static helpers for a Windows desktop search tool. The helpers
 * cover search-string rewriting, deciding how a file is indexed, copying and moving files with
 * name-clash handling, and opening Office files with a keyword highlighted through generated
 * VBScript run by cscript. They also cover Windows service control through sc.exe and batch files,
 * a keyboard hook, and small path, size and time helpers. Most state lives in public static
 * mutable fields that other classes read and set. Several methods reopen config.xml through
 * ConfigStore.open before each getter. The cipher field must be set by initCipher before
 * encryptAndStore or loadEncryptedText can succeed.
 */
package ui;

import com.yovn.labs.KeyBoardMonitor;

import app.core.AppLogger;
import app.core.Cleanup;
import app.core.ConfigStore;
import lang.Translator;
import lombok.SneakyThrows;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.security.Security;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Formatter;
import java.util.Vector;
import java.util.logging.Level;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.TCHAR;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Every member is static, so the fields act as shared settings for the whole process rather than
 * per-instance state.
 */
public final class AppUtil {
	public static String blankText = "";

	// app name
	public static String appName = "Search Pro";
	public static String webSearchName = "Search Web";

	public static int maxIndexBytes = 500000;
	public static boolean indexEnabled = true;
	public static boolean forceRebuild = false;

	public static int maxViewLines = 150;
	public static int pageStepLines = 60;
	public static int shortTextLength = 20;

	public static int sizeSmall = 75;
	public static int sizeLarge = 90;
	public static int retryCount = 5;

	/**
	 * Starts at 75 because it copies sizeSmall. Java rejects a simple-name forward reference in a
	 * static initializer, so sizeSmall must stay declared above this line.
	 */
	public static int barHeight = sizeSmall;

	public static String ifilterCheckExe = "IFilterCheck.exe";
	public static String closeSearchExe = "_CloseSearch.exe";
	public static String registerServiceBat = "registerService.bat";
	public static String unregisterServiceBat = "unregisterService.bat";
	public static String runServiceBat = "runService.bat";

	/**
	 * Name passed to queryServiceState by controlService when deciding whether to register, start
	 * or unregister the service.
	 */
	public static String serviceName = "SearchKunProIndexSrv";
	public static boolean serviceStopping = false;
	

	// map drive
	public static String mapDriveExe = "MapDrive.exe";

	// Thread name
	public static String threadNameIndexSearch = "THREAD_CREATE_INDEX_DATA_OR_SEARCH";

	public static String threadNameTextView = "THREAD_TEXTVIEW";

	public static String threadNameFileMonitor = "THREAD_FILE_MONITOR";

	public static String threadNameNonrealtimeFileHandle = "THREAD_NONREALTIME_FILE_HANDLE";

	public static String threadNameFolderMonitor = "THREAD_FOLDER_MONITOR";

	public static String threadNameGifAnimation = "THREAD_GIF_ANIMATION";

	public static String stopSignalName = "stopSignal";
	public static long pollIntervalMs = 500;

	static long lastKeyTime = 0;
	static int modifierKeyCode = 17; // VK_CONTROL
	static int lastKeyCode = 0;
	public static int defaultIndexCreateInterval = 300;

	/**
	 * Null means no hook is installed. installKeyHook sets it and uninstallKeyHook clears it, so
	 * it also acts as the installed flag.
	 */
	private static KeyBoardMonitor keyboardMonitor = null;

	// keyboard monitor: 0 none, 1 double-tapped hotkey, 2 mouse shake
	public static int keyboardMonitorMode = 1;

	/**
	 * keyNames and keyCodes are parallel arrays of 63 entries each, paired by index. Any edit must
	 * add or remove the name and its code at the same position in both.
	 */
	public static String[] keyNames = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "a", "b", "c", "d",
			"e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y",
			"z", "Home", "End", "Insert", "Delete", "PageUp", "PageDown", "leftArrow", "rightArrow", "upArrow",
			"downArrow", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "F10", "F11", "F12", "Alt", "Shift",
			"Tab", "Esc", "Enter" };

	public static int[] keyCodes = { 49, 50, 51, 52, 53, 54, 55, 56, 57, 48, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74,
			75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 36, 35, 45, 46, 33, 34, 37, 39, 38, 40,
			112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 18, 16, 9, 27, 13 };

	public static int hotkeyIndex;
	public static int listOrder;

	public static String errorKeyword = "error";
	public static String errorKeywordJa = "エラー";
	public static String interfaceKeyword = "interface";
	public static String automationKeyword = "automation";

	public static boolean debugMode = false;

	public static String memoryOutErrorKey = "SEARCHPLUSPLUS_MEMORYOUT";
	public static String generalErrorKey = "SEARCHPLUSPLUS_GENERALERR";

	public static final String logFilePath = ".." + File.separator + "searchplusplus.log";
	
	public static int tableHeight = 60;
	public static int checkRetryCount = 5;
	
	public static boolean indexUpdateDue = false;
	
	/**
	 * Stays null until initCipher runs. Both encryptAndStore and loadEncryptedText call init on
	 * it, and their catch blocks absorb the failure when it is still null.
	 */
	private static Cipher cipher;
	
	public static String defaultNoticeFile = "search.txt";
	
	public static int connectTimeoutMs = 5000;
	public static int readTimeoutMs = 10000;
	
	/**
	 * Encoding used when writing the generated VBScript files in createShortcut and the three
	 * highlight methods. setCharset replaces it for all later scripts.
	 */
	private static String charset = "SJIS";
	public static int pageSize = 50;	
	
	/**
	 * Operation codes numbered 0 to 7, with optionMax one past the last code, so a valid code c
	 * satisfies 0 <= c < optionMax.
	 */
	public static int optionSearch = 0;
	public static int optionIndexAll = 1;
	public static int optionReindexFolder = 2;
	public static int optionResumeIndex = 3;
	public static int optionResumeUpdate = 4;
	public static int optionIndexCustom = 5;
	public static int optionApplyChanges = 6;
	public static int optionUpdateIndex = 7;
	public static int optionMax = 8;
	
	public static int maxRecentFiles = 30;
	public static int defaultBarHeight = 85;
	
	/**
	 * Each theme holds two colours written as "r;g;b" text strings rather than RGB objects.
	 */
	public static String[] colorPairsLight = {"223;243;253","2;125;120"};
	public static String[] colorPairsDark = {"255;255;255","37;37;38"};
	public static String[] colorPairsBlack = {"0;0;0","255;255;255"};
	
	/**
	 * Two rows of eight colours: the first row holds pale shades and the second darker ones, and a
	 * colour is picked by row and then column.
	 */
	public static RGB[][] rgbPalette = {
			{
				new RGB(255, 254, 129),
				new RGB(128, 255, 0), //薄緑
				new RGB(151, 201, 255), //水色
				new RGB(177, 255, 255),
				new RGB(252, 224, 212), //肌色
				new RGB(254, 203, 254), //ピンク
				new RGB(199, 253, 252),	//薄水色
				new RGB(196, 211, 230) //薄灰色
			},			
			{
				new RGB(2, 125, 4),//緑
				new RGB(2, 125, 120),//濃緑
				new RGB(77, 55, 155),//紫色
				new RGB(14, 99, 156),//青色
				new RGB(155, 154, 29),
				new RGB(152, 124, 112),
				new RGB(154, 103, 154),//青紫
				new RGB(99, 153, 52)//黄緑色
			}
	};
	
	/**
	 * prefixKey and suffixKey are overwritten by parseWindowKey whenever it parses a window number
	 * other than -1.
	 */
	public static String workspacePrefix = "w__";
	public static String prefixKey = "";
	public static String suffixKey = "";
	
	/**
	 * Reads PROCESSOR_ARCHITECTURE and, for a 32-bit process under WOW64, PROCESSOR_ARCHITEW6432.
	 * A variable that is unset counts as not 64-bit.
	 */
	public static boolean is64BitOs() {
        String arch = System.getenv("PROCESSOR_ARCHITECTURE");
        String wow64Arch = System.getenv("PROCESSOR_ARCHITEW6432");

        // The test is true when either value ends with "64". For example "AMD64" gives true, while
        // "x86" with the WOW64 variable unset gives false.
        return ((arch != null && arch.endsWith("64")) || (wow64Arch != null && wow64Arch.endsWith("64"))
                ? "64" : "32").equals("64");
    }
	
	
	/**
	 * Returns "" for empty input. Any other input has full-width spaces turned into ASCII spaces,
	 * runs of spaces collapsed, and lower-case operators upper-cased.
	 */
	public static String normalizeOperators(String strSearchKey) {
		String retStr = "";
		// A null argument throws here, because isEmpty is called before any null check.
		if (!strSearchKey.isEmpty()) {
			char zenSpace[] = { '　' };
			retStr = strSearchKey.replaceAll(new String(zenSpace), " ");
			retStr = retStr.replaceAll(" +", " ");
			// A leading "not " has no space before it, so the " not " pattern below cannot catch
			// it and it is handled separately.
			if (retStr.startsWith("not ")) {
				retStr = "NOT " + retStr.substring(4);
			}

			// String.replace scans without overlap, so two adjacent operators that share a space
			// are not both changed. "a and and b" becomes "a AND and b". Mixed case such as "And"
			// is left unchanged.
			String[] arryOperatorsLower = { " and ", " or ", " not " };
			String[] arryOperatorsUpper = { " AND ", " OR ", " NOT " };
			for (int i = 0; i <= 2; i++) {
				retStr = retStr.replace(arryOperatorsLower[i], arryOperatorsUpper[i]);
			}
		}
		return retStr;
	}
	
	/**
	 * For name searches it only lower-cases the key. For content searches with the fixed-keyword
	 * setting equal to "1", it quotes every bare word so each is matched literally, while keeping
	 * AND/OR/NOT, existing quoted phrases and trailing wildcards usable.
	 */
	public static String formatSearchKey(String strSearchKey, boolean contentSearch) {
		String retStr = strSearchKey;
		if (!contentSearch) {
			retStr = retStr.toLowerCase();
		} else {
			
			// The setting is reread from config.xml on every call, so a change to the file takes
			// effect on the next search.
			ConfigStore.open("config.xml");
			if ("1".equals(ConfigStore.getFixedKeyword())) {
				// After splitting on double quotes, even indexes hold text outside quotes and odd
				// indexes hold text that was inside a pair of quotes.
				String[] arrayKeyStr = retStr.split("\"");
				for (int i = 0; i < arrayKeyStr.length; i++) {
					if(arrayKeyStr[i].isEmpty()) {
						continue;
					}
					// Outside text is split into words and each word is quoted, then the quotes
					// are removed again from AND, OR and NOT. For example foo AND bar* becomes
					// "foo" AND "bar*", and trimWildcards then turns the last word into bar*,
					// giving "foo" AND bar*.
					if(i % 2 == 0 ) {
						// retStr is reused here only as a temporary value; it is reset to empty
						// before the pieces are joined again below.
						retStr = String.join(" ", trimWildcards(("\"" + arrayKeyStr[i].trim().replace(" ", "\" \"") + "\"").replace("\"AND\"","AND").replace("\"OR\"","OR").replace("\"NOT\"","NOT").replace("\"\"","\"")));
						arrayKeyStr[i] = retStr;
					} else {
						// Text that was inside quotes is quoted again as one phrase, with its
						// inner spaces left as they are.
						arrayKeyStr[i] = "\"" + arrayKeyStr[i] + "\"";
					}
				}
				// The pieces are joined with single spaces. An empty piece keeps its slot in the
				// array, so it can leave an extra space in the result.
				retStr = "";
				for (String strKeyWord : arrayKeyStr) {
					if (retStr.isEmpty()) {
						retStr = strKeyWord;
					} else {
						retStr = retStr + " " + strKeyWord;
					}
				}
			}
			logDebug("strSearchkey:" + retStr);
		}
		return retStr;
	}

	/**
	 * Removes the first and last character of any word ending in *" or ?". This assumes the word
	 * also starts with a quote, as formatSearchKey produces, so "bar*" becomes bar*. Words such as
	 * AND are returned unchanged.
	 */
	private static String[] trimWildcards(String input) {
        String[] parts = input.split(" ");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].endsWith("*\"") || parts[i].endsWith("?\"")) {
                parts[i] = parts[i].substring(1, parts[i].length() - 1);
            }
        }
        return parts;
    }

	
	/**
	 * Probes the configured port by binding and then closing a listening socket on the loopback
	 * address. Only a BindException reports the port as busy. Any other failure is logged and
	 * reported as free.
	 */
	public static boolean isPortInUse() {
		boolean bRet = false;
		try {
			ConfigStore.open("config.xml");
			int s_port = ConfigStore.getPort();
			byte[] ipAddr = new byte[] { 127, 0, 0, 1 };
			InetAddress addr = InetAddress.getByAddress(ipAddr);
			new ServerSocket(s_port, 10, addr).close();

		} catch (BindException be) {
			bRet = true;
		} catch (Exception ex) {
			logDebug(ex.getMessage());
		}
		return bRet;
	}
	
	/**
	 * Resolves a name inside a "temp" folder under the working directory. Any folders in the
	 * argument are dropped by getFileName, so "C:\a\b.txt" gives "<working dir>\temp\b.txt".
	 */
	public static String getTempFilePath(String strFileName) {
		File dir = new File("temp");
		if (dir.exists() && dir.isDirectory()){
			System.out.println("..." + dir.getAbsolutePath());
		} else {
			// mkdir creates one level only and its result is not checked, so the returned path can
			// point into a folder that does not exist.
			dir.mkdir();
			System.out.println("creating..." + dir.getAbsolutePath());
		}
		String strFullPath = dir + File.separator + getFileName(strFileName);
		File fullPath = new File(strFullPath);
		return fullPath.getAbsolutePath();
	}
	
	public static void setCharset(String strCharset) {
		AppUtil.charset = strCharset;
	}
	
	/**
	 * Uses a short-lived SWT clipboard that is disposed straight after its contents are set.
	 */
	public static void copyToClipboard(String data) {
		Clipboard clipBoard = new Clipboard(Display.getDefault());
		TextTransfer transfer = TextTransfer.getInstance();
		clipBoard.setContents(new String[] { data }, new Transfer[] { transfer });
		clipBoard.dispose();
	}
	
	/**
	 * Returns an empty string when the local host name cannot be resolved, instead of throwing.
	 */
	public static String getHostName() {
		String hostName = "";
    	InetAddress addr;
		try {
			addr = InetAddress.getLocalHost();
			if(debugMode) {
				System.out.println("Hostname of local machine: " + addr.getHostName());
			}
			hostName = addr.getHostName();
		} catch (Exception e) {
			if(debugMode) {
				System.out.println("Excepiton: can't get exception" + e.getMessage());
			}
		}
    	return hostName;
    }
	
	/**
	 * Builds the text for the current indexing action. For example ("C:\a", "C:\b") gives "(+)C:\a
	 * (-)C:\b". A null or empty second argument drops the "(-)" part.
	 */
	public static String buildLabel(String strCheckedDirs, String strUncheckedDirs) {
		String uncheckedPart = "";
		String strCurrentAction = "";
		if (strUncheckedDirs != null && !strUncheckedDirs.isEmpty()) {
			uncheckedPart = " (-)" + strUncheckedDirs;
		}
		strCurrentAction = "(+)" + strCheckedDirs + uncheckedPart;
		return strCurrentAction;
	}
	
	/**
	 * Returns 1 when a probe temp file can be created and deleted in the folder; a missing folder
	 * is created first, one level only. Returns 0 for a null or blank path or when mkdir fails.
	 * Returns -1 when the path exists but is not a directory, or when creating the probe throws.
	 */
	public static int isWritableDirectory(String strFolderPath) {
		int returnVal = -1;
		File dir = null;
		if(strFolderPath == null) {
			return 0;
		}
		try {
			// Checked inside the try only by placement; trim and isEmpty cannot throw here because
			// null was already rejected above.
			if(strFolderPath.trim().isEmpty()) {
				return 0;
			}
			dir = new File(strFolderPath);
			if(dir.exists()) {
				if(dir.isDirectory()) {
					// Creating a real file is the writability test itself, so a permission or disk
					// error surfaces as an exception and the method returns -1.
					File tmpFile = File.createTempFile("tmp",null,dir);
					tmpFile.delete();
					returnVal = 1;
				}
			} else {
				// mkdir fails when a parent folder is missing, so a deep path that does not exist
				// yet returns 0.
				if(dir.mkdir()) {
					File tmpFile = File.createTempFile("tmp",null,dir);
					tmpFile.delete();
					returnVal = 1;
				} else {
					returnVal = 0;
				}
			}
		} catch(Exception e) {
			returnVal = -1;
		}
		return returnVal;
	}

	/**
	 * Returns 1 only for an existing directory with at least one entry, 0 for a null or blank
	 * path, and -1 for a missing path, a plain file or an empty directory.
	 */
	public static int isNonEmptyDirectory(String strFolderPath) {
		int returnVal = -1;
		File dir = null;
		if(strFolderPath == null) {
			return 0;
		}
		if(strFolderPath.trim().isEmpty()) {
			return 0;
		}
		dir = new File(strFolderPath);
		// listFiles returns null when the folder cannot be read, and that case falls through to
		// -1.
		if(dir.isDirectory() && dir.exists() && dir.listFiles() != null && dir.listFiles().length > 0) {
			returnVal = 1;
		}
		
		return returnVal;
	}
	
	/**
	 * Tests internet access by opening and closing a stream to a fixed http address. Any
	 * exception, such as no network, a proxy refusal or an HTTP error, gives false.
	 */
	public static boolean isWebsiteReachable() {

		boolean reachable = true;
		try {
			URL url = new URL("http://www.search-vendor.example");
			
			ConfigStore.open("config.xml");
			// System properties are process-wide, so these proxy settings also apply to every
			// later HTTP connection made by this JVM, not only to this check.
			if ("1".equals(ConfigStore.getProxyEnable())) {
				System.setProperty("http.proxySet", "true");
				ConfigStore.open("config.xml");
				System.setProperty("http.proxyHost", ConfigStore.getProxy());
				ConfigStore.open("config.xml");
				System.setProperty("http.proxyPort", ConfigStore.getProxyPort());
				ConfigStore.open("config.xml");
				if ("1".equals(ConfigStore.getProxyAuthEnable())) {
					ConfigStore.open("config.xml");
					System.setProperty("http.proxyUser", ConfigStore.getProxyUser());
					ConfigStore.open("config.xml");
					System.setProperty("http.proxyPassword", ConfigStore.getProxyPass());
				}
			}

			// Only getInputStream actually sends the request; openConnection alone does not
			// contact the server.
			URLConnection connection = url.openConnection();
			InputStream in = connection.getInputStream();
			if (in != null) {
				in.close();
			}

		} catch (Exception e) {
			/* No Internet access */
			return false;
		}
		return reachable;
	}
	
	/**
	 * Builds root\epoch\name, using the current time in milliseconds when epoch is negative, and
	 * creates every missing folder on that path. With bDeleteAfter set, only the last folder is
	 * removed again, so root\epoch is left in place.
	 */
	public static String createIndexDir(String strIndexRoot, long epoch, String strIndexName, boolean bDeleteAfter) {
		String strIndexPath = "";
		// Current millisecond timestamps have 13 digits, which is the folder-name form
		// isTimestampName accepts, so deleteOldFolders can later remove these epoch folders.
		if (epoch < 0) {
			epoch = new Date().getTime();
		}		
		strIndexPath = joinPath(joinPath(strIndexRoot, String.valueOf(epoch)),
				strIndexName);
		try {			
			File indexDir = new File(strIndexPath);
			FileUtils.forceMkdir(indexDir);
			
			// Deleting straight after creating proves the path can be made, and leaves the name
			// free for a later writer.
			if (bDeleteAfter) {
				try {
					FileUtils.deleteDirectory(indexDir);
				} catch(Exception ex) {
					if (debugMode) {
						System.out.println(ex.getMessage());
					}
					logDebug(ex.getMessage());
				}
			}
		} catch(Exception ex) {
			if (debugMode) {
				System.out.println(ex.getMessage());
			}
			logDebug(ex.getMessage());
		}
		// The path is returned even when creating the folder failed; the failure is only logged.
		return strIndexPath;
	}
	

	/**
	 * Uses a space between date and time, unlike formatTimestamp, which uses a dash; callers must
	 * not mix the two when parsing.
	 */
	public static String getCurrentTimestamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}
	
	/**
	 * Each call creates a fresh AES key, encrypts the text's bytes in the platform default
	 * charset, and replaces two files in the working directory. The raw key goes to .config.1 and
	 * the ciphertext to .config.2. On any failure it returns an empty array and writes nothing
	 * further.
	 */
	public static byte[] encryptAndStore(String textToEncrypt){
		try {
			// Because the key changes on every call, the two files must always be written
			// together; a ciphertext left with a key from another call cannot be decrypted.
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
			SecretKey secretKey = keyGenerator.generateKey();
					
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			byte[] text = textToEncrypt.getBytes();
			byte[] textEncrypted = cipher.doFinal(text);
			// The existing file is deleted first so the new bytes replace it completely.
			File file = new File(".config.1");
			if(file.exists() && file.isFile()) {
				file.delete();
			}
			FileUtils.writeByteArrayToFile(file, secretKey.getEncoded());
			File file2 = new File(".config.2");
			if(file2.exists() && file2.isFile()) {
				file2.delete();
			}
			FileUtils.writeByteArrayToFile(file2, textEncrypted);
			
			return textEncrypted;
		} catch (Exception e) {
			e.printStackTrace();
			return "".getBytes();
		}
	}
	
	/**
	 * Reverses encryptAndStore by reading the key from .config.1 and the ciphertext from
	 * .config.2. It returns "" when either file is missing or decryption fails.
	 */
	public static String loadEncryptedText() {
		try {
			File file = new File(".config.1");
			File file2 = new File(".config.2");
			// Both files must be present as regular files; otherwise the method returns "" before
			// touching the cipher.
			if(!(file.exists() && file.isFile() && file2.exists() && file2.isFile())) {
				return "";
			}
			byte[] bytesKey = FileUtils.readFileToByteArray(file);
			SecretKeySpec secret = new SecretKeySpec(bytesKey, "AES");
			byte[] textEncrypted = FileUtils.readFileToByteArray(file2);
			
			//initialization
			cipher.init(Cipher.DECRYPT_MODE, secret);
			
			// Decodes with the platform default charset, which matches the getBytes call used when
			// encrypting.
			return new String(cipher.doFinal(textEncrypted));
		} catch(Exception ex) {
			ex.printStackTrace();
			logDebug(ex.getMessage());
		}
		return "";
	}
	
	/**
	 * Must run before the encrypt and decrypt helpers. If getInstance fails, cipher keeps its
	 * previous value, which is null on first use.
	 */
	public static void initCipher() {
		try {
			cipher = Cipher.getInstance("AES");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The /s, /f and /t 0 switches shut Windows down at once and force open programs to close, so
	 * unsaved work in other programs is lost.
	 */
	public static void shutdownComputer() {
		try {
			Runtime.getRuntime().exec("shutdown /s /f /t 0");
		} catch (Exception e) {
			logDebug(e.getMessage());
		}
	}
	
	/**
	 * When now has reached scheduleTime, it sets indexUpdateDue and returns scheduleTime plus
	 * 86,400,000 ms (one day). Otherwise it returns the time unchanged. A time several days old
	 * moves only one day per call, so it stays due on the next call too.
	 */
	public static long nextScheduledTime(long scheduleTime) {
		long retVal = scheduleTime;
		long currentTime = new Date().getTime();
		// indexUpdateDue is only ever set to true here; clearing it is left to whoever reads it.
		if(currentTime >= scheduleTime) {
			indexUpdateDue = true;
			retVal = scheduleTime + 24 * 60 * 60 * 1000;
			if (debugMode) {
				System.out.println("next day,current=" + currentTime + ",schdule time=" + scheduleTime + ",newTime" + retVal);
			}
		}		
		return retVal;
	}
	
	/**
	 * The executable name has no path, so Windows resolves it from the working directory or the
	 * search path.
	 */
	public static void refreshIcons() {
		try {
			Runtime.getRuntime().exec("RefreshIcon.exe");
		} catch (Exception e) {
			logDebug(e.getMessage());
		}
	}
	

	/**
	 * Returns the text between the first and second double quotes. With only one quote it returns
	 * the rest after it, and with none the input unchanged. For example "ab" and "ab with no
	 * closing quote both give ab.
	 */
	private static String extractQuoted(String input) {
		String result = input;
		int index1 = input.indexOf("\"");
		int index2 = input.indexOf("\"", index1 + 1);
		if (index1>=0) {
			if (index2>=0) {
				result = result.substring(index1 + 1, index2);
			} else {
				result = result.substring(index1 + 1);
			}
		}
		return result;
	}
	
	/**
	 * Expects exactly three space-separated parts, each optionally quoted. The middle part must be
	 * w or W followed by an integer. For example "foo" "w3" "bar" returns 3 and stores foo in
	 * prefixKey and bar in suffixKey.
	 */
	public static int parseWindowKey(String windowKey) {
		int windowNumber = -1;
		String delimiter = " ";
		String[] temp;
		temp = windowKey.split(delimiter);
		// A single space is the delimiter, so two spaces between parts create an empty part and
		// the count is no longer 3; the result is then -1.
		if (temp.length == 3) {
			String strPrefix = extractQuoted(temp[0]);
			String strSuffix = extractQuoted(temp[1]);
			String strPostfix = extractQuoted(temp[2]);
			// The length check rejects a bare "w", which would otherwise try to parse an empty
			// string.
			if(strSuffix.length() >= 2 && (strSuffix.startsWith("w") || strSuffix.startsWith("W"))) {
				String windowNumberStr = strSuffix.substring(1);
				try {
					windowNumber = Integer.valueOf(windowNumberStr);
				} catch (NumberFormatException e) {
					windowNumber = -1;
					logDebug(e.getMessage());
				} finally {
					// Runs after both success and a parse failure. It stores the parts only when
					// parsing gave a value other than -1, so "w-1" leaves the fields unchanged,
					// though "w-5" stores them and returns -5.
					if(windowNumber != -1) {
						AppUtil.prefixKey = strPrefix;
						AppUtil.suffixKey = strPostfix;
					}
				}
			}
		}
		return windowNumber;
	}
	
	/**
	 * Gives a header line followed by the OS name, version and architecture, each ending with the
	 * platform line separator.
	 */
	public static String getOsInfo() {
		String osInfo = "information of os:" + System.getProperty("line.separator");
		osInfo += System.getProperty("os.name") + System.getProperty("line.separator");
		osInfo += System.getProperty("os.version") + System.getProperty("line.separator");
		osInfo += System.getProperty("os.arch") + System.getProperty("line.separator");
		return osInfo;
	}
	
	/**
	 * Starts AdminMix.jar with the javaw.exe bundled under JRE\bin below the working folder.
	 */
	public static void restartAsAdmin() {
		try {
			String strJRE = joinPath(getCurrentFolder(), "JRE\\bin\\javaw.exe");
			String strAdminMix = strJRE;
			if(strJRE == null) {
				strAdminMix = "javaw";
			}
			// The array form of exec passes each element as one argument, so spaces in the javaw
			// path do not split it. The jar name is resolved against the working directory, which
			// the child process inherits.
			String[] command = new String[] {strAdminMix,"-jar","AdminMix.jar"};
			Runtime.getRuntime().exec(command);
		} catch (Exception e) {
			logDebug(e.getMessage());
		}
	}
	
	/**
	 * Writes to the Cleanup logger at INFO only while debugMode is true; with debugMode false
	 * nothing is recorded or printed.
	 */
	public static void logDebug(String strMsg) {
		if(debugMode) {
			Cleanup.getLogger().info(strMsg);
		} else if(debugMode) {
			System.out.println(strMsg);
		}		
	}
	
	/**
	 * Sends the message to AppLogger at INFO level, unlike the other log helpers, which all use
	 * the Cleanup logger.
	 */
	public static void logWarning(String strMsg) {
		AppLogger.getLogger().info(strMsg);
	}
	
	/**
	 * Logs to the Cleanup logger at INFO level regardless of debugMode.
	 */
	public static void logInfo(String strMsg,boolean bShow) {
		Cleanup.getLogger().info(strMsg);
	}
	
	/**
	 * Logs to the Cleanup logger at SEVERE level regardless of debugMode.
	 */
	public static void logSevere(String strMsg,boolean bShow) {
		Cleanup.getLogger().log(Level.SEVERE,strMsg);
	}
	

	/**
	 * Removes every direct child folder whose name is a 13-digit number, such as the epoch folders
	 * made by createIndexDir. Files and other folder names are kept, and deleteQuietly hides any
	 * failure.
	 */
	public static void deleteOldFolders(String strRootPath) {

		File rootDir = new File(strRootPath);
		
		if(rootDir.exists() && rootDir.isDirectory()) {
			File[] dirs = rootDir.listFiles();
			if (dirs != null) {
				for(File d : dirs) {
					if(d != null) {
						if(d.isDirectory()) {
							String fName = d.getName();
							// Only the folder name is tested, so any 13-digit folder under the
							// root is removed, whoever created it.
							if(isTimestampName(fName)) {
								FileUtils.deleteQuietly(d);
							}
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * True only for exactly 13 characters that are all digits. For example "1700000000000" passes,
	 * while 12 digits, or 13 characters with a letter, fail.
	 */
	public static boolean isTimestampName(String fName) {
		boolean bRet = false;
		if(fName.length() == 13) {
			if(isAllDigits(fName)) {
				bRet = true;
			}
		}
		return bRet;
	}
	
	/**
	 * Character.isDigit also accepts non-ASCII digits, such as full-width ones, so they count as
	 * digits here.
	 */
	private static boolean isAllDigits(String argString) {
        for (int i = 0; i < argString.length(); i++) {
            if (!Character.isDigit(argString.charAt(i))) {
                return false;
            }
        }
        return true;
    }
	
	/**
	 * Requires both the exact os.name "Windows 7" and the exact os.version "6.1".
	 */
	public static boolean isWindows7() {
		String osName = System.getProperty("os.name");
		String osVersion = System.getProperty("os.version");
		return "Windows 7".equals(osName) && "6.1".equals(osVersion);
	}
	
	/**
	 * Turns hit line numbers into merged display windows of plus or minus buffer lines, clamped to
	 * 1..maxLineNum. The result is a flat Vector in which each group is its size followed by first
	 * line, every hit line in order, and last line. It returns null for null or empty input.
	 */
	public static Vector groupRanges(int[] nums, int buffer, int maxLineNum) {
		if (nums == null || nums.length == 0)
			return null;

		// Sorting happens in place, so the caller's array is reordered. Sorting also makes each
		// window's end non-decreasing, so last always holds the group's furthest line.
		Arrays.sort(nums);
		int from, to;
		int first = -1;
		int last = -1;
		Vector data = new Vector();
		Vector temp = new Vector();

		for (int i = 0; i < nums.length; i++) {
			// Example with hits {10, 3, 30}, buffer 2 and max 100: the windows are 1-5, 8-12 and
			// 28-32, and none overlap. The result is [3,1,3,5, 3,8,10,12, 3,28,30,32].
			from = nums[i] - buffer;
			if (from <= 0) {
				from = 1;
			}
			to = nums[i] + buffer;
			if (to > maxLineNum) {
				to = maxLineNum;
			}
			if (i == 0) {
				first = from;
				last = to;
				temp.add(first);
				temp.add(nums[i]);
			} else {

				// Windows merge only when they overlap or share a line. With buffer 2, hits 3 and
				// 8 give 1-5 and 6-10, which stay separate because 5 < 6. A repeated hit number is
				// added to the group twice.
				if (last >= from) {
					temp.add(nums[i]);
					last = to;
				} else {
					// Closing a group appends its last line, then writes the group's size before
					// its entries so a reader can step from group to group.
					temp.add(last);
					data.add(temp.size());
					data.addAll(temp);
					temp.removeAllElements();
					first = from;
					last = to;

					temp.add(first);
					temp.add(nums[i]);
				}
			}
		}
		// The final group is closed after the loop because only a later non-overlapping window
		// closes a group inside it.
		temp.add(last);
		data.add(temp.size());
		data.addAll(temp);
		return data;
	}

	/**
	 * Commons IO returns the text after the last dot without the dot, and "" when there is none.
	 */
	public static String getFileExtension(String path) {
		return FilenameUtils.getExtension(path);
	}

	/**
	 * Splits only on the platform separator, so on Windows a path using forward slashes is
	 * returned whole. "C:\x\y.doc" gives "y.doc".
	 */
	public static String getFileName(String path) {
		int idx;
		String fname = path;
		if ((idx = path.lastIndexOf(File.separator)) != -1) {
			fname = path.substring(idx + 1);
		}
		return fname;
	}
	
	public static String getModifiedTimeString(File file) {
		return formatTimestamp(getModifiedTime(file));
	}

	public static long getModifiedTime(File file) {
		return file.lastModified();
	}

	/**
	 * Returns "0" with no unit for an empty or missing file. Otherwise digitGroups is the whole
	 * part of log base 1024 of the size, so 1536 bytes gives group 1 and "1.5 KB", while 1023
	 * gives group 0 and "1,023 B".
	 */
	public static String getFileSizeText(File file) {
		long size = file.length();

		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };

		// The cast truncates toward zero, which for sizes of 1 or more gives the floor of the
		// logarithm.
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

	}

	/**
	 * Resolves "." and ".." and, where the file system allows, symbolic links; it can throw
	 * IOException.
	 */
	public static String getCanonicalPathOf(File file) throws IOException {
		return file.getCanonicalPath();
	}

	/**
	 * Both sides are lower-cased, so any letter case of the suffix matches.
	 */
	public static boolean endsWithIgnoreCase(String str, String suffix) {
		return str.toLowerCase().endsWith(suffix.toLowerCase());
	}

	/**
	 * Uses the JVM default time zone and a dash between date and time, for example
	 * 2020-01-02-03:04:05.
	 */
	public static String formatTimestamp(long ts) {
		Date date = new Date(ts);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * Adds a separator only when the parent lacks one, so ("C:\idx\", "a") and ("C:\idx", "a")
	 * both give "C:\idx\a".
	 */
	public static String joinPath(String parent, String child) {
		String strRet;
		if (parent.endsWith(File.separator)) {
			strRet = parent + child;
		} else {
			strRet = parent + File.separator + child;
		}
 		return strRet;
	}

	/**
	 * Makes a folder match in matchesPathRules stop at a path boundary, so C:\data does not match
	 * C:\database.
	 */
	private static String withTrailingSeparator(String path) {
		String normalized = path;
		if (!normalized.endsWith(File.separator)) {
			normalized += File.separator;
		}
		return normalized;
	}

	/**
	 * Returns the per-user "Local\Microsoft\Windows\Application Shortcuts" folder
	 * below the AppData root.
	 *
	 * @return Path of that folder, or an empty string when it is not found.
	 */
	public static String getStartupFolder() {
		String strFolder = AppUtil.getSpecialFolder("AppData");
		if (!strFolder.isEmpty()) {
			int index = strFolder.toLowerCase().indexOf("appdata");
			if (index > 0) {
				String strTmp = strFolder.substring(0, index + 7);
				String strFolderPath = strTmp + "\\Local\\Microsoft\\Windows\\Application Shortcuts\\";
				File dfldr = new File(strFolderPath);
				if (dfldr.isDirectory()) {
					return strFolderPath;
				}
			}
		}
		
		return "";
	}
	
	/**
	 * Asks Windows Script Host for a special folder path by writing a one-line VBScript to a temp
	 * file and running it with cscript. The first line of its output is returned.
	 */
	public static String getSpecialFolder(String pathName) {
		String strRet = "";
		try {
			File vbsFile = File.createTempFile("getpath", ".vbs");
			FileWriter fw = new FileWriter(vbsFile);

			// pathName is placed inside a VBScript string literal, so it must not contain a double
			// quote.
			String vbs = "Set WshShell = WScript.CreateObject(\"WScript.Shell\")\nwscript.echo WshShell.SpecialFolders(\"" + pathName + "\")\n" + "Set WSHShell = Nothing\n";

			fw.write(vbs);
			fw.close();
			Process p = Runtime.getRuntime().exec("cscript //NoLogo " + vbsFile.getPath());
			// Output is decoded as Shift_JIS, so the path comes back correctly only when the
			// console code page matches that encoding.
			BufferedReader output = new BufferedReader(new InputStreamReader(p.getInputStream(), "Shift_JIS"));
			// readLine gives null when the script prints nothing, so the result can be null as
			// well as an empty string.
			strRet = output.readLine();
			output.close();
			vbsFile.delete();
		} catch (Exception e) {
			logDebug(e.getMessage());
			e.printStackTrace();
		}

		return strRet;
	}

	/**
	 * Creates a Windows shortcut through WshShell.CreateShortcut in a temp VBScript. The result
	 * starts true and becomes false only when a line on the script's error stream contains the
	 * English or Japanese error keyword.
	 */
	private static boolean createShortcut(String targetPath, String currentDirectory, String linkPath, String iconPath,
			String strDesc) {
		boolean result = true;
		try {
			File vbsFile = File.createTempFile("createlink", ".vbs");
			vbsFile.deleteOnExit();
			String strTmp = "Set wshShell = WScript.CreateObject(\"WScript.Shell\")\nset shortcut = wshShell.CreateShortcut(\"" + linkPath + "\")\nshortcut.Description = \"" + strDesc + "\"\nshortcut.TargetPath = "
					+ "\"" + targetPath + "\"" + "\nshortcut.IconLocation = \"" + iconPath + "\"" + "\nshortcut.WorkingDirectory=" + "\"" + currentDirectory + "\"" + "\nshortcut.Save";
			// Written in the configurable charset, which cscript must be able to read so that
			// non-ASCII paths survive.
			FileUtils.write(vbsFile, strTmp, charset);
			logDebug(strTmp);
			// The command is a single string, so Runtime.exec splits it on spaces; the temp path
			// therefore must not contain spaces.
			Process p = Runtime.getRuntime().exec("cscript //NoLogo " + vbsFile.getPath());
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			String line;
			// Reading the error stream until it ends also waits for the script to close that
			// stream before the temp file is deleted.
			while ((line = br.readLine()) != null) {
				// check whether the line contain special string
				if (line.contains(errorKeyword) || (line.contains(errorKeywordJa))) {
					result = false;
					break;
				}
			}
			br.close();
			vbsFile.delete();
		} catch (Exception e) {
			logDebug(e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Opens the presentation in a visible PowerPoint and colours matches of the word blue. It
	 * covers every table cell and every text frame on every slide, walking paragraphs from last to
	 * first. Find runs once per paragraph, so only the first match in each paragraph is coloured.
	 */
	private static boolean openPptWithHighlight(String strPath, String strHighlightWord) {
		boolean result = true;
		try {
			File vbsFile = File.createTempFile("OpenPpt", ".vbs");
			vbsFile.deleteOnExit();
			// quotes inside a VBScript string literal are doubled
			String escapedWord = strHighlightWord.replace("\"", "\"\"");
			String escapedPath = strPath.replace("\"", "\"\"");
			
			// The script leaves PowerPoint open with the presentation shown; only the VBScript
			// object references are released at the end.
			String strTmp = "Set a = CreateObject(\"Powerpoint.Application\")\n" 
					+ "a.visible = true\n"
					+ "a.Presentations.Open(\"" + escapedPath + "\")\n" 
					+ "For Each sld In a.ActivePresentation.Slides\n"
					+ "For Each shp In sld.Shapes\n" 
					+ "If shp.HasTable Then\n" 
					+ "rowNum = shp.Table.Rows.Count\n"
					+ "colNum = shp.Table.Columns.Count\n" 
					+ "For r = 1 To rowNum Step 1\n" 
					+ "For c = 1 To colnum Step 1\n"
					+ "If shp.Table.Cell(r,c).Shape.HasTextFrame Then\n" 
					+ "If shp.Table.Cell(r,c).Shape.TextFrame.HasText Then\n" 
					+ "For n = shp.Table.Cell(r,c).Shape.TextFrame.TextRange.Count To 1 Step -1\n"
					+ "Set FindText = shp.Table.Cell(r,c).Shape.TextFrame.TextRange.Paragraphs(n)\n" + "Set FoundText = FindText.Find(\"" + escapedWord + "\")\n"
					+ "If Not FoundText Is Nothing Then\n" + "FoundText.Font.Color = RGB(0,0,255)\n" + "Set FoundText = Nothing\n" + "End If\n" + "next\n" 
					+ "End if\n" + "End if\n"
					+ "next\n" + "next\n" + "End if\n" + "If shp.HasTextFrame Then\n"
					+ "Set OrigText = shp.TextFrame.TextRange\n" + "For n = OrigText.Paragraphs.Count To 1 Step -1\n"
					+ "Set FindText = OrigText.Paragraphs(n)\n" + "Set FoundText = FindText.Find(\"" + escapedWord + "\")\n" + "If Not FoundText Is Nothing Then\n"
					+ "FoundText.Font.Color = RGB(0,0,255)\n" + "Set FoundText = Nothing\n" + "End If\n"
					+ "next\n" + "End if\n" + "next\n" + "next\n" + "set OrigText = Nothing\n"
					+ "set FindText = Nothing\n";

			// The same error-stream check as in createShortcut decides the return value, and
			// openFile relies on it to choose whether to fall back to the default program.
			FileUtils.write(vbsFile, strTmp, charset);
			Process p = Runtime.getRuntime().exec("cscript //NoLogo " + vbsFile.getPath());
			
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			String line = null;
			while ((line = br.readLine()) != null) {
				// check whether the line contain special string
				if (line.contains(errorKeyword) || (line.contains(errorKeywordJa))) {
					result = false;
					break;
				}
			}
			br.close();
			
			vbsFile.delete();
		} catch (Exception e) {
			logDebug(e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Opens the document in a visible Word, then repeats a forward Find until nothing more is
	 * found, making each hit blue and bold.
	 */
	private static boolean openWordWithHighlight(String strPath, String strHighlightWord) {
		boolean result = true;
		try {
			File vbsFile = File.createTempFile("OpenWord", ".vbs");
			vbsFile.deleteOnExit();
			// quotes inside a VBScript string literal are doubled
			String escapedWord = strHighlightWord.replace("\"", "\"\"");
			String escapedPath = strPath.replace("\"", "\"\"");
			// MatchWildcards is False, so * and ? in the keyword are matched as literal
			// characters.
			String strTmp = "Set a = CreateObject(\"Word.Application\")\n" + "Set w = a.Documents.Open(\"" + escapedPath + "\")\n" + "a.visible = true\n"
					+ "a.Selection.Find.Forward = True\n" + "a.Selection.Find.MatchWildcards = " + "False" + "\n" + "a.Selection.Find.Text = \"" + escapedWord + "\"\n"
					+ "Do while True\n" + "a.Selection.Find.Execute\n" + "IF a.Selection.Find.Found then\n" + "a.Selection.Range.Font.Color = RGB(0,0,255)\n"
					+ "a.Selection.Range.Font.Bold = True\n" + "Else\nExit Do\n" + "End If\nLoop\n";
			FileUtils.write(vbsFile, strTmp, charset);
			Process p = Runtime.getRuntime().exec("cscript //NoLogo " + vbsFile.getPath());

			BufferedReader br = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			String line = null;
			while ((line = br.readLine()) != null) {
				// check whether the line contain special string
				if (line.contains(errorKeyword) || (line.contains(errorKeywordJa))) {
					result = false;
					break;
				}
			}
			br.close();
			vbsFile.delete();
		} catch (Exception e) {
			logDebug(e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Opens the workbook in a visible Excel and colours every cell containing the word blue, sheet
	 * by sheet.
	 */
	private static boolean openExcelWithHighlight(String strPath, String strHighlightWord) {
		boolean result = true;
		try {
			File vbsFile = File.createTempFile("OpenExcel", ".vbs");
			vbsFile.deleteOnExit();
			// quotes inside a VBScript string literal are doubled
			String escapedWord = strHighlightWord.replace("\"", "\"\"");
			String escapedPath = strPath.replace("\"", "\"\"");
			
			// Find keeps searching after the previous hit and comes back to earlier cells, so the
			// loop records the first hit and stops when a hit repeats its address or when nothing
			// is found.
			String strTmp = "Set a = CreateObject(\"Excel.Application\")\n" 
						+ "Set w = a.Workbooks.Open(\"" + escapedPath + "\")\n" 
						+ "a.visible = true\n" + "for each objWorkSheet in w.Sheets\n"
						+ "objWorkSheet.Activate\n" 
						+ "dim objCell\n" 
						+ "set objCell = objWorkSheet.Cells(1,\"A\")\n"
						+ "dim firstCell\n" 
						+ "set firstCell = Nothing\n" 
						+ "Do \n"
						+ " set objCell=objWorkSheet.Cells.Find(\"" + escapedWord + "\",objCell,-4123,2,1,1,"
						+ "False,False" + ")\n" + "if objCell is Nothing then\n" + "exit do \n"
						+ "end if\n" + "if firstCell is Nothing then\n"
						+ "objCell.Font.Color = RGB(0,0,255)\n" 
						+ "set firstCell = objCell\n" 
						+ "ElseIf objCell.Address <> firstCell.Address then\n"
						+ "objCell.Font.Color = RGB(0,0,255)\n" 
						+ "else \n" 
						+ "exit do\n" 
						+ "end if\n" 
						+ "loop \n" + "next \n";

			FileUtils.write(vbsFile, strTmp, charset);
			Process p = Runtime.getRuntime().exec("cscript //NoLogo " + vbsFile.getPath());

			BufferedReader br = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			String line = null;
			while ((line = br.readLine()) != null) {
				// check whether the line contain special string
				if (line.contains(errorKeyword) || (line.contains(errorKeywordJa))) {
					result = false;
					break;
				}
			}
			br.close();
			vbsFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
			logDebug(e.getMessage());
		}
		return result;
	}
	
	/**
	 * Puts the given objects on the clipboard as text. SWT pairs data and transfer types by index,
	 * and only one text type is given here, so the array is expected to hold a single String.
	 */
	public static void copyObjectsToClipboard(Object[] files) {

		Clipboard clipBoard = new Clipboard(Display.getDefault());

		TextTransfer transfer = TextTransfer.getInstance();
		// The clipboard object is not disposed here, unlike in copyToClipboard.
		clipBoard.setContents(files, new Transfer[] { transfer });

	}

	/**
	 * Opens Explorer on the folder that holds a file, or on the folder itself when a directory is
	 * given.
	 */
	public static void openInExplorer(File file) throws IOException {
		String path = file.getParent();
		if (file.isDirectory()) {
			path = AppUtil.getCanonicalPathOf(file);
		}
		final String EXPLORER = "explorer ";
		String command = EXPLORER + path;
		Runtime.getRuntime().exec(command);
	}
	
	/**
	 * SneakyThrows lets checked exceptions from exec escape without a throws clause. Highlighted
	 * opening is tried only when an external viewer is requested, IFilter checking is on, and the
	 * keyword is a single word other than an empty quoted pair. In every other case, and whenever
	 * highlighting reports failure, the file opens with its default program.
	 */
	@SneakyThrows
	public static void openFile(boolean bUseExternWfViewer, String keyword, String expandedPath, boolean bUseIFilterCheck) {
		Boolean bOpenByOtherViewer = false;
		if (bUseExternWfViewer) {
			// A keyword containing a space skips highlighting entirely, because each viewer below
			// searches for one term.
			if (bUseIFilterCheck && keyword != null && !keyword.contains(" ") && !keyword.equals("\"\"")) {
				// One pair of surrounding quotes is removed, so "report" is searched as report.
				keyword = keyword.startsWith("\"") && keyword.endsWith("\"") ? keyword.substring(1,keyword.length()-1) : keyword;
				// PDFs use the reader registered for .pdf; when none is found, the branch is
				// skipped and the other extension checks run.
				if (AppUtil.endsWithIgnoreCase(expandedPath, "pdf") && getPdfReaderPath() != null) {
					bOpenByOtherViewer = true;
					String exeName = getPdfReaderPath();

					String[] command = new String[] { exeName, "/A", "search=" + keyword, expandedPath };
					if (exeName.toLowerCase().endsWith("acrord32.exe") || exeName.toLowerCase().endsWith("acrobat.exe")) {

						command = new String[] { exeName, "/A", "search=" + toUnicodeEscapes(keyword), expandedPath };

					}
					Runtime.getRuntime().exec(command);
				} else if (endsWithIgnoreCase(expandedPath, "doc") || endsWithIgnoreCase(expandedPath, "docx")) {
					bOpenByOtherViewer = true;
					bOpenByOtherViewer = openWordWithHighlight(expandedPath, keyword);
				} else if (endsWithIgnoreCase(expandedPath, "ppt") || endsWithIgnoreCase(expandedPath, "pptx")) {
					bOpenByOtherViewer = true;
					bOpenByOtherViewer = openPptWithHighlight(expandedPath, keyword);
				} else if (endsWithIgnoreCase(expandedPath, "xls") || endsWithIgnoreCase(expandedPath, "xlsx")) {
					bOpenByOtherViewer = true;
					bOpenByOtherViewer = openExcelWithHighlight(expandedPath, keyword);
				}
			}

		}

		// Program.launch opens the path with whatever program Windows associates with it.
		if (!bOpenByOtherViewer) {
			Program.launch(expandedPath);
		}
	}
	
	private static String toUnicodeEscapes(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        Formatter formatter = new Formatter(builder);
        for (char c : text.toCharArray()) {
            if (c < 128) {
                builder.append(c);
            } else {
                // The Formatter appends directly to the same builder, so plain and escaped
                // characters stay in order.
                formatter.format("\\u%04x", (int) c);
            }
        }
        return builder.toString();
    }
	
	/**
	 * Decides whether a path is covered: the longest source that matches wins, and the path is
	 * covered only when that source is a registered one. For example, with registered C:\data and
	 * excluded C:\data\tmp, C:\data\tmp\a.txt is not covered, but C:\data\b.txt is.
	 */
	public static boolean matchesPathRules(String path, String[] registeredSources, String[] excludedSources) {
		boolean matched = false;
		String bestMatch = "";
		for (String source : registeredSources) {
			// A registered source matches either as a case-sensitive substring followed by a
			// separator anywhere in the path, or when it equals the whole path ignoring case.
			if ((path.indexOf(withTrailingSeparator(source)) != -1) || path.equalsIgnoreCase(source)) {
				// most match
				if (source.length() > bestMatch.length()) {
					bestMatch = source;
					matched = true;
				}
			}
		}

		// without excluded sources the registered match decides
		if (excludedSources == null || excludedSources.length == 0) {
			return matched;
		}

		// Excluded sources match only by the substring test. An excluded source must be strictly
		// longer than the best match to override it, so an equal-length tie keeps the registered
		// result.
		for (String source : excludedSources) {
			if (path.indexOf(withTrailingSeparator(source)) != -1) {
				if (source.length() > bestMatch.length()) {
					bestMatch = source;
					matched = false;
				}
			}
		}

		return matched;
	}
	
	/**
	 * The list holds extensions with a leading dot, separated by semicolons, such as ".doc;.pdf".
	 * An empty list allows every file. "a.PDF" builds ".pdf;", which is found in ".doc;.pdf;",
	 * while "a.docx" is not allowed by ".doc".
	 */
	public static boolean isExtensionAllowed(String strPath, String szSuffixModelList) {
        if (szSuffixModelList.isEmpty()) {
            return true;//allow all
        }
        // A file with no extension builds ".;", which matches only when the list contains a bare
        // dot entry.
        String strFileExtension = "." + FilenameUtils.getExtension(strPath) + ";";
        String szSuffixModel = szSuffixModelList.toLowerCase() + ";";
        if (szSuffixModel.contains(strFileExtension.toLowerCase())) {
            return true;//allow file
        }

        return false;
    }

	/**
	 * Returns false for a null array; a null str with a non-empty array throws instead.
	 */
	public static boolean containsIgnoreCase(String str, String[] array) {
		if (array == null) {
			return false;
		}
		for (String item : array) {
			if (str.equalsIgnoreCase(item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A separator is added before the prefix test, so C:\Temp2\x is not treated as under C:\Temp.
	 * Either path being empty gives false.
	 */
	private static boolean isUnderDirectory(String filePath, String directoryPath) {
		if (directoryPath.isEmpty() || filePath.isEmpty()) {
			return false;
		}
		String directory = directoryPath;
		if (!directory.endsWith(File.separator)) {
			directory += File.separator;
		}
		// The comparison ignores case, which matches how Windows paths compare.
		if (!filePath.toLowerCase().startsWith(directory.toLowerCase())) {
			return false;
		}

		return true;
	}

	/**
	 * Checks are applied in order, and the first that applies decides. Names starting with "~" are
	 * excluded. Next, unless hitExcludeSrc is set, files under the temp folder, the Windows folder
	 * or excludeSrc are excluded. Then extensions in the user list are excluded and a fixed list
	 * of archive, binary and media types is indexed by name only. Everything else is indexed by
	 * name and content.
	 */
	public static IndexMode classifyFile(String filepath, String suffixModelList, String excludeSrc, boolean hitExcludeSrc) {
		String filename = getFileName(filepath);
		// Only the last path part is tested, so a folder starting with "~" does not exclude the
		// files inside it.
		if (filename != null && filename.length() != 0 && filename.startsWith("~")) {
			return IndexMode.Excluded;
		}

		if (!hitExcludeSrc) {

			// TMP is preferred; TEMP is used only when TMP is missing or empty.
			String tmpPath = System.getenv("TMP") != null ? System.getenv("TMP") : "";
			tmpPath = tmpPath.isEmpty() && System.getenv("TEMP") != null ? System.getenv("TEMP") : tmpPath;
			if (!tmpPath.isEmpty() && isUnderDirectory(filepath, tmpPath)) {
				return IndexMode.Excluded;
			}

			if (System.getenv("WINDIR") != null && isUnderDirectory(filepath, System.getenv("WINDIR"))) {
				return IndexMode.Excluded;
			}

			// With hitExcludeSrc true, all three folder checks are skipped together, not just this
			// one.
			if (isUnderDirectory(filepath, excludeSrc)) {
				return IndexMode.Excluded;
			}
		}

		String formattedSuffix = "";
		// A null or blank list stays "", and matchesExtensionRule never finds a non-empty pattern
		// in "", so nothing is excluded at this step.
		if (suffixModelList != null && !suffixModelList.trim().isEmpty()) {
			formattedSuffix = suffixModelList.toLowerCase() + ";";
		}

		// A user rule is checked before the fixed list, so listing *.zip there excludes zip files
		// instead of indexing them by name only.
		if (matchesExtensionRule(filepath, formattedSuffix)) {
			return IndexMode.Excluded;
		}
		
		// Each entry has the "*.ext;" form that matchesExtensionRule builds, and the trailing
		// semicolon keeps a short extension such as .z from matching inside a longer one.
		final String nameOnlySuffix = "*.gem;*.xlk;*.wbk;*.tmp;*.bz2;*.bzip;*.gzip;*.tar;*.gz;*.jar;*.zip;*.lzh;*.rar;*.arj;*.ace;*.7z;*.iso;*.dll;*.exe;*.fon;*.ttf;*.cab;*.gca;*.z;*.msi;*.db;*.war;*.data;*.ttc;*.jpg;*.png;*.tif;*.gif;*.bmp;*.mp4;*.mov;*.avi;*.flv;*.fli;*.mp3;*.svn-base;";
		
		if (matchesExtensionRule(filepath, nameOnlySuffix)) {
			return IndexMode.NameOnlyIndexable;
		}

		return IndexMode.NameContentIndexable;
	}

	/**
	 * A rule matches in two ways: the file's extension written as "*.ext;", or the whole path
	 * written between semicolons. Both comparisons ignore case.
	 */
	private static boolean matchesExtensionRule(String filepath, String rulesLowercase) {
		String strExt = FilenameUtils.getExtension(filepath);
		if (!strExt.isEmpty()) {
			// The extension is trimmed, so "a.DOC " builds "*.doc;" after lower-casing.
			String strExtMatchExp = "*." + strExt.trim() + ";";
			if (rulesLowercase.toLowerCase().contains(strExtMatchExp.toLowerCase())) {
				return true;
			}
		}
		// An exact-path rule needs a semicolon before the path too, so a path placed first in the
		// list without a leading ";" never matches.
		if (rulesLowercase.toLowerCase().contains((";" + filepath + ";").toLowerCase())) {
			return true;
		}
		return false;
	}
	
	/**
	 * The shortcut name comes from the "StartUpLink" translation, so it must match the name
	 * copyToStartup used when it created the link.
	 */
	public static void deleteStartupLink(String strStartupDir) {
        String link = joinPath(strStartupDir, Translator.getInstance().translate("StartUpLink"));
        File linkFile = new File(link);
        if (linkFile.exists()) {
            FileUtils.deleteQuietly(linkFile);
        }
	}
	
	/**
	 * In service mode it registers the service if needed and starts it once the build progress is
	 * "100"; in any other mode it unregisters a registered service. Every batch runs through cmd's
	 * start, which returns without waiting for the batch to finish. Any exception is printed and
	 * nothing further runs.
	 */
	public static void controlService() {
		try {
			ConfigStore.open("config.xml");
			int mode = ConfigStore.getResidentMode();
			// The stored mode is compared with the enum's ordinal, so reordering the StartupMode
			// constants changes what a saved config value means.
			if (mode == StartupMode.SERVICE.ordinal()) {
				// The states come from queryServiceState: 0 not registered, 1 registered but not
				// running, 2 running.
				int status = queryServiceState(serviceName);
				switch (status) {
				case 0:
					int memToRegister;
					ConfigStore.open("config.xml");
					int jvmIndexMem = ConfigStore.getJvmIndexMem();
					// Zero means no memory is configured; two thirds of the translated
					// "InitJVMMem" value is used, with integer division, so 1024 gives 682. A
					// non-numeric translation throws and ends the method through the outer catch.
					if (jvmIndexMem == 0) {
						memToRegister = 2 * Integer.valueOf(Translator.getInstance().translate("InitJVMMem")) / 3;
					} else {
						memToRegister = jvmIndexMem;
					}
					// The memory value is passed as the batch's argument after the start command.
					Runtime.getRuntime().exec(new String[] { "cmd.exe", "/c", "start " + registerServiceBat, String.valueOf(memToRegister) });
					ConfigStore.open("config.xml");
					String buildProgress = ConfigStore.getProgress();
					// The service is started only after indexing reports "100"; otherwise it stays
					// registered and stopped.
					if ("100".equals(buildProgress)) {
						Runtime.getRuntime().exec("cmd /c start " + runServiceBat);
					}
					break;
				// Registered but not running: it starts only when the progress is complete, as in
				// the case above.
				case 1:
					ConfigStore.open("config.xml");
					String progress = ConfigStore.getProgress();
					if ("100".equals(progress)) {
						Runtime.getRuntime().exec("cmd /c start " + runServiceBat);
					}
					break;
				case 2:
					break;
				default:
					break;
				}

			} else {
				// Outside service mode, both registered states lead to unregistering, whether or
				// not the service is running.
				String strUnregisterServiceBat = unregisterServiceBat;
				int status = queryServiceState(serviceName);
				switch (status) {
				case 0:
					break;
				case 1:
					Runtime.getRuntime().exec("cmd /c start " + strUnregisterServiceBat);
					break;
				case 2:
					Runtime.getRuntime().exec("cmd /c start " + strUnregisterServiceBat);
					break;
				default:
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Replaces the startup shortcut with one that targets searchplusplus.exe in the parent of the
	 * working directory. The working directory is the shortcut's start folder, and the named file
	 * in it is the icon.
	 */
	public static void copyToStartup(String strStartupDir, String strNameWithSuffix) {
		try {
			String link = joinPath(strStartupDir,
					Translator.getInstance().translate("StartUpLink"));

			File linkFile = new File(link);
			if (linkFile.exists()) {
				FileUtils.deleteQuietly(linkFile);
			}

			String executable;
			String parent;
			String dir;

			// Both paths come from the JVM's current directory, so this must be called from the
			// install folder that holds the icon.
			dir = new File(".").getCanonicalPath();
			parent = new File("..").getCanonicalPath();
			executable = joinPath(parent, "searchplusplus.exe");
			String iconPath = joinPath(dir, strNameWithSuffix);
			// The return value of createShortcut is not checked, so a script error leaves no link
			// without any message.
			createShortcut(executable, dir, link, iconPath, "SearchPlusPlus link");
		} catch (Exception e) {
			logDebug("failed in copy file to startup folder." + e.getMessage());
		}
	
	}
	
	/**
	 * Installs the global keyboard listener only once. Later calls while it is installed are
	 * ignored, even with a different handler, until uninstallKeyHook runs.
	 */
	public static void installKeyHook(HotkeyHandler onKeyInputEnded) {
		HotkeyHandler onKeyInputEndedTmp = onKeyInputEnded;
		// The monitor is enabled only after the listener is set, so no key event arrives before a
		// handler exists.
		if(keyboardMonitor == null) {
			keyboardMonitor = KeyBoardMonitor.getInstance();		    
		    keyboardMonitor.setSystemKBListener(new DoubleTapHotkeyListener(onKeyInputEndedTmp));
		    logDebug("Hook Installed.");
		    keyboardMonitor.enableMonitor();
		}
	}
	
	/**
	 * Disables the monitor and clears the field so a later installKeyHook can install it again.
	 */
	public static void uninstallKeyHook() {		
		if(keyboardMonitor != null) {
			keyboardMonitor.disableMonitor();
			keyboardMonitor = null;
			logDebug("Hook Uninstalled.");
		}
	}
	
	/**
	 * Thread.enumerate sees only the current thread's group and its subgroups, and its returned
	 * count is used so that unfilled slots are not read.
	 */
	public static boolean isThreadRunning(String threadName) {
		Thread[] threads;
		boolean bRet=false;
		int count = Thread.activeCount();
		threads = new Thread[count];
		// The array size comes from an estimate, so threads started in between may not fit; those
		// are simply missed.
		count = Thread.enumerate(threads);
		for (int i = 0; i < count; i++) {
			String name = threads[i].getName();
			if(threadName.equals(name)) {
				bRet = true;
				break;
			}
		}
		return bRet;
	} 
	
	/**
	 * Gives the new name to every thread that has the old name, not just the first one.
	 */
	public static void renameThread(String strOldName, String strNewName) {
		Thread[] threads;
		int count = Thread.activeCount();
		threads = new Thread[count];
		Thread.enumerate(threads);
		for (int i = 0; i < count; i++) {	
			String name = threads[i].getName();
			if(strOldName.equals(name)) {				
				threads[i].setName(strNewName);
			}
		}

	} 
	
	//used by getPdfReaderPath
	private static String queryAssociation (int type, TCHAR key, boolean parent) {
		// Starts with a 1024-character buffer. pcchOut carries the buffer size in and the required
		// size out, which the retry below uses.
		TCHAR lpszOut = new TCHAR (0, 1024);
		int [] pcchOut = new int [1];
		pcchOut [0] = lpszOut.length ();
		// The fixed flag and type arguments select which piece of association data is returned for
		// the key.
		int result = OS.AssocQueryString (1056, 1, key, null, lpszOut, pcchOut);
		// E_POINTER: buffer too small, retry with the reported length
		if (result == -2147467261) {
			lpszOut = new TCHAR (0, pcchOut [0]);
			result = OS.AssocQueryString (1056, 1, key, null, lpszOut, pcchOut);
		}
		// Any non-zero result after the possible retry counts as failure and yields null.
		if (result != 0) return null;
		// With a null buffer, ExpandEnvironmentStrings returns the size needed including the
		// terminating null; zero means the call failed.
		int length = OS.ExpandEnvironmentStrings (lpszOut, null, 0);
		if (length == 0) return "";
		TCHAR buffer = new TCHAR (0, length);
		OS.ExpandEnvironmentStrings (lpszOut, buffer, length);
		// length - 1 drops the terminating null, and Math.max keeps the end index from going
		// negative.
		return buffer.toString (0, Math.max (0, length - 1));
	}
	
	/**
	 * The association for .pdf is a command line, and only the executable part is kept.
	 * "\"C:\p\r.exe\" \"%1\"" becomes C:\p\r.exe, and C:\p\r.exe %1 becomes C:\p\r.exe. The result
	 * is null when no association is found.
	 */
	public static String getPdfReaderPath() {
		TCHAR pdfExtension = new TCHAR (0, ".pdf", true);
		String pdfReaderPath = AppUtil.queryAssociation (1, pdfExtension, true);
		int exeIndex = 0;
		if(pdfReaderPath != null && pdfReaderPath.length() != 0) {
			// For a quoted command, the search includes the closing quote, and the substring
			// starts after the opening quote.
			if(pdfReaderPath.startsWith("\"")) {
				exeIndex = pdfReaderPath.toLowerCase().indexOf(".exe\"");
				if(exeIndex != -1) {
					pdfReaderPath = pdfReaderPath.substring(1,exeIndex + 4);
				}
			} else {
				// Unquoted commands are cut after the first ".exe", so text following it, such as
				// arguments, is removed. A path with no ".exe" is returned unchanged.
				exeIndex = pdfReaderPath.toLowerCase().indexOf(".exe");
				if(exeIndex != -1) {
					pdfReaderPath = pdfReaderPath.substring(0,exeIndex+4);
				}
			}
		}
		return pdfReaderPath;
	}
	

	/**
	 * Checks the source, then the destination, then the target file, throwing an IOException whose
	 * message is the translated text of the first rule broken. Callers compare that message with
	 * the "customize_destFile_exist" text to recognise a name clash, so the translated messages
	 * must stay distinct.
	 */
	private static void validateCopy(File src, File destDir, boolean copySrcIsFile) throws IOException {
		if (src == null) {
			throw new IOException(Translator.getInstance().translate("customize_src_null"));
		}
		if (!src.exists()) {
			throw new IOException(Translator.getInstance().translate("customize_src_not_exist"));
		}

		// copySrcIsFile selects between the file rules used by copy and move and the folder rules
		// used by copyDirectory and moveDirectory.
		if(copySrcIsFile) {//copy src is file
			if (src.isDirectory()) {
				throw new IOException(Translator.getInstance().translate("customize_src_is_directory"));
			}
		} else {//copy src is folder
			if(!src.isDirectory()) {
				throw new IOException(Translator.getInstance().translate("customize_src_not_directory"));
			}
		}

		if (destDir == null) {
			throw new IOException(Translator.getInstance().translate("customize_dest_null"));
		}
		if (!destDir.exists()) {
			throw new IOException(Translator.getInstance().translate("customize_dest_not_exist"));
		}

		if (!destDir.isDirectory()) {
			throw new IOException(Translator.getInstance().translate("customize_dest_not_directory"));
		}

		// check dest access.
		if (!destDir.canWrite()) {
			throw new IOException(Translator.getInstance().translate("customize_dest_not_writable"));
		}

		// The target is the destination folder plus the source's own name, which is also where
		// FileUtils will write.
		File newFile = new File(destDir, src.getName());
		if (src.getCanonicalPath().equals(newFile.getCanonicalPath())) {
			throw new IOException(Translator.getInstance().translate("customize_src_dest_same"));
		}

		// A writable existing target is the recoverable clash the callers handle. A read-only one
		// gets a different message, so callers treat it as an ordinary error.
		if (newFile.exists()) {
			if (newFile.canWrite()) {
				throw new IOException(Translator.getInstance().translate("customize_destFile_exist"));
			} else {
				throw new IOException(Translator.getInstance().translate("customize_destFile_exist_readonly"));
			}
		}
		// probe that the destination file can be created, then remove the probe
		FileOutputStream fos = null;		
		try {
			fos = new FileOutputStream(newFile);
		} catch (FileNotFoundException e) {			
			logDebug(e.getMessage());
			throw new IOException(Translator.getInstance().translate("customize_access_denied"));
		} finally {
			if (fos != null) {
				fos.close();
				newFile.delete();
			}
		}
	}
	
	/**
	 * Returns a free path in destDir of the form base(n).ext. If "report(1).txt" exists, the first
	 * pass tries report(1), and the next pass parses the 1 and tries report(2). A part in brackets
	 * that is not a number counts up from the last value, starting from 0.
	 */
	private static String uniqueName(String srcName,String destDir) {
		String returnName = "";
		int digitNum = 0;
		
		while(true) {
			String newPrefix = destDir;
			String baseName = FilenameUtils.getBaseName(srcName);
			String fileExtention = FilenameUtils.getExtension(srcName);
			String numStr = baseName;
			int indexOfDigitPrefix = 0;
			String strToTest = "";
			
			// A base name ending in ")" is treated as already numbered, and the text between the
			// last "(" and the end is parsed.
			if(numStr.endsWith(")")) {
				indexOfDigitPrefix = numStr.lastIndexOf("(");
				String strDigitNum = numStr.substring(indexOfDigitPrefix + 1,numStr.length()-1);
				try {
					digitNum = Integer.valueOf(strDigitNum);
					digitNum++;
				} catch (Exception e) {
					//ignore parsing error
					logDebug(e.getMessage());
                    digitNum++;
				}
				
				// The number is replaced rather than appended, so the name never grows to
				// report(1)(2).
				strToTest = numStr.substring(0, indexOfDigitPrefix) + "(" + digitNum + ")";
			} else {
				strToTest = baseName + "(1)";
			}
			
			if(newPrefix.endsWith(File.separator)) {
				if(fileExtention.isEmpty()) {
					returnName = newPrefix + strToTest;
				} else {
					returnName = newPrefix + strToTest + "." + fileExtention;
				}
			} else {
				if(fileExtention.isEmpty()) {
					returnName = newPrefix + File.separator + strToTest;
				} else {
					returnName = newPrefix + File.separator + strToTest + "." + fileExtention;
				}
			}
			// The candidate becomes the input for the next pass, so numbering continues from it.
			srcName = returnName;
			
			File test = new File(returnName);
			
			// The loop ends only when a candidate does not exist yet.
			if(!test.exists()) {
				break;
			}
		}
		return returnName;
		
	}
	
	
	/**
	 * Shared with the prompt task. The mode is read again after the prompt runs, so whatever value
	 * the prompt leaves here decides the action.
	 */
	static int lastCopyConflictMode = 0;
	
	/**
	 * Copies a file into destDir and handles a name clash by the given mode. 11 copies over the
	 * old file, 21 skips, and 31 copies under a name from uniqueName. Any other value opens a
	 * prompt on the UI thread and then acts on the mode it leaves. Returns the mode in effect at
	 * the end.
	 */
	public static int copyWithConflict(File src, File destDir, int actionTypeCustomize) {

		
		// Stored before validation so that, with no clash and no prompt, the method returns the
		// mode it was given.
		lastCopyConflictMode = actionTypeCustomize;
		
		boolean doCopy = true;

		try {
			try {
				validateCopy(src, destDir, true);
			} catch (Exception e2) {
				logDebug(e2.getMessage());
				// Only the exact translated clash message counts as a clash; every other
				// validation failure shows an error box and skips the copy.
				if (Translator.getInstance().translate("customize_destFile_exist").equals(e2.getMessage())) {			
					// Only 11, 21 and 31 skip the prompt; 1, 2 or 3 passed in still open it.
					if (11 == actionTypeCustomize) {
						//do nothing					
					} else if (21 == actionTypeCustomize) {
						doCopy = false;
					} else if (31 == actionTypeCustomize) {
						doCopy = false;
						String destFilePath = destDir.getCanonicalPath();
						String srcFilePath = src.getCanonicalPath();
						String newFilePath = uniqueName(srcFilePath,destFilePath);
						FileUtils.copyFile(src,new File(newFilePath));					
					} else {
						// syncExec blocks until the dialog has run on the UI thread, so
						// lastCopyConflictMode is up to date when it is read below.
						CopyConflictPromptTask task = new CopyConflictPromptTask(destDir,src);// pop up confirm dialog
						Display.getDefault().syncExec(task);
						// 0 and -1 cancel, 1 or 11 copy over the old file, 2 or 21 keep the old
						// file, and 3 or 31 copy under a new name.
						if (lastCopyConflictMode == 0) {
							doCopy = false;
						} else if (-1 == lastCopyConflictMode) {
							// error
							doCopy = false;
						} else if (1 == lastCopyConflictMode || 11 == lastCopyConflictMode) {
							//overwrite old file
						} else if (2 == lastCopyConflictMode || 21 == lastCopyConflictMode) {
							//keep old file.
							doCopy = false;
						} else if (3 == lastCopyConflictMode || 31 == lastCopyConflictMode) {
							//自動的にファイル名をリネームしてコピー
							doCopy = false;
							String destFilePath = destDir.getCanonicalPath();
							String srcFilePath = src.getCanonicalPath();
							String newFilePath = uniqueName(srcFilePath,destFilePath);
							FileUtils.copyFile(src,new File(newFilePath));
						} 
					} 

				} else {
					doCopy = false;
					Display.getDefault().syncExec(new FileCopyCheckErrorBox(e2));
				}
			}

			// Reached for a clean validation and for overwrite choices; copyFileToDirectory writes
			// over an existing target.
			if (doCopy){
				FileUtils.copyFileToDirectory(src, destDir);
			}
		} catch (Exception e) {
			logDebug(e.getMessage());
			Display.getDefault().syncExec(new FileCopyErrorBox(e));
		}
		return AppUtil.lastCopyConflictMode;
	}

	/**
	 * Shared with the move prompt in the same way as lastCopyConflictMode.
	 */
	static int lastMoveConflictMode = 0;

	/**
	 * Moves a file into destDir with the same clash modes and prompt as copyWithConflict, except
	 * that a prompt choice to overwrite deletes the old target before moving. Only IOException is
	 * caught here and shown in an error box.
	 */
	public static int moveWithConflict(File src, File destDir, int actionTypeCustomize) {

		lastMoveConflictMode = actionTypeCustomize;

		boolean doMove = true;
		
		try {
			try {
				validateCopy(src, destDir, true);
			} catch (Exception e2) {
				logDebug(e2.getMessage());
				// As in the copy, only the exact clash message leads to clash handling; other
				// failures show FileMoveCheckErrorBox.
				if (Translator.getInstance().translate("customize_destFile_exist").equals(e2.getMessage())) {
					
					if (11 == actionTypeCustomize) {
						//do nothing
					} else if (21 == actionTypeCustomize) {
						doMove = false;
					} else if (31 == actionTypeCustomize) {
						doMove = false;
						String destFilePath = destDir.getCanonicalPath();
						String srcFilePath = src.getCanonicalPath();
						String newFilePath = uniqueName(srcFilePath,destFilePath);
						FileUtils.moveFile(src,new File(newFilePath));					
					} else {
						// Runs the move prompt synchronously on the UI thread before
						// lastMoveConflictMode is checked.
						MoveConflictPromptTask task = new MoveConflictPromptTask(destDir,src);// pop up confirm dialog
						Display.getDefault().syncExec(task);
						if (lastMoveConflictMode == 0) {
							doMove = false;
						} else if (-1 == lastMoveConflictMode) {
							// error
							doMove = false;
						} else if (1 == lastMoveConflictMode || 11 == lastMoveConflictMode) {

							// An overwrite chosen in the prompt first removes the existing target,
							// so the move below finds the name free.
							doMove = true;

							// delete old file.
							boolean bret = FileUtils.deleteQuietly(new File(destDir,src.getName()));
							// When the old file cannot be deleted, the move is abandoned with an
							// error naming that file.
							if(!bret) {
								throw new IOException(Translator.getInstance().translate("deletefailed")+new File(destDir,src.getName()).getCanonicalPath());
							}

						} else if (2 == lastMoveConflictMode || 21 == lastMoveConflictMode) {
							doMove = false;
						} else if (3 == lastMoveConflictMode || 31 == lastMoveConflictMode) {
							doMove = false;
							String destFilePath = destDir.getCanonicalPath();
							String srcFilePath = src.getCanonicalPath();
							String newFilePath = uniqueName(srcFilePath,destFilePath);
							FileUtils.moveFile(src,new File(newFilePath));
						}
						
					}

				} else {
					doMove = false;
					Display.getDefault().syncExec(new FileMoveCheckErrorBox(e2));
				}
			}
			
			// createDestDir is false, which is consistent with validateCopy having already
			// required destDir to exist.
			if(doMove){
				FileUtils.moveFileToDirectory(src, destDir, false);
			}
		} catch (IOException e) {
			// Runs on the UI thread and waits for the error box to close before returning the
			// mode.
			Display.getDefault().syncExec(new FileMoveErrorBox(e));
		}
		return AppUtil.lastMoveConflictMode;
	}

	/**
	 * Copies a folder into destDir as a subfolder of the same name. Validation errors and copy
	 * errors each show their own box, and the method returns without copying after a validation
	 * error.
	 */
	public static void copyDirectory(File src, File destDir) {
		try {
			try {
				validateCopy(src, destDir, false);
			} catch (Exception e) {
				Display.getDefault().syncExec(new FolderCopyCheckErrorBox(e));
				return;
			}

			// copyDirectoryToDirectory creates destDir\name and copies the whole tree into it.
			FileUtils.copyDirectoryToDirectory(src, destDir);
		} catch (IOException e) {
			Display.getDefault().syncExec(new FolderCopyErrorBox(e));
		}
	}

	/**
	 * Moves a folder into destDir, validated as in copyDirectory. A validation failure shows a
	 * generic exception box.
	 */
	public static void moveDirectory(File src, File destDir) {

		try {
			try {
				validateCopy(src, destDir, false);
			} catch (Exception e) {
				Display.getDefault().syncExec(new ExceptionMessageBox(e));
				return;
			}

			// createDestDir is false, so the destination folder must already exist, as
			// validateCopy required.
			FileUtils.moveDirectoryToDirectory(src, destDir, false);
		} catch (IOException e) {
			Display.getDefault().syncExec(new FolderMoveErrorBox(e));
		}
	}

	/**
	 * Deletes a file or, recursively, a folder. A false result from deleteQuietly shows a failure
	 * box on the UI thread.
	 */
	public static void deleteFile(File file) {
		boolean bRet;
		try {
			// deleteQuietly reports problems through its return value, not by throwing.
			bRet = FileUtils.deleteQuietly(file);
			if (!bRet) {
				Display.getDefault().syncExec(new DeleteFailedMessageBox());
			}
		} catch (Exception e) {
			logDebug(e.getMessage());
			Display.getDefault().syncExec(new FileDeleteErrorBox(e));
		}
	}

	/**
	 * Blocks the calling thread until the UI thread has run the message box.
	 */
	public static void showMessageOnShell(final Shell shell,final String msg) {		
		Display.getDefault().syncExec(new WarningMessageBox(shell,msg));
	}

	/**
	 * Shows a message even from a thread with no Display, by creating a Display and a temporary
	 * Shell that is disposed once the message has been shown.
	 */
	public static void showError(String strMsg) {
		// getCurrent gives the Display of the calling thread only, or null when this thread has
		// none.
		Display display = Display.getCurrent();
		if (display == null) {
			display = new Display();
		}

		// The temporary Shell exists only to own the message box.
		Shell shell = new Shell(display);
		AppUtil.showMessageOnShell(shell, strMsg);
		shell.dispose();
	}
	
	/**
	 * Returns the canonical working directory. On failure it shows and logs the error and returns
	 * "".
	 */
	private static String getCurrentFolder() {
		String ret = "";
		try {
			File file = new File(".");
			ret = file.getCanonicalPath();
			logDebug("current folder:" + ret);
		} catch (Exception e) {
			showError("下記例外が発生しました:" + e.getMessage());
			logDebug(e.getMessage());
		}
		return ret;
	}
	
	/**
	 * Runs sc.exe query for the service and reads all its output. The result is 0 when no STATE
	 * line appears (not registered), 2 when RUNNING appears, and 1 for any other state. An
	 * IOException also gives 0.
	 */
	public static int queryServiceState(String serviceName) {
		try {
			// ProcessBuilder passes the service name as a separate argument, so a name with spaces
			// is not split.
			ProcessBuilder pb = new ProcessBuilder("sc.exe", "query", serviceName);
			Process process = pb.start();

			InputStream inputStream = process.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader reader = new BufferedReader(inputStreamReader);
			String fullLine = "";
			String line;
			while ((line = reader.readLine()) != null) {
				fullLine += line + "\n";
			}

			// The output is matched as plain text, so these English field names must appear in it.
			if (fullLine.contains("STATE")) {
				if (fullLine.contains("RUNNING")) {
					return 2;
				} else {
					return 1;
				}
			} else {
				return 0;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Maps an extension without the dot, in any letter case, to an icon file name. "dir" is used
	 * for folders, and anything unlisted gets the unknown icon.
	 */
	public static String getIconForExtension(String strExtension) {
		String iconFileName = "newUnknown.png";
		if ("txt".equalsIgnoreCase(strExtension)) {
			iconFileName = "newTxt.png";
		} else if ("msg".equalsIgnoreCase(strExtension)) {
			iconFileName = "newMsg.png";
		} else if ("pst".equalsIgnoreCase(strExtension)) {
			iconFileName = "newPST.png";
		} else if ("eml".equalsIgnoreCase(strExtension)) {
			iconFileName = "newEml.png";
		} else if ("csv".equalsIgnoreCase(strExtension)) {
			iconFileName = "newcsv.png";
		} else if ("xls".equalsIgnoreCase(strExtension) || "xlt".equalsIgnoreCase(strExtension) || "xlsx".equalsIgnoreCase(strExtension)) {
			iconFileName = "newExcel.png";
		} else if ("ppt".equalsIgnoreCase(strExtension) || "pptx".equalsIgnoreCase(strExtension)) {
			iconFileName = "newPpt.png";
		} else if ("html".equalsIgnoreCase(strExtension) || "htm".equalsIgnoreCase(strExtension)) {
			iconFileName = "newHtml.png";
		} else if ("pdf".equalsIgnoreCase(strExtension)) {
			iconFileName = "newPDF.png";
		} else if ("rtf".equalsIgnoreCase(strExtension)) {
			iconFileName = "newRTF.png";
		} else if ("vsd".equalsIgnoreCase(strExtension) || "vss".equalsIgnoreCase(strExtension) || "vst".equalsIgnoreCase(strExtension) || "vsx".equalsIgnoreCase(strExtension)
				|| "vtx".equalsIgnoreCase(strExtension)  || "vdx".equalsIgnoreCase(strExtension)) {
			iconFileName = "newVisio.png";
		} else if ("doc".equalsIgnoreCase(strExtension) || "docx".equalsIgnoreCase(strExtension) || "dot".equalsIgnoreCase(strExtension)) {
			iconFileName = "newDoc.png";
		} else if ("dir".equalsIgnoreCase(strExtension)) {
			iconFileName = "newFolder.png";
		}else if ("xdw".equalsIgnoreCase(strExtension)) {
			iconFileName = "docuworks.png";
		}else if ("jtd".equalsIgnoreCase(strExtension) || "jtdc".equalsIgnoreCase(strExtension)|| "jfw".equalsIgnoreCase(strExtension)) {
			iconFileName = "ichitaro.png";
		}else if ("xps".equalsIgnoreCase(strExtension)) {
			iconFileName = "xps.png";
		} else {
			iconFileName = "newUnknown.png";
		}
		return iconFileName;
	}
	

}
