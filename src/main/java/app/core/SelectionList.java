/*
 * Keeps named index entries as six parallel lists addressed by position: names, include and
 * exclude path strings, enabled flags, reindex flags and states, plus a current-entry cursor.
 * addOrUpdate is the only method that adds elements, and it appends to all six lists together so
 * that positions stay aligned. The other methods read those lists to test entries, validate
 * folders and build labels or summaries.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import ui.AppUtil;

public final class SelectionList {
	private List includes;
	private List excludes;
	private List indexNames;
	private List enabled;
    private List reindexFlags;
    private List states;
	/**
	 * Current entry; setIndex stores any value without a check, and getCurrentIndexName reads
	 * indexNames at it.
	 */
	int index = 0;
	
	public final String getDisplayText(int i) {
		return AppUtil.buildLabel(getIncludes(i), getExcludes(i));
	}

	/**
	 * With shortTextLength 5, "abcdefg" becomes "abcde..." and "abc" is returned unchanged.
	 */
	public final String getShortText(int i) {
		String s = getDisplayText(i);
		if (s.length() > AppUtil.shortTextLength)
			return s.substring(0, AppUtil.shortTextLength) + "...";
		else 
			return s;
	}
	
	public final void sanitizeIndexNames() {
		// Character class of : \ / ? * < > " characters; each match becomes "_", so "a:b/c"
		// becomes "a_b_c".
		String pattern = "[:\\\\/?/*<>\"]";
		for (int i = 0; i < indexNames.size(); i++) {
			indexNames.set(i, ((String)indexNames.get(i)).replaceAll(pattern, "_"));
		}
	}
	
	/**
	 * One line per active entry, e.g. "docs: (+)C:\a(-)C:\a\tmp" followed by CRLF; the "(-)" part
	 * appears only when excludes is non-empty.
	 */
	public final String buildSummary(boolean clean) {
		String summary = "";

		for (int i = 0; i < indexNames.size(); i++) {
			if (isActive(i)==1) {
				summary += (String)indexNames.get(i) + ": (+)" + (String)includes.get(i);
				if (!((String)excludes.get(i)).isEmpty())
					summary += "(-)" + (String)excludes.get(i) + "\r\n";
				else 
					summary += "\r\n";
			}
		}		
		return summary;
	}

	/**
	 * Stops at the first active entry; an empty states list yields false.
	 */
	public final boolean hasChecked() {
		boolean ret = false;
		for (int i = 0; i < states.size(); i++) {
			ret = (isActive(i)==1);
			if (ret)
				break;
		}
		return ret;	
	}
	
	/**
	 * Gives 1 only for an in-range entry that is enabled and has both reindex flag 1 and state 1,
	 * otherwise 0.
	 */
	public final int isActive(int i) {
		int chk = 0;
		if ((i < 0) || (i >= states.size()))
			return chk;
		int sval = (int)reindexFlags.get(i);
		boolean checked = (boolean)enabled.get(i);
		if (checked && sval==1 &&
			((int)states.get(i))==1)
			chk=1;
		return chk;
	}
	
	public final void setState(int i, int val) {
		// Out-of-range positions are ignored silently.
		if ((i < 0)	|| (i >= states.size()))
			return;
		states.set(i, val);		
	}
	
	public SelectionList() {
		initLists();
	}

	public final int getValue(int i) {
		if ((i < 0)	|| (i >= reindexFlags.size()))
			return 0;
		boolean checked = (boolean)enabled.get(i);
		// Disabled entries report 0 whatever their reindex flag holds.
		return (checked) ? (int)reindexFlags.get(i) : 0;
	}	
	
	public final void setIndex(int _index) {
		index = _index;
	}
	
	public final int getIndex() {
		// An empty list reports 0 whatever index was stored.
		if (indexNames.size() == 0)
			return 0;
		return index;
	}

	/* Joins the non-empty includes of enabled items, each prefixed by ';'. */
	public final String joinEnabledIncludes() {
		String items="";
		// Enabled entries "a" and "b;c" plus an empty enabled entry give ";a;b;c".
		for(int i=0; i < getNameSize(); i++) {
			if (!(boolean)enabled.get(i)) continue;
			String item = getIncludes(i);
			if (item == null || item.length() == 0) continue;
			items += ";" + item;
		}
		return items;
	}
	
	public final String getCurrentIndexName() {
		if (indexNames.size() == 0)
			return "";
		return (String)indexNames.get(index);
	}
	
	/**
	 * Replaces all six lists with empty ones; index is left as it was.
	 */
	public final void initLists() {
		includes = new ArrayList();
		excludes = new ArrayList();
		indexNames = new ArrayList();
		reindexFlags = new ArrayList();
		states = new ArrayList();
		enabled = new ArrayList();
	}

	public final boolean isEmpty() {
		if(getNameSize()==0)
			return true;
		return false;
	}

	public final boolean hasBlankIndexName() {
		boolean found = false;
		for (int i = 0; i < indexNames.size(); i++) {
			if (((String)indexNames.get(i)).isEmpty()) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	public final boolean hasBlankIncludes() {
		boolean found = false;
		for (int i = 0; i < includes.size(); i++) {
			if (((String)includes.get(i)).isEmpty()) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	public final boolean hasAnySelected() {
		int fSize = indexNames.size();
		int nSize = includes.size();
		// Name and include counts must match and be non-zero before any enabled flag is looked at.
		if ( (fSize == 0) || (nSize == 0) || (fSize != nSize) )
			return false;

		boolean selected = false;
		for (Object obj : enabled) {
			boolean isOn = (boolean)obj;
			if (isOn) {
				selected = true;
				break;
			}
		}
		return selected;
 	}

	public final String collectInvalidFolders() {
		String lst = "";
		for(int i=0; i < includes.size(); i++) {
			boolean isOn = (boolean)enabled.get(i); 
			if (!isOn) continue;
			String str = (String) includes.get(i);
			// Each ';'-separated part for which isNonEmptyDirectory does not return 1 is added
			// after a line separator, so a non-empty result starts with one.
			for (String line: str.split(";")) {
				if (AppUtil.isNonEmptyDirectory(line) != 1)
					lst += System.getProperty("line.separator") + line;
			}
		}		
		return lst;
	}

	public final int size() {
		return getNameSize();
	}

	public final int getNameSize() {
		return includes.size();
	}
	
	public final String getIndexName(int index) {
		return (String)indexNames.get(index);
	}
	
	public final String getIncludes(int index) {
		return (String)includes.get(index);
	}

	public final String getExcludes(int index) {
		return (String)excludes.get(index);
	}

	public final boolean isEnabled(int index) {
		return (boolean)enabled.get(index);
	}

	public final void addOrUpdate(String indexName, 
			String include, String exclude, 
			boolean isEnabled, boolean makeCurrent, int reindex) {
		for (int i = 0; i < indexNames.size(); i++) {
			String existing = (String)indexNames.get(i);
			// Case-insensitive match: "Docs" updates an existing "docs" entry, keeps the stored
			// spelling and resets its state to 1.
			if (existing.equalsIgnoreCase(indexName)) {
				includes.set(i, include);
				excludes.set(i, exclude);
				enabled.set(i, isEnabled);
				if (makeCurrent) 
					index=i;
				reindexFlags.set(i, reindex);
				states.set(i, 1);
				return;
			}
		}
		// No match was found, so a new entry is appended at the same position in every list.
		indexNames.add(indexName);
		includes.add(include);
		excludes.add(exclude);
		enabled.add(isEnabled);		
		if (makeCurrent) 
			index=indexNames.size()-1;
		reindexFlags.add(reindex);
		states.add(1);
	}
}
