package app.core;

public final class FileEntry {
	public String path;
	public String title;
	public String date;
	public String type;
	public String extra;
	
}
