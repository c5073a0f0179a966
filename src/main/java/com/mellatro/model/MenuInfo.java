/*
 * A serializable menu item entry with no fields besides serialVersionUID.
 */
package com.mellatro.model;

import java.io.Serializable;

/**
 * 菜单项（RootMenu、SideMenu 的条目）
 */
public class MenuInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
