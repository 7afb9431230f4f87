/*
 * Receives the decisions of GestioneAggiornamenti: download with the check result, no download
 * needed, or failure with a flag that is true when a package already existed.
 */
package com.meta.movio.gestionepacchetto;

public interface InterfacciaDownloadPacchetto {
	public void onDownloadNonRichiesto();
	public void startDownload(ControllaAggiornamento.RisultatoRichiesta risultato);
	public void onDownloadError(boolean avisoDownloadNonAvvenuto);
}
