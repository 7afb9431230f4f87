package com.meta.movio.pages.statics.recenti;

/**
 * interfaccia di comunicazione attraverso la quale i componenti lista segnalano agli altri componenti dell'interfaccia
 * lo spegnersi della lista
 *
 */
public interface RecentiClickInterface {

	/**
	 * invocato quando un elemento della lista viene selezionato
	 */
	public abstract void onRecentiClick();

	
}
