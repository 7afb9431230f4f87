/*
 * An AsyncTask that asks the update server whether a newer package is available. The constructor
 * builds the check URL from the check URL and last-update timestamp stored in shared preferences,
 * falling back to resource strings. onPreExecute shows a progress dialog and notifies the
 * listener, and doInBackground fills a RisultatoRichiesta through a GET request and a JSON parse.
 * onPostExecute then dismisses the dialog and hands that result to the listener.
 */
package com.meta.movio.gestionepacchetto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.meta.movio.shared.PacchettoSharedPreference;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ControllaAggiornamento extends AsyncTask<Void, Void, Void> {

	private static final String TAG = ControllaAggiornamento.class.getCanonicalName();

	private String database_url_check="";

	private Activity context;
	private ProgressDialog progressDialog;
	private ControlloAggiornabilita listener;

	private RisultatoRichiesta parser;

	public ControllaAggiornamento(Activity context, ControlloAggiornabilita listener) {
		this.context = context;
		this.listener = listener;

		String timestamp = PacchettoSharedPreference.getLastUpdate(context);
		String url = PacchettoSharedPreference.getCheckUrl(context);

		// If either stored value is missing, the URL built from resources is used. A stored check
		// URL is therefore ignored whenever no timestamp is saved.
		if(url == null || timestamp == null){
			url = context.getResources().getString(R.string.database_update_baseurl) + context.getResources().getString(R.string.database_update_url_check);
		}

		if(timestamp == null)
			// se non abbiamo aggiornamenti precedenti usiamo come timestamp 0
			timestamp = "0";


		// costruiamo l'url di check per il server di update
		this.database_url_check = url + "?timestamp="+timestamp;
		// Example: a stored URL "u" with timestamp "1400" gives "u?timestamp=1400", and with no
		// stored values it gives the resource URL plus "?timestamp=0".
		Log.i(TAG, "urlCHeck: "+database_url_check);



	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Controllo aggiornabilit\ufffd in corso...");
		progressDialog.show();
		listener.onRichiestaAggiornabilitaStart();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The result object is always created, so the listener never receives null from this task.
		// If the request or the JSON parse fails, its fields keep their Java defaults: updated
		// false, lastUpdated 0, and null URLs.
		parser = new RisultatoRichiesta();
		parser.readJsonFromUrl();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if(progressDialog != null)
			progressDialog.dismiss();
		listener.onRichiestaAggiornabilitaEnd(parser);
	}



	/**
	 * Non-static inner class, so readJsonFromUrl can read database_url_check from the enclosing
	 * task.
	 */
	public class RisultatoRichiesta {
		private static final String TAG_UPDATED = "updated";
		private static final String TAG_LAST_UPDATED = "lastUpdate";
		private static final String TAG_URL = "url";
		private static final String TAG_CHECK_URL = "checkUpdateUrl";

		private boolean updated;
		private int lastUpdated;
		private String url;
		private String checkUpdatedUrl;

		public boolean needUpdate() {
			return updated;
		}

		public int getLastUpdated() {
			return lastUpdated;
		}

		public String getUrl() {
			return url;
		}

		public String getCheckUpdatedUrl() {
			return checkUpdatedUrl;
		}

		@Override
		public String toString() {
			return "RisultatoRichiesta [updated=" + updated + ", lastUpdated=" + lastUpdated + ", url=" + url + "]";
		}

		/**
		 * Each field is read in its own try block. A missing or wrongly typed field gets a
		 * fallback ("" for strings, false, 0) without affecting the others. If the body is not a
		 * JSON object at all, no field is assigned.
		 */
		public void readJsonFromUrl() {
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(new HttpGet(database_url_check)); // Send GET-Request
				StatusLine statusLine = response.getStatusLine();
				if(statusLine.getStatusCode() == HttpStatus.SC_OK){
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					// ByteArrayOutputStream.toString decodes the bytes with the platform default
					// charset.
					String responseString = out.toString();				

					JSONObject jObject = new JSONObject(responseString);


					// controllo gli elementi che possono essere nulli

					try{
						updated=jObject.getBoolean(TAG_UPDATED);
					} catch (JSONException e){
						updated=false;
					}

					try{
						lastUpdated=jObject.getInt(TAG_LAST_UPDATED);
					} catch (JSONException e){
						lastUpdated=0;
					}

					try{
						url=jObject.getString(TAG_URL);
					} catch (JSONException e){
						url="";
					}

					try{
						checkUpdatedUrl=jObject.getString(TAG_CHECK_URL);
					} catch (JSONException e){
						checkUpdatedUrl="";
					}



				} else {
					response.getEntity().getContent().close();
					// The exception is thrown only to reach the shared catch below, which logs it
					// and leaves the fields unset.
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (ClientProtocolException e) {
				Log.e(TAG, "Errore controllo aggiornabilit\ufffd", e);
			} catch (IOException e) {
				Log.e(TAG, "Errore controllo aggiornabilit\ufffd", e);
			} catch (JSONException e) {
				Log.e(TAG, "Errore controllo aggiornabilit\ufffd", e);
			}
		}


	}

}
