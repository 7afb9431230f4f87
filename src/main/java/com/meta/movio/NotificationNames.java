/*
 * String names of the notifications that MovioApplication maps to command classes.
 */
package com.meta.movio;

public class NotificationNames {

	
	public static final String STARTUP = "startup";
	public static final String VIEW_BOOKMARKS = "view_bookmarks";
	public static final String OPEN_CONTENT = "open_content";
	
	/**
	 * The value is "update_content", not the constant's name.
	 */
	public static final String MENU_ITEM_SELECTED = "update_content";
	

}
