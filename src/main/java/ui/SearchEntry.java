/*
 * Mutable holder of three public strings: snippet, path and fileDate.
 */
package ui;

public final class SearchEntry {

	public String	snippet;
	public String	path;
	public String	fileDate;

}
