/*
 * Mutable title and link pair that the hot-list XML handler fills one setter at a time.
 */
package com.mellatro.entity;

/**
 * 热点（hot.xml 中的一条 item）
 */
public class HotEntity {
	private String title;
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
