// Windows 版 SWT の org.eclipse.swt.internal.win32.TCHAR の代わり（AppUtil が使う部分のみ）
package org.eclipse.swt.internal.win32;

/**
 * OS の関数に渡す文字バッファ（UTF-16）.
 */
public class TCHAR {
	char[] chars;

	// 長さ length の空のバッファ（codePage は使わない）
	public TCHAR(final int codePage, final int length) {
		chars = new char[length];
	}

	// 文字列のバッファ. terminate なら末尾に 0 を付ける
	public TCHAR(final int codePage, final String string, final boolean terminate) {
		chars = new char[string.length() + (terminate ? 1 : 0)];
		string.getChars(0, string.length(), chars, 0);
	}

	public int length() {
		return chars.length;
	}

	public String toString(final int start, final int length) {
		return new String(chars, start, length);
	}

	// 先頭から最初の 0 の手前までの文字列
	String getString() {
		int end = 0;
		while (end < chars.length && chars[end] != 0) {
			end++;
		}
		return new String(chars, 0, end);
	}
}
