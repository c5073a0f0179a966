/*
 * Serializable holder for a count string and a list of MenuInfo entries, with plain getters and
 * setters.
 */
package com.mellatro.model;

import java.io.Serializable;
import java.util.List;

public class RootMenu implements Serializable  {
private static final long serialVersionUID = 2268525299276071834L;
	String Count;
	List<MenuInfo> Entry;
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public List<MenuInfo> getEntry() {
		return Entry;
	}
	public void setEntry(List<MenuInfo> entry) {
		Entry = entry;
	}
}
