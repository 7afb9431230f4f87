/*
 * Runs the startup screen: it builds the content folder path, starts an update check through
 * GestioneAggiornamenti, and receives its outcome through this fragment's callbacks. When a
 * download is needed, startDownload passes the URL to the bound DownloaderService, whose start,
 * progress, decompress, end and error callbacks update the progress views and save the timestamp
 * and check URL. The no-download path, a present-package error and a completed download all post
 * the same Runnable after one second. That Runnable either sends "startup" or reads the
 * configuration JSON to choose a language. The service is bound in onResume and unbound in
 * onDestroy, and downloadInAttesa keeps a request that arrives before the connection.
 */
package com.meta.movio.splashscreen.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meta.movio.database.DatabaseLanguage;
import com.meta.movio.dialogs.AlertDialogFragment;
import com.meta.movio.dialogs.CallbackDialogInterface;
import com.meta.movio.gestionepacchetto.ControllaAggiornamento;
import com.meta.movio.gestionepacchetto.DatabaseDownloadListener;
import com.meta.movio.gestionepacchetto.DownloaderService;
import com.meta.movio.gestionepacchetto.GestioneAggiornamenti;
import com.meta.movio.gestionepacchetto.InterfacciaDownloadPacchetto;
import com.meta.movio.shared.PacchettoSharedPreference;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;
import it.evvobex.mvc.classes.GM_Notifier;
import it.evvobex.mvc.interfaces.GM_IContext;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Splashcreen. Si occupa di fare il download del contenuto e di chiedere all'utente di scegliere
 * la lingua nel caso in cui il pacchetto è multilingua.
 *
 */
public class SplashScreenFragment extends Fragment implements InterfacciaDownloadPacchetto, DatabaseDownloadListener, LanguageSelectionDialog.SelezioneLinguaInterface {
    private static final String TAG = SplashScreenFragment.class.getCanonicalName();

    /**
     * Ritardo da infliggere nel lancio dell'applicazione
     */
    private static final long SPLASHSCREEN_DURATION = 1 * 1000;

    private static final String DIALOG_TAG = "dialog";

    private DownloaderService mBoundService;

    private LanguageSelectionDialog dialog;

    private GM_Notifier notifier;

    private GestioneAggiornamenti gestioneAgg;


    /**
     * Contiene l'indirizzo fisico del package
     */
    private String pacchettoPath;

    /**
     * Handler usato per ritardare l'esecuzione di un metodo
     */
    private Handler handler = new Handler();

    /**
     * Last-update value from the pending request, kept as a string and saved in onDownloadEnd.
     */
    private String timestamp;
    /**
     * Se vero chiede la lingua anche se ne è già stata salvata una
     */
    private boolean forceLanguageSelection = false;


    /**
     * Set to true as soon as bindService is requested, not when the connection arrives.
     */
    private boolean mIsBound;

    /**
     * Request received while mBoundService was still null; it is started in onServiceConnected,
     * otherwise null.
     */
    private ControllaAggiornamento.RisultatoRichiesta downloadInAttesa;


    private ProgressBar progress;
    private TextView progressText;
    private ViewGroup cntProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Used by goToHome to send the "startup" notification.
        notifier = new GM_Notifier((GM_IContext) getActivity().getApplication());
        // Cartella principale per i componenti dell'applicazione
        pacchettoPath = getActivity().getFilesDir().getAbsolutePath()
                + File.separator
                + getString(R.string.content_main_folder)
                + File.separator;

        // This fragment is passed in to receive the update-check callbacks, so pacchettoPath must
        // already be built here.
        gestioneAgg = new GestioneAggiornamenti(getActivity(),this,pacchettoPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.splashscreen_fragment, container, false);
        progress = (ProgressBar) layout.findViewById(R.id.progress);
        progressText = (TextView) layout.findViewById(R.id.progress_txt);
        cntProgress = (ViewGroup) layout.findViewById(R.id.cnt_progress);


        // The check restarts each time the view is created; its result arrives later through the
        // callbacks below.
        gestioneAgg.controllaAggiornamento();

