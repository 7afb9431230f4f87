package com.meta.movio.pages.statics;

/**
 * Renaming a constant changes what name() and valueOf() return for it.
 */
public enum StaticMenuTypes {
	/* Enumerazione dei possibili tipi di menu statici
	 */
	
	BOOKMARKS,
	RECENTI,
	TELECOMANDO, 
	INFORMAZIONI;

}
