package ui;

public final class SearchEntry {

	public String	name;
	public String	path;
	public String	description;

}
