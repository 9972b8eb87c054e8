// Windows 版 SWT の org.eclipse.swt.internal.win32.OS の代わり（AppUtil が使う部分のみ）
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
 * ファイルの関連付けと環境変数の展開. 関連付けはこのデスクトップの設定（xdg-mime）から答える.
 */
public class OS {
	/** ePointer: 出力バッファが小さい */
	private static final int ePointer = 0x80004003;
	/** HRESULT_FROM_WIN32(ERROR_NO_ASSOCIATION): 関連付けがない */
	private static final int eNoAssociation = 0x80070483;

	/** 呼び出し側が聞く拡張子 (.pdf) の MIME タイプ */
	private static final Map<String, String> mimeTypes = Collections.singletonMap(".pdf", "application/pdf");

	/**
	 * 拡張子 pszAssoc に関連付けられたプログラムの実行ファイルのパスを pszOut に入れる.
	 * flags と str は見ない（コマンド行ではなく実行ファイルのパスだけを返す）.
	 * バッファが足りないときは必要な長さ（末尾の 0 を含む）を pcchOut[0] に入れて ePointer を返す.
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
	 * lpSrc の %名前% を環境変数の値に置き換えて lpDst に入れる（知らない名前はそのまま残す）.
	 * 必要な長さ（末尾の 0 を含む）を返す. lpDst が null か nSize が足りないときは書き込まない.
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

	// 拡張子 → MIME タイプ → 既定の .desktop → Exec のプログラム → 実行ファイルのパス. なければ null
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
			// xdg-mime がないときなど: 関連付けなしとする
		}
		return null;
	}

	// .desktop ファイルを探すディレクトリ（XDG Base Directory の順）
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

	// [Desktop Entry] の Exec= の最初の語（プログラム）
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

	// プログラム名を PATH から実行ファイルのパスにする. 見つからなければ null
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
