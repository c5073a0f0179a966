/*
 * Plain holder for a count string and two MenuInfo lists, entry and level, with getters and
 * setters; unlike RootMenu it does not implement Serializable.
 */
package com.mellatro.model;

import java.util.List;

public class SideMenu {

	String count;
	List<MenuInfo> Entry;
	List<MenuInfo> level;
	
	public List<MenuInfo> getLevel() {
		return level;
	}
	
	public void setLevel(List<MenuInfo> level) {
		this.level = level;
	}
	
	public String getCount() {
		return count;
	}
	
	public void setCount(String Count) {
		this.count = Count;
	}
	
	public List<MenuInfo> getEntry() {
		return Entry;
	}
	
	public void setEntry(List<MenuInfo> entry) {
		this.Entry = entry;
	}
	
}
