/*
 * Shows the stored recent entries in a title-less dialog, backed by a RecentiAdapter that both
 * draws the rows and handles clicks on them. The list is read from GestoreRecenti in onCreate,
 * before onCreateView hands it to the adapter. Opening an entry dismisses the dialog through
 * recentiClickListener, and btn_modifica clears the stored entries and shows the empty message.
 */
package com.meta.movio.pages.statics.recenti;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meta.movio.MovioActivity;
import com.meta.movio.shared.GestoreRecenti;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class RecentiDialogFragment extends DialogFragment {
	private static final String KEY_CONTENT = "bookmarks";
	
	private ArrayList<RecentiElement> recenti;
	private Button btnModifica;
	private RecentiAdapter adapter;
	private ListView lstRecenti;
	private TextView nessunElemento;
	
	/**
	 * Passed to the adapter, which calls it after sending the open request, so the dialog closes
	 * once an entry is opened.
	 */
	private RecentiClickInterface recentiClickListener = new RecentiClickInterface() {
		@Override
		public void onRecentiClick() {
			RecentiDialogFragment.this.dismiss();
		}
	};
	
	public static RecentiDialogFragment getInstance() {
		return new RecentiDialogFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recenti = GestoreRecenti.getListaRecenti(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.recenti_dialog, null);
		
		lstRecenti = (ListView) v.findViewById(R.id.lst_recenti);
		nessunElemento = (TextView) v.findViewById(R.id.nessun_recente);
		adapter = new RecentiAdapter((MovioActivity)getActivity(), recenti, recentiClickListener);
		lstRecenti.setAdapter(adapter);
		lstRecenti.setOnItemClickListener(adapter);
		btnModifica = (Button) v.findViewById(R.id.btn_modifica);
		btnModifica.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing does not reload the adapter; the list is hidden and the empty message
				// is shown instead.
				recenti = null;
				GestoreRecenti.clear(getActivity());
				onListEmpty();
			}
		});
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// A null or empty list starts on the empty message.
		if(recenti == null || recenti.size() == 0) {
			onListEmpty();
		}
		return v;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList(KEY_CONTENT, recenti);
	}
	
	/**
	 * invocato quando la lista è vuota, nasconde la lista e mostra il messaggio che indica di non avere elementi
	 */
	public void onListEmpty() {
		// Needs the views found in onCreateView, so it can only run after that.
		lstRecenti.setVisibility(View.GONE);
		nessunElemento.setVisibility(View.VISIBLE);
	}
	

}
