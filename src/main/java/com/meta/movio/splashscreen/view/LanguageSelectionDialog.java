/*
 * Dialog that lists the languages in the package by name; tapping one closes the dialog and passes
 * that DatabaseLanguage to the listener. The languages travel in the fragment arguments as a
 * Serializable list, so makeInstance must be used to create the dialog. The listener is only a
 * field, set with setListener.
 */
package com.meta.movio.splashscreen.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meta.movio.database.DatabaseLanguage;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

/**
 * Dialog che mostra le lingue disponibili nel pacchetto; la lingua scelta viene passata al
 * listener e il dialog si chiude.
 */
public class LanguageSelectionDialog extends DialogFragment {

    private static final String KEY_LINGUE = "lingue";

    private SelezioneLinguaInterface listener;

    public interface SelezioneLinguaInterface {
        void onLinguaScelta(DatabaseLanguage lingua);
    }

    public static LanguageSelectionDialog makeInstance(ArrayList<DatabaseLanguage> lingue) {
        LanguageSelectionDialog dialog = new LanguageSelectionDialog();
        Bundle args = new Bundle();
        // Arguments survive the fragment being recreated, unlike the listener field, so the list
        // is kept here.
        args.putSerializable(KEY_LINGUE, lingue);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(SelezioneLinguaInterface listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.language_dialog, container, false);
        final ArrayList<DatabaseLanguage> lingue = (ArrayList<DatabaseLanguage>) getArguments().getSerializable(KEY_LINGUE);

        // Names are added in the list's order, so a row's position is also the index of its
        // language in lingue.
        ArrayList<String> nomi = new ArrayList<String>();
        for (DatabaseLanguage lingua : lingue)
            nomi.add(lingua.getName());

        ListView list = (ListView) layout.findViewById(R.id.language_list);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, nomi));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed first and the listener is called after; a listener must
                // be set before any row is tapped.
                dismiss();
                listener.onLinguaScelta(lingue.get(position));
            }
        });
        return layout;
    }
}
