// Stand-in for org.eclipse.swt.internal.win32.OS of SWT for Windows (only the parts AppUtil uses)
package org.eclipse.swt.internal.win32;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * File associations and expansion of environment variables. Associations come from this desktop's settings (xdg-mime).
 */
public class OS {
	/** ePointer: the output buffer is too small */
	private static final int ePointer = 0x80004003;
	/** HRESULT_FROM_WIN32(ERROR_NO_ASSOCIATION): no association */
	private static final int eNoAssociation = 0x80070483;

	/** MIME type of the extension the caller asks about (.pdf) */
	private static final Map<String, String> mimeTypes = Collections.singletonMap(".pdf", "application/pdf");

	/**
	 * Puts in pszOut the path of the executable of the program associated with the extension pszAssoc.
	 * flags and str are ignored (only the executable's path is returned, not a command line).
	 * If the buffer is too small, puts the needed length (with the final 0) in pcchOut[0] and returns ePointer.
	 */
	public static int AssocQueryString(final int flags, final int str, final TCHAR pszAssoc, final TCHAR pszExtra,
			final TCHAR pszOut, final int[] pcchOut) {
		final String program = findAssociatedProgram(pszAssoc.getString());
		if (program == null) {
			return eNoAssociation;
		}
		final int needed = program.length() + 1;
		if (pcchOut[0] < needed) {
			pcchOut[0] = needed;
			return ePointer;
		}
		program.getChars(0, program.length(), pszOut.chars, 0);
		pszOut.chars[program.length()] = 0;
		pcchOut[0] = needed;
		return 0;
	}

	/**
	 * Puts lpSrc in lpDst with each %name% replaced by that environment variable's value (unknown names are left as they are).
	 * Returns the needed length (with the final 0). Writes nothing if lpDst is null or nSize is too small.
	 */
	public static int ExpandEnvironmentStrings(final TCHAR lpSrc, final TCHAR lpDst, final int nSize) {
		final String src = lpSrc.getString();
		final StringBuilder sb = new StringBuilder();
		int pos = 0;
		while (pos < src.length()) {
			final int start = src.indexOf('%', pos);
			final int end = start < 0 ? -1 : src.indexOf('%', start + 1);
			if (end < 0) {
				sb.append(src, pos, src.length());
				break;
			}
			sb.append(src, pos, start);
			final String value = System.getenv(src.substring(start + 1, end));
			if (value != null) {
				sb.append(value);
			} else {
				sb.append(src, start, end + 1);
			}
			pos = end + 1;
		}
		final int needed = sb.length() + 1;
		if (lpDst != null && nSize >= needed) {
			sb.getChars(0, sb.length(), lpDst.chars, 0);
			lpDst.chars[sb.length()] = 0;
		}
		return needed;
	}

	// Extension → MIME type → default .desktop → Exec program → executable path. null if none
	private static String findAssociatedProgram(final String extension) {
		try {
			final String mimeType = mimeTypes.get(extension.toLowerCase());
			if (mimeType == null) {
				return null;
			}
			final Process process = new ProcessBuilder("xdg-mime", "query", "default", mimeType)
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			final String desktopId = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8)
					.trim();
			if (desktopId.isEmpty()) {
				return null;
			}
			for (final String dataDir : getDataDirs()) {
				final File desktopFile = new File(new File(dataDir, "applications"), desktopId);
				if (desktopFile.isFile()) {
					final String exec = readExecProgram(desktopFile);
					return exec == null ? null : findExecutable(exec);
				}
			}
		} catch (IOException e) {
			// e.g. no xdg-mime: taken as no association
		}
		return null;
	}

	// Folders searched for .desktop files (in XDG Base Directory order)
	private static List<String> getDataDirs() {
		final List<String> dirs = new ArrayList<String>();
		final String dataHome = System.getenv("XDG_DATA_HOME");
		dirs.add(dataHome != null && !dataHome.isEmpty() ? dataHome
				: System.getProperty("user.home") + "/.local/share");
		final String dataDirs = System.getenv("XDG_DATA_DIRS");
		for (final String dir : (dataDirs != null && !dataDirs.isEmpty() ? dataDirs : "/usr/local/share:/usr/share")
				.split(":")) {
			dirs.add(dir);
		}
		return dirs;
	}

	// First word (the program) of Exec= in [Desktop Entry]
	private static String readExecProgram(final File desktopFile) throws IOException {
		boolean inEntry = false;
		for (String line : Files.readAllLines(desktopFile.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.startsWith("[")) {
				inEntry = line.equals("[Desktop Entry]");
			} else if (inEntry && line.startsWith("Exec=")) {
				return line.substring(5).trim().split("\\s+")[0];
			}
		}
		return null;
	}

	// Turns a program name into an executable path through PATH. null if not found
	private static String findExecutable(final String program) {
		if (program.indexOf('/') >= 0) {
			final File file = new File(program);
			return file.isFile() && file.canExecute() ? file.getAbsolutePath() : null;
		}
		for (final String dir : System.getenv("PATH").split(File.pathSeparator)) {
			final File file = new File(dir, program);
			if (file.isFile() && file.canExecute()) {
				return file.getAbsolutePath();
			}
		}
		return null;
	}
}
