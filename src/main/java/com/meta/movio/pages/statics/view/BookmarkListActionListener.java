package com.meta.movio.pages.statics.view;

/**
 * interfaccia di comunicazione attraverso la quale i componenti lista segnalano agli altri componenti dell'interfaccia
 * lo spegnersi della lista
 *
 */
public interface BookmarkListActionListener {

	/**
	 * invocato quando la lista è vuota, ovvero non ci sono più elmenti da visualizzare
	 */
	public abstract void onListEmpty();

	/**
	 * invocato quando un bookmark viene aperto
	 */
	public abstract void onBookmarkOpen();

	
}
