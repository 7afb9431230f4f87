/*
 * Booking form for the exhibition. The fragment loads the VO the same way the other exhibition
 * pages do. On send, it builds an ACTION_SEND email to the VO's address, with the subject made
 * from surname and name and the body from the message and the sender's email, both through string
 * resources. The email goes through a chooser, so the app itself neither checks the fields nor
 * sends anything; the chosen mail client does.
 */
package com.meta.movio.pages.dynamics.exibithion.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meta.movio.pages.vo.ExibithionPageVO;

import it.evvobex.movio.greek_coins.R;

public class ExibitionPrenotazioniFragment extends Fragment {

	private ExibithionPageVO exibithionPageVO;
	private static final String TAG = ExibitionPrenotazioniFragment.class.getCanonicalName();
	public static String CONTENT_KEYWORD = "content";

	public static ExibitionPrenotazioniFragment getInstance(ExibithionPageVO exibithionPageVO) {
		final Bundle b = new Bundle();
		b.putParcelable(CONTENT_KEYWORD, exibithionPageVO);
		final ExibitionPrenotazioniFragment myFragment = new ExibitionPrenotazioniFragment();
		myFragment.setArguments(b);
		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			exibithionPageVO = savedInstanceState.getParcelable(CONTENT_KEYWORD);
		} else if (getArguments().containsKey(CONTENT_KEYWORD)) {
			exibithionPageVO = getArguments().getParcelable(CONTENT_KEYWORD);
		}

		final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.exibithion_prenotazioni_fragment, container, false);

		// The fields are read when the button is clicked, so the email uses whatever has been
		// typed by then.
		final View btnSend = layout.findViewById(R.id.btn_send);
		final EditText edtNome  = (EditText) layout.findViewById(R.id.edt_name);
		final EditText edtCognome = (EditText) layout.findViewById(R.id.edt_cognome);
		final EditText edtEmal = (EditText) layout.findViewById(R.id.edt_email);
		final EditText edtMessaggio = (EditText) layout.findViewById(R.id.edt_messaggio);

		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    final Intent email = new Intent(Intent.ACTION_SEND);
			    // EXTRA_EMAIL takes an array of recipients; here it has the single address from
			    // the VO.
			    email.putExtra(Intent.EXTRA_EMAIL, new String[]{exibithionPageVO.getEmail()});
			    // The resource's first format argument gets surname, a space, then name; for
			    // example, surname "Smith" and name "Ann" give "Smith Ann".
			    email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject, edtCognome.getText().toString()+" "+edtNome.getText().toString()));
			    // The message goes in as the first format argument and the typed email address as
			    // the second.
			    email.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_messagge, edtMessaggio.getText().toString(), edtEmal.getText().toString()));
			    // This MIME type narrows the chooser mostly to email apps.
			    email.setType("message/rfc822");

			    // The chooser shows the app picker every time instead of using a saved default.
			    startActivity(Intent.createChooser(email, "Choose an Email client :"));
			}
		});

		return layout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState); 
		// Same key that onCreateView reads back first.
		outState.putParcelable(CONTENT_KEYWORD, exibithionPageVO);
	}
}
