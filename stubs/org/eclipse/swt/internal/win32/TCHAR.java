// Stand-in for org.eclipse.swt.internal.win32.TCHAR of SWT for Windows (only the parts AppUtil uses)
package org.eclipse.swt.internal.win32;

/**
 * Character buffer (UTF-16) passed to OS functions.
 */
public class TCHAR {
	char[] chars;

	// Empty buffer of the given length (codePage unused)
	public TCHAR(final int codePage, final int length) {
		chars = new char[length];
	}

	// Buffer holding the string. With terminate, a 0 is added at the end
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

	// The string from the start up to the first 0
	String getString() {
		int end = 0;
		while (end < chars.length && chars[end] != 0) {
			end++;
		}
		return new String(chars, 0, end);
	}
}
