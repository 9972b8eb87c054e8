package app.core;

import java.util.ArrayList;
import java.util.List;

import ui.AppUtil;

public final class SelectionList {
	private List names;
	private List descriptions;
	private List files;
	private List enabled;
    private List values;
    private List states;
	int index = 0;
	
	public final String getDisplayText(int i) {
		return AppUtil.buildLabel(getName(i), getDescription(i));
	}

	public final String getShortText(int i) {
		String s = getDisplayText(i);
		if (s.length() > AppUtil.gapSize)
			return s.substring(0, AppUtil.gapSize) + "...";
		else 
			return s;
	}
	
	public final void sanitizeFileNames() {
		String pattern = "[:\\\\/?/*<>\"]";
		for (int i = 0; i < files.size(); i++) {
			String raw = (String)files.get(i);
			String temp = raw.replaceAll(pattern, "_");
			files.set(i, temp);
		}
	}
	
	public final String buildSummary(boolean clean) {
		String summary = "";

		for (int i = 0; i < files.size(); i++) {
			if (isActive(i)==1) {
				summary += (String)files.get(i) + ": (+)" + (String)names.get(i);
				if (!((String)descriptions.get(i)).isEmpty())
					summary += "(-)" + (String)descriptions.get(i) + "\r\n";
				else 
					summary += "\r\n";
			}
		}		
		return summary;
	}

	public final boolean hasChecked() {
		boolean ret = false;
		for (int i = 0; i < (int)states.size(); i++) {
			ret = (isActive(i)==1);
			if (ret)
				break;
		}
		return ret;	
	}
	
	public final int isActive(int i) {
		int chk = 0;
		if ((i < 0) || (i >= (int)states.size()))
			return chk;
		int sval = (int)values.get(i);
		boolean checked = (boolean)enabled.get(i);
		if (checked && sval==1 &&
			((int)states.get(i))==1)
			chk=1;
		return chk;
	}
	
	public final void setState(int i, int val) {
		if ((i < 0)	|| (i >= (int)states.size()))
			return;
		states.set(i, val);		
	}
	
	public SelectionList() {
		initLists();
	}

	public final int getValue(int i) {
		if ((i < 0)	|| (i >= (int)values.size()))
			return 0;
		boolean checked = (boolean)enabled.get(i);
		return (checked) ? (int)values.get(i) : 0;
	}	
	
	public final void setIndex(int _index) {
		index = _index;
	}
	
	public final int getIndex() {
		if (files.size() == 0)
			return 0;
		return index;
	}

	/* Joins the non-empty names of enabled items, each prefixed by ';'. */
	public final String joinEnabledNames() {
		String items="";
		for(int i=0; i < getNameSize(); i++) {
			if (!(boolean)enabled.get(i)) continue;
			String item = getName(i);
			if (item == null || item.length() == 0) continue;
			items += ";" + item;
		}
		return items;
	}
	
	public final String getCurrentFile() {
		if (files.size() == 0)
			return "";
		return (String)files.get(index);
	}
	
	public final void initLists() {
		names = new ArrayList();
		descriptions = new ArrayList();
		files = new ArrayList();
		values = new ArrayList();
		states = new ArrayList();
		enabled = new ArrayList();
	}

	public final boolean isEmpty2() {
		int xrefSize = getNameSize();
		if(xrefSize==0)
			return true;
		return false;
	}

	public final boolean hasBlankFile() {
		boolean found = false;
		for (int i = 0; i < files.size(); i++) {
			if (((String)files.get(i)).isEmpty()) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	public final boolean hasBlankName() {
		boolean found = false;
		for (int i = 0; i < names.size(); i++) {
			if (((String)names.get(i)).isEmpty()) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	public final boolean hasAnySelected() {
		int fSize = files.size();
		int nSize = names.size();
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

	public final String collectLines() {
		String lst = "";
		for(int i=0; i < names.size(); i++) {
			boolean isOn = (boolean)enabled.get(i); 
			if (!isOn) continue;
			String str = (String) names.get(i);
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
		return names.size();
	}
	
	public final String getFile(int index) {
		return (String)files.get(index);
	}
	
	public final String getName(int index) {
		return (String)names.get(index);
	}

	public final String getDescription(int index) {
		return (String)descriptions.get(index);
	}

	public final boolean isEnabled(int index) {
		return (boolean)enabled.get(index);
	}

	public final void addOrUpdate(String file, 
			String name, String desc, 
			boolean enabled2, boolean highlight, int value) {
		for (int i = 0; i < files.size(); i++) {
			String _file = (String)files.get(i);
			if (_file.equalsIgnoreCase(file)) {
				names.set(i, name);
				descriptions.set(i, desc);
				enabled.set(i, enabled2);
				if (highlight) 
					index=i;
				values.set(i, value);
				states.set(i, 1);
				return;
			}
		}
		files.add(file);
		names.add(name);
		descriptions.add(desc);
		enabled.add(enabled2);		
		if (highlight) 
			index=files.size()-1;
		values.add(value);
		states.add(1);
	}
}
