/*
 * Receives DownloaderService events: download start, byte progress, end, failure and the start of
 * extraction.
 */
package com.meta.movio.gestionepacchetto;

public interface DatabaseDownloadListener {
	public void onDownloadStart();
	public void onDownloadEnd();
	public void onDownloadProgress(long downloaded, long total);
	public void onDownloadError(Exception e);

	public void onStartDecompress();
}
