/*
 * Value object for one back-stack entry: a document id, a menu id, whether the page came from the
 * menu, and an optional type with parameters. Only search pages set the type, which stays null
 * otherwise. For search pages, params holds the query string that ComportamentoSequenziale casts
 * back when running the search again.
 */
package com.meta.movio.shared;

public class ContentBackstackItem {

	public enum EXTERNAL_CONTENT_TYPE{
		SEARCH_PAGE;
	}
	
	public int getDocumentId() {
		return documentId;
	}

	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	private int documentId;
	private int menuId;
	private boolean fromMenu;
	private Object params;
	private EXTERNAL_CONTENT_TYPE tipo;
	
	
	public ContentBackstackItem(int documentId, int menuId, boolean fromMenu) {
		super();
		this.documentId = documentId;
		this.menuId = menuId;
		this.fromMenu = fromMenu;
	}

	
	public boolean isFromMenu() {
		return fromMenu;
	}



	public Object getParams() {
		return params;
	}


	public void setParams(Object params) {
		this.params = params;
	}


	@Override
	public String toString() {
		return "ContentBackstackItem [documentId=" + documentId + ", menuId="
				+ menuId + ", fromMenu=" + fromMenu + ", params=" + params
				+ ", tipo="+tipo+"]";
	}


	public EXTERNAL_CONTENT_TYPE getTipo() {
		return tipo;
	}


	public void setTipo(EXTERNAL_CONTENT_TYPE tipo) {
		this.tipo = tipo;
	}
	
}