        return layout;
    }


    /**
     * Empty until startDownload runs; saved as the check URL in onDownloadEnd.
     */
    private String nextUpdateUrl = "";

    /**
     * Used only as a Runnable posted to handler and never started, so launch() runs on the
     * handler's thread. Its state stays NEW, which onDestroy relies on.
     */
    private Thread thread = new Thread(new Runnable() {

        @Override
        public void run() {
            launch();
        }
    });


    /**
     * Lanciato dopo la verifica del pacchetto, qui si controlla se è già stata scelta una lingua.
     * Se sì si prosegue verso la home, altrimenti si chiede all'utente di scegliere la lingua.
     */
    private void launch() {
        // Se abbiamo già una lingua salvata
        if (PacchettoSharedPreference.getDatabaseInformation(getActivity()) != null && !forceLanguageSelection)
            goToHome();
        else
        // Nessuna lingua salvata, ne chiedo la scelta
        {


            // Reached when no language information is saved or when forceLanguageSelection is
            // true.
            languageSelection();
        }


    }



    private void goToHome()
    {
        notifier.send("startup",getActivity());
    }


    private void languageSelection() {
        // The configuration file sits directly under pacchettoPath.
        File f = new File(pacchettoPath + getString(R.string.database_config_json_filename));

        // When the file is absent only a log entry is written; neither a dialog nor the home
        // screen follows.
        if (!f.exists())
            Log.e(TAG, "Impossibile leggere il file di configurazione, il file non esiste");
        else {
            try {
                String jsonString = Utils.getStringFromFile(f.getAbsolutePath());

                // The file is a JSON array of strings, and each string is parsed by
                // DatabaseLanguage.
                JSONArray languages = new JSONArray(jsonString);

                ArrayList<DatabaseLanguage> lingue = new ArrayList<DatabaseLanguage>();

                for (int i = 0; i < languages.length(); i++) {
                    // A bad entry is logged and skipped, so the other languages still load.
                    try {
                        DatabaseLanguage lingua = new DatabaseLanguage(languages.getString(i));
                        lingue.add(lingua);
                    } catch (JSONException jsone) {
                        Log.e(TAG, "Impossibile parsare il json", jsone);
                    }
                }

                // With three entries the dialog is shown, with one the language is chosen
                // directly, and with none the blocking error dialog appears.
                if (lingue.size() > 0) {
                    if (lingue.size() > 1) {
                        // Più lingue disponibili: lascio scegliere all'utente
                        dialog = LanguageSelectionDialog.makeInstance(lingue);
                        dialog.setListener(this);
                        // The dialog cannot be dismissed, so the user's pick reaches
                        // onLinguaScelta through setListener(this).
                        dialog.setCancelable(false);
                        dialog.show(getChildFragmentManager(), DIALOG_TAG);
                    } else {
                        onLinguaScelta(lingue.get(0));
                    }
                } else
                    onDownloadError(false);
            } catch (Exception e) {
                // Any read or parse failure is treated as a missing package.
                onDownloadError(false);
                Log.e(TAG, "Impossibile leggere il file di configurazione", e);
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();

        // Rebinds only when no bind has been requested, so repeated resumes do not stack
        // connections.
        if (!mIsBound)
            doBindService();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        doUnbindService();

        // Because the Runnable was never started, this check holds, and a pending delayed launch
        // is cancelled so it cannot run after the fragment is gone.
        if (thread != null && thread.getState().equals(Thread.State.NEW))
            handler.removeCallbacks(thread);
    }


    @Override
    public void onDownloadNonRichiesto() {

        Log.i(TAG, "onDownloadNonRichiesto()");
        // No download is needed, so the app launches after the one-second delay.
        handler.postDelayed(thread, SPLASHSCREEN_DURATION);
    }

    @Override
    public void onDownloadError(boolean isPacchettoPresente) {
        Log.w(TAG, "onDownloadError()");

        // True means an existing package can still be used; false shows a dialog that cannot be
        // cancelled.
        if (isPacchettoPresente)
            //  Lo lancia con un po di ritardo
            handler.postDelayed(thread, SPLASHSCREEN_DURATION);
        else {
            AlertDialogFragment fr = AlertDialogFragment.getInstance("dialog",
                    getString(R.string.dialog_download_pacchetto_fallito_title),
                    getString(R.string.dialog_download_pacchetto_fallito_message),
                    "",
                    getString(R.string.dialog_download_pacchetto_fallito_chiudi),
                    "",
                    false,
                    false);
            fr.setCancelable(false);
            // Only the positive action does something: it closes the activity. The neutral and
            // negative actions are empty.
            fr.setCallback(new CallbackDialogInterface() {
                @Override
                public void doPositiveClick(String tag) {
                    getActivity().finish();
                }

                @Override
                public void doNeutralClick(String tag) {

                }

                @Override
                public void doNegativeClick(String tag) {

                }
            });
            fr.show(getActivity().getSupportFragmentManager(), "dialog");


        }
    }

    @Override
    public void onDownloadStart() {
        Log.i(TAG, "onDownloadStart()");

        // Download callbacks may arrive off the UI thread, so view changes are posted to it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cntProgress.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onDownloadEnd() {
        Log.i(TAG, "onDownloadEnd()");
        // Timestamp and check URL are persisted only once a download completes.
        PacchettoSharedPreference.saveLastUpdate(getActivity(), timestamp);
        PacchettoSharedPreference.saveCheckUrl(getActivity(), nextUpdateUrl);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cntProgress.setVisibility(View.GONE);
                // Posted from the UI thread, so the launch follows the hidden progress box.
                handler.postDelayed(thread, SPLASHSCREEN_DURATION);
            }
        });
    }


    @Override
    public void onDownloadProgress(final long progresso, final long total) {


        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Worked example: progresso 25,000,000 and total 100,000,000 give 0.25 × 100 = 25.
                // With total 0, float division yields NaN, which casts to 0, or Infinity, which
                // casts to Integer.MAX_VALUE.
                int drawPercentage = ((int)((float)progresso / (float)total * 100));

                progress.setMax(100);
                progress.setProgress(drawPercentage);
                progress.setIndeterminate(false);
                // Uses decimal megabytes and truncates, so 25,600,000 bytes show as 25MB.
                int totaleMB = (int) ((total / 1000l) / 1000l);
                int progressoMB = (int) ((progresso / 1000l) / 1000l);
                progressText.setText( getResources().getString(R.string.dialog_download_incorso)
                        + "\n" + progressoMB + "MB /" + totaleMB + "MB");

            }
        });
    }


    private ServiceConnection mConnection = new ServiceConnection() {


        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The cast assumes the in-process binder returned by DownloaderService.
            mBoundService = ((DownloaderService.LocalBinder) service).getService();
            // From here on the service reports download events to this fragment.
            mBoundService.addListener(SplashScreenFragment.this);
            // A download asked for before the service was connected starts now.
            if (downloadInAttesa != null)
                startDownload(downloadInAttesa);
        }

        public void onServiceDisconnected(ComponentName className) {
            // Clears the listener before dropping the reference; mBoundService becomes null, so
            // later startDownload calls wait in downloadInAttesa.
            mBoundService.removeListener();
            mBoundService = null;
        }
    };

    void doBindService() {
        // BIND_AUTO_CREATE creates the service if it is not running; the connection arrives later
        // in mConnection.
        getActivity().bindService(new Intent(getActivity(), DownloaderService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    void doUnbindService() {
        // Guarded so onDestroy does not unbind a connection that was never requested.
        if (mIsBound) {
            getActivity().unbindService(mConnection);
            mIsBound = false;
        }
    }

    @Override
    public void startDownload(ControllaAggiornamento.RisultatoRichiesta risultato) {
        // Stored before the service check, so the values are ready for onDownloadEnd on either
        // path.
        timestamp = "" + risultato.getLastUpdated();
        nextUpdateUrl = risultato.getCheckUpdatedUrl();

        // If the service is not connected yet, the download starts when it connects.
        downloadInAttesa = mBoundService == null ? risultato : null;
        // With no service yet, the request waits in downloadInAttesa until onServiceConnected.
        if (mBoundService != null)
            mBoundService.startDownload(risultato.getUrl(), pacchettoPath);

    }



    @Override
    public void onLinguaScelta(DatabaseLanguage lingua) {
        // Once saved, later runs of launch() go straight home unless forceLanguageSelection is
        // set.
        PacchettoSharedPreference.saveDatabaseInformation(getActivity(), lingua);

        goToHome();
    }

    @Override
    public void onDownloadError(Exception ex) {
        // Every download exception is treated as a missing package, so the user gets the closing
        // dialog.
        onDownloadError(false);
    }

    @Override
    public void onStartDecompress() {
        Log.i(TAG, "onStartDecompress()");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the megabyte counter with the decompression message; the progress box
                // stays visible until onDownloadEnd.
                progressText.setText(getString(R.string.dialog_decompressione));
            }
        });

    }}
