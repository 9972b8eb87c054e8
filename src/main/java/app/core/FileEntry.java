/*
 * Public mutable holder for the five fields of one stored search record.
 */
package app.core;

public final class FileEntry {
	public String path;
	public String date;
	public String indexName;
	public String searchType;
	public String keyword;
	
}
