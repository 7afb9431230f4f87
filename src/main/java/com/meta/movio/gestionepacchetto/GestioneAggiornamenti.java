/*
 * Decides what follows an update check: download the package, ask the user, skip, or report an
 * error, and tells an InterfacciaDownloadPacchetto which one. The constructor notes whether the
 * package's config JSON file exists under the given path. controllaAggiornamento runs
 * ControllaAggiornamento only on Wi-Fi, and onRichiestaAggiornabilitaEnd chooses the outcome from
 * its result.
 */
package com.meta.movio.gestionepacchetto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.io.File;

public class GestioneAggiornamenti implements ControlloAggiornabilita {

	private final String TAG = GestioneAggiornamenti.class.getCanonicalName();


	private ProgressDialog progress;

	private InterfacciaDownloadPacchetto listener;
	private ControllaAggiornamento agg;

	private Activity context;

	private ControllaAggiornamento.RisultatoRichiesta parser;

	private ProgressDialog progressDialog;

	private boolean pacchettoNonPresente=false;

	public GestioneAggiornamenti(Activity context, InterfacciaDownloadPacchetto listener, String pacchetoPath){
		this.context = context;
		this.listener = listener;

		File dir = new File(pacchetoPath);
		File f = new File(dir, context.getString(R.string.database_config_json_filename));
		// A missing config file means no package is present. This flag changes the flag passed
		// with errors, and it makes any valid URL trigger a download without asking.
		pacchettoNonPresente=!f.exists();
	}

	public void controllaAggiornamento(){
		agg = new ControllaAggiornamento(context, this);
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Only a Wi-Fi connection counts. On mobile data or with no network, the check is not run
		// and the error path is taken.
		if (mWifi.isConnected())
			agg.execute();
		else {
			// The flag is true when a package already exists. The listener can then tell a failed
			// update check apart from having no package and no connection.
			boolean checkForExisting=true;
			if(pacchettoNonPresente)
				checkForExisting=false;

			listener.onDownloadError(checkForExisting); // se non avevamo il database no connection se invece c'era solo un errore di check aggiornabilitá
		}

	}

	private void chiediSeAggiornare() {
		Log.d(TAG, "Il database non \ufffd aggiornato, mi preparo ad aggiornarlo");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The dialog cannot be cancelled, so the user must press one of the two buttons and the
		// listener always hears back.
		builder.setMessage("Disponibile aggiornamento del catalogo, vuoi procedere al download?").setCancelable(false);
		builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				// parser holds the result stored by onRichiestaAggiornabilitaEnd before this
				// dialog was shown.
				listener.startDownload(parser);
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onDownloadNonRichiesto();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onRichiestaAggiornabilitaStart() {

	}

	@Override
	public void onRichiestaAggiornabilitaEnd(ControllaAggiornamento.RisultatoRichiesta risultato) {
		Log.i(TAG, "Risultato" + (risultato!=null ? risultato.toString():"null"));
		this.parser = risultato;
		// se vuoto
		if(risultato==null || risultato.getUrl()==null || risultato.getUrl().length()==0 || risultato.getUrl().equals("null")){
			boolean checkForExisting=true;
			if(pacchettoNonPresente)
				checkForExisting=false;

			listener.onDownloadError(checkForExisting); // se non avevamo il database no connection se invece c'era solo un errore di check aggiornabilitá
		} else if (this.pacchettoNonPresente && parser.getUrl() != null && parser.getUrl().length() > 0 ){
			// se non c'era il pacchetto avvia il download
			listener.startDownload(parser);
		}	else if(parser.needUpdate()){
			// se richiesto l'update

			chiediSeAggiornare();
		} else {
			// se non richiesto l'aggiornamento
			listener.onDownloadNonRichiesto();
		}
	}
}
