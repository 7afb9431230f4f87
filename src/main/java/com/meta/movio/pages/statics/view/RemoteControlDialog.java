package com.meta.movio.pages.statics.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.meta.movio.MovioActivity;
import com.meta.movio.controllers.OpenContentCmd;
import com.meta.movio.dialogs.AlertDialogFragment;
import com.meta.movio.dialogs.CallbackDialogInterface;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;
import it.evvobex.mvc.classes.GM_Notifier;
import it.evvobex.mvc.interfaces.GM_IContext;

public class RemoteControlDialog extends DialogFragment {

	// request code per la scansione del codice con google zxing
	/**
	 * The same key marks both the scan request sent in sendQrCodeReaderIntent and the only result
	 * that onActivityResult acts on; any other request code or a cancelled scan is ignored.
	 */
	private static final int REQUEST_CODE = 21312;

	public static final String TAG = RemoteControlDialog.class
			.getCanonicalName();

	// servizio con cui comunicare al coordinator di lanciare la pagina associata al codice
	private GM_Notifier gmNotifier;

	// componenti graphic della dialog
	private EditText edtCode; // testo inserito manualmente dall'utente
	private ViewGroup btnConferma;
	private ImageView qrcode; // img su cui cliccare per utilizzare la fotocamera e scansionare il codice

	private final String DIALOG_TAG = "error_dialgo"; // tag della dialog
														// di errore

	/**
	 * Crea, inizializza richiede il rendering e setta la logica da utilizzare
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.remote_control_dialog, null);
		ViewGroup contenitore = (ViewGroup) v.findViewById(R.id.contenitore);

		// Used to send the "open_content" request for a decoded code.
		gmNotifier = new GM_Notifier(
				(GM_IContext) getActivity().getApplication());

		// painting di mergin tra la parte grigia e quella colorata dell'immagine che sta come sfondo
		Bitmap b = Utils
				.paintOnImage(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.sfondo_qr_scala_grigi_crop),
						getResources()
								.getColor(
										R.color.remote_control_overlay_image_color));
		contenitore.setBackground(new BitmapDrawable(getResources(), b));

		qrcode = (ImageView) v.findViewById(R.id.qrcode);

		edtCode = (EditText) v.findViewById(R.id.edt_code);
		btnConferma = (ViewGroup) v.findViewById(R.id.bntConferma);

		ImageView icon = (ImageView) btnConferma.findViewById(R.id.icon);
		
		int color = getResources().getColor(
				R.color.dialog_telecomando_qrcode_send_color);
		icon.setImageDrawable(Utils.changeDrawableColor(color, getResources()
				.getDrawable(R.drawable.calendar_arrow_right)));
		qrcode.setImageDrawable(Utils.changeDrawableColor(color, getResources()
				.getDrawable(R.drawable.qrcode)));

		btnConferma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String code = edtCode.getEditableText().toString();
				if (code.length() == 0) { // codice vuoto?
					mostraDialogErrore(
							getString(R.string.dialog_qrcode_generic_error_title),
							getString(R.string.dialog_qrcode_empty_code_message),
							getString(R.string.dialog_qrcode_chiudi));
				} else { // codice non vuoto?
					interpretaCodice(code);
				}
			}
		});

		qrcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				sendQrCodeReaderIntent();
			}
		});

		// hide keyboard
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtCode.getWindowToken(), 0);

		// The title must be turned off before the dialog's content view is set, and DialogFragment
		// sets it only after onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		return v;

	}

	/**
	 * richiede l'avvio di Google ZXing
	 */
	private void sendQrCodeReaderIntent() {

		// "SCAN_MODE" limits the scanner to QR codes, and the decoded text comes back in the
		// "SCAN_RESULT" extra.
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		intent.putExtra("SAVE_HISTORY", false);
		startActivityForResult(intent, REQUEST_CODE);

	}

