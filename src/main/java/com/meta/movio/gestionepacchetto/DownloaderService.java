/*
 * A bound foreground service that downloads a package file on a background thread. It unzips the
 * file when the URL ends in .zip or .rar, copies the bundled "web" asset folder into the
 * destination, and reports each stage to one listener. Clients bind, obtain the service through
 * LocalBinder, set a listener with addListener and then call startDownload. All listener callbacks
 * run on the download thread, not on the main thread.
 */
package com.meta.movio.gestionepacchetto;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloaderService extends Service {

	private final String TAG = DownloaderService.class.getCanonicalName();
	
	/**
	 * Only one listener is held: addListener replaces any previous one, and every segnala method
	 * skips the call when it is null.
	 */
	private DatabaseDownloadListener listener;
	private NotificationManager mNM;

	// Unique Identification Number for the Notification.
	// We use it on Notification start, and to cancel it.

	private int NOTIFICATION_FOREGROUND = 10;
	/**
	 * The foreground id is used from onCreate onward. The base id marks the download notification,
	 * which is cancelled when a download succeeds and again in onDestroy.
	 */
	private int NOTIFICATION_BASE = 100;

	// This is the object that receives interactions from clients.
	private final IBinder mBinder = new LocalBinder();

	private Decompress unzip;
	/**
	 * Written by startDownload and read later by the download thread for the asset copy. Another
	 * startDownload call made before that point overwrites it.
	 */
	private String fileDestPath;


	public void addListener(DatabaseDownloadListener newListener){
		this.listener = newListener;
	}
	public void removeListener(){
		this.listener = null;
	}

	private void segnalaOnDownloadStart(){
		if(this.listener != null)
			this.listener.onDownloadStart();
	}

	private void segnalaOnDownloadEnd(){
		if(this.listener != null)
			this.listener.onDownloadEnd();
	}

	private void segnalaStartDecompress(){
		if(this.listener != null)
			this.listener.onStartDecompress();
	}
	
	private void segnalaOnDownloadProgress(long downloaded, long total){
		if(this.listener != null)
			this.listener.onDownloadProgress(downloaded, total);
	}

	/**
	 * Class for clients to access.  Because we know this service always
	 * runs in the same process as its clients, we don't need to deal with
	 * IPC.
	 */
	public class LocalBinder extends Binder {
		public DownloaderService getService() {
			return DownloaderService.this;
		}
	}



	@Override
	public void onCreate() {
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Notification note = new Notification();
		// startForeground keeps the service running in the foreground for as long as it exists.
		startForeground(NOTIFICATION_FOREGROUND, note);
	}

	/**
	 * Lancia il download in un thread separato (da utilizzare dopo aver posto un listener con addListener)
	 * @param fileUrl url da cui scaricare il pacchetto
	 * @param fileDest percorso dove salvare il pacchetto
	 * **/
	public void startDownload(String fileUrl, String fileDest) {
		this.fileDestPath = fileDest;

		// Each call starts its own thread; calls are not queued behind one another.
		Thread t = new Thread(new AvviaDownload(fileUrl, fileDest));
		t.start();
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("LocalService", "Received start id " + startId + ": " + intent);
		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}



	@Override
	public void onDestroy() {

		// Cancel the persistent notification.
		mNM.cancel(NOTIFICATION_FOREGROUND);
		mNM.cancel(NOTIFICATION_BASE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}


	/**
	 * Classe che avvia il download in un thread
	 */
	private class AvviaDownload implements Runnable {

		private String fileUrl;
		private String fileDest;
		public AvviaDownload(String fileUrl, String fileDest){
			this.fileDest=fileDest;
			this.fileUrl=fileUrl;
		}

		@Override
		public void run() {		
			downloadFile(fileUrl,fileDest);
		}


	}

	private void showNotification() {
		CharSequence text = "Aggiornamento in download..";

		// Set the icon, scrolling text and timestamp
		Notification notification = new Notification(R.drawable.av_download, text,
				System.currentTimeMillis());

		// The PendingIntent attached to the notification
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, DownloaderService.class), 0);

		// Set the info for the views that show in the notification panel.
		notification.setLatestEventInfo(this, getText(R.string.notification_download_title),
				getText(R.string.notification_download_db), contentIntent);

		// Send the notification.
		mNM.notify(NOTIFICATION_BASE, notification);
	}

	private void downloadFile(String fileUrl, String fileDest) {

		Log.i(TAG, "downloadFile() from: "+fileUrl+", to:"+fileDest);

		boolean zipFile=false;
		
		// scarica su file temp
		File dest;
		// An archive is recognised only by the URL suffix, and a .rar file is also read as a zip.
		// Archives go to temp.zip in the app's files directory, while any other file is written
		// straight to fileDest.
		if(fileUrl.endsWith(".zip") || fileUrl.endsWith(".rar")){
			zipFile=true;
			dest = new File(this.getFilesDir(), "temp.zip");
		} else {
			dest = new File(fileDest);
		}

		try {

			// se già esiste la cartella la elimina
			File old = new File(fileDest);
			if(old.exists())
				deleteRecursive(old);

			segnalaOnDownloadStart();

			// notifica l'inizio del download
			showNotification();
			int count;

			// avvia download
			URL url = new URL(fileUrl);
			URLConnection connection = url.openConnection();
			// getContentLength returns -1 when the server sends no length, and that value is
			// passed to listeners as the total.
			int file_size = connection.getContentLength();
			InputStream input = url.openStream();
			OutputStream output = new FileOutputStream(dest);

			try {
				byte data[] = new byte[1024];
				long total = 0;
				// Progress is reported after each read of up to 1 KB and before that chunk is
				// written. For example, after three full reads the listener receives 3072.
				while ((count = input.read(data)) != -1) {
					total += count;
					
					// notifica download in corso
					 segnalaOnDownloadProgress(total,file_size);
					 
					output.write(data, 0, count);
				}

				output.flush();
			} finally {
				// Both streams are closed even when copying fails, and the exception still reaches
				// the outer catch.
				output.close();
				input.close();
			}

			// Estrai zip
			if(zipFile){
				segnalaStartDecompress();
				unzip = new Decompress(new FileInputStream(dest), fileDest);
				unzip.unzip();				
				// The temporary archive is deleted only after extraction has finished without an
				// exception.
				dest.delete();
			}
			
			// copia la cartella web predefinita sul sistema di persistenza (se necessario)
			Utils.copyAssetFolder(getAssets(), "web", fileDestPath);
			
			segnalaOnDownloadEnd();
			mNM.cancel(NOTIFICATION_BASE);
		} catch (Exception e) {
			Log.e(TAG, "Download fallito", e);
			if(listener != null)
				listener.onDownloadError(e);
		}
	}
	
	/**
	 * Children are deleted before their parent, because File.delete only removes empty
	 * directories.
	 */
	private void deleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            deleteRecursive(child);

	    fileOrDirectory.delete();
	}
}
