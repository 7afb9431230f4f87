/*
 * Callbacks from ControllaAggiornamento when the check starts and when its result is ready.
 */
package com.meta.movio.gestionepacchetto;

public interface ControlloAggiornabilita {
	void onRichiestaAggiornabilitaStart();
	void onRichiestaAggiornabilitaEnd(ControllaAggiornamento.RisultatoRichiesta risultato);
}