	/**
	 * la fotocamera ha ritornato un risultato, quindi processo l'intent e procedo con l'interpretazione del codice
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {

			// A missing extra gives null here, and interpretaCodice turns that into the
			// malformed-code error.
			String contents = data.getStringExtra("SCAN_RESULT");
			interpretaCodice(contents);

		}
	}

	/**
	 * interpreta la stringa identificativa, esegua controlli di validita',
	 * di consistenza e richiede la chiamata per l'apertura del contenuto
	 * @param codice
	 */
	private void interpretaCodice(String codice) {

		// Expected form is "...anything/app:type:id[:id2]". For "a/b/myapp:c:42" the text becomes
		// "myapp:c:42", with appName "myapp", type "c" and id "42". Too few ':' parts or a null
		// code throw, and the outer catch shows the malformed-code error.
		Log.i(TAG, "Codice da interpretare: " + codice);

		try {

			// determino la prima parte dopo l'ultimo '/'
			int lastIndex = codice.lastIndexOf("/");
			codice = codice.substring(lastIndex + 1, codice.length());

			// splitto per ':'
			String[] app_splitted = codice.split("/");
			String appName = codice.split(":")[0];
			String tipoCodice = codice.split(":")[1];

			// controllo che il codice sia per l'app che sto utilizzando
			String[] baseUrlSplitted = getString(R.string.database_update_baseurl).split("/");
			Log.i(TAG, "AppName: " + appName + " " + baseUrlSplitted[baseUrlSplitted.length-1]);
			
			// The code is accepted only if its app name equals the last '/' segment of
			// database_update_baseurl. For example, ".../myapp" accepts "myapp:...".
			if (!appName.equals(baseUrlSplitted[baseUrlSplitted.length-1])) {

				mostraDialogErrore(
						getString(R.string.dialog_qrcode_generic_error_title),
						getString(R.string.dialog_qrcode_wrong_app_error_message),
						getString(R.string.dialog_qrcode_chiudi));
				// This is the only error path that returns before dismiss(). This dialog then
				// stays open until the error dialog's positive click closes it.
				return;

			}

			// The type check ignores case, so "C" counts as "c". Any other type goes to the
			// metarealm branch.
			if (tipoCodice.toLowerCase().equals("c")) { // caso un link a contenuto

				// costruisco correttamente il linkurl di ricerca
				String code = codice.split(":")[2];
				String resolvedLink = null;
				// A lookup that throws is treated like one that finds nothing.
				try {
					resolvedLink = ((MovioActivity) getActivity())
							.resolveQRCode(code);
				} catch (Exception ex) {
					// resolvedLink resta null e l'errore viene mostrato sotto
				}

				if (resolvedLink == null) { // controllo su coerenza del linkUrl creato

					mostraDialogErrore(
							getString(R.string.dialog_qrcode_generic_error_title),
							getString(R.string.dialog_qrcode_element_not_found_error_message),
							getString(R.string.dialog_qrcode_chiudi));

				} else {

					// eseguo l'apertura del contenuto con le procedure classiche
					OpenContentCmd.OpenContentBody ocb = new OpenContentCmd.OpenContentBody();
					ocb.link = resolvedLink.trim();
					ocb.activity = (MovioActivity) getActivity();
					gmNotifier.send("open_content", ocb);

				}

			} else { // caso direttamente link a sotto gruppo (metarealm)

				// costruisco correttamente il linkurl di ricerca
				String codiceId = codice.split(":")[2] + ":"
						+ codice.split(":")[3];

				// eseguo l'apertura del contenuto con le procedure classiche
				OpenContentCmd.OpenContentBody ocb = new OpenContentCmd.OpenContentBody();
				ocb.link = codiceId.trim();
				ocb.activity = (MovioActivity) getActivity();

				gmNotifier.send("open_content", ocb);

			}

		} catch (Exception ex) {

			mostraDialogErrore(
					getString(R.string.dialog_qrcode_generic_error_title),
					getString(R.string.dialog_qrcode_malformed_code_error_message),
					getString(R.string.dialog_qrcode_chiudi));

		}

		// This runs after the content was opened, and also after a not-found or malformed-code
		// error.
		dismiss();

	}

	/**
	 * Utilizzata per mostrare un errore
	 * @param title titolo dell'errore
	 * @param message messaggio di errore
	 * @param buttonClose testo del bottone di chiusura
	 */
	private void mostraDialogErrore(String title, String message,
			String buttonClose) {

		// Only the close button has text; the other two button labels are empty.
		AlertDialogFragment fragment = AlertDialogFragment.getInstance(
				DIALOG_TAG, title, message, "", buttonClose, "", false, false);
		fragment.setCancelable(true);
		fragment.setCallback(new CallbackDialogInterface() {

			@Override
			public void doPositiveClick(String dialogTag) {
				// Closing the error also closes this dialog.
				dismiss();
			}

			@Override
			public void doNeutralClick(String dialogTag) {
			}

			@Override
			public void doNegativeClick(String dialogTag) {
			}
		});

		fragment.show(getActivity().getSupportFragmentManager(), DIALOG_TAG);
	}

}
