/*
 * Kinds of exhibition subpage; ExibitionPageAdapter maps each to a fragment.
 */
package com.meta.movio.pages.dynamics.exibithion.view;

public enum SUBPAGE_TYPE {
	intro,
	contatti,
	crediti,
	mappa,
	prenotazioni
}
