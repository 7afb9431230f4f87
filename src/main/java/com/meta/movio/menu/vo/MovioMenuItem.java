/*
 * Plain value for one menu tree entry, holding content type, menu id, title and node path, all set
 * once by the constructor and read through getters.
 */
package com.meta.movio.menu.vo;

import com.meta.movio.pages.common.dynamics.ContentTypes;

import java.util.ArrayList;

public class MovioMenuItem {

	private ContentTypes contentType;
	private int menuId;
	private String title;
	/**
	 * The list is stored and returned as the same reference, so a change made by any caller is
	 * seen by every holder of this item.
	 */
	private ArrayList<Integer> nodePath;

	public MovioMenuItem(ContentTypes contentType, int menuId, String title, ArrayList<Integer> nodePath) {
		this.contentType = contentType;
		this.menuId = menuId;
		this.title = title;
		this.nodePath = nodePath;
	}

	public ContentTypes getContentType() {
		return this.contentType;
	}
	
	public int getMenuId(){
		return this.menuId;
	}

	public String getTitle() {
		return this.title;
	}
	
	public ArrayList<Integer> getNodePath(){
		return this.nodePath;
	}

}
