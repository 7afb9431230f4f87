/*
 * Shows the exhibition contacts text inside a styled web view. It reads an HTML template from the
 * assets folder and puts the text in place of the content placeholder. The text comes from the
 * arguments on first creation and from saved state after recreation, and onSaveInstanceState
 * writes it back. Loading finishes through a listener: on success the placeholder is replaced and
 * the page rendered, and on error the view is hidden.
 */
package com.meta.movio.pages.dynamics.exibithion.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;

import it.evvobex.movio.greek_coins.R;

/**
 * Costruisce una scheda che conterrà la descrizione dei contatti della mostra
 */
public class ExibitionContattiFragment extends Fragment {

    private static final String TAG = ExibitionContattiFragment.class.getCanonicalName();

    /**
     * The same key is used by getInstance, by onSaveInstanceState and by the restore in onCreateView.
     */
    public static String CONTENT_KEYWORD = "content";

    private String contattiText;


    public static ExibitionContattiFragment getInstance(String contatti){
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT_KEYWORD, contatti);

        ExibitionContattiFragment fragment = new ExibitionContattiFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Saved state takes precedence over the arguments, so a recreated fragment keeps the text
        // it saved.
        if (savedInstanceState != null){
            this.contattiText = (String) savedInstanceState.get(CONTENT_KEYWORD);
        }
        else if (getArguments().containsKey(CONTENT_KEYWORD)){
            this.contattiText = getArguments().getString(CONTENT_KEYWORD);
        }

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.exibithion_contatti_fragment, container, false);

        final StyledWebView webView = (StyledWebView) layout.findViewById(R.id.webview);
        //RECUPERO IL BASE HTML
        String template = getResources().getString(R.string.assets_html_folder)+getResources().getString(R.string.assets_html_storytext_template);
        // contattiText is read inside the callback, so it must be assigned above before loading
        // starts.
        webView.loadHtmlFromFile(template,new HtmlFileReadingListener() {
            @Override
            public void onReadCompleate() {
                // andato a buon fine
                webView.replaceTagFromHtml("{{{content}}}", contattiText);
                webView.render();
            }
            // On failure the web view is hidden, but only while the fragment is still attached to
            // its activity.
            @Override
            public void onError() {
                // si è verificato qualche errore non previsto
                if (isAdded())
                    webView.setVisibility(View.GONE);
            }
        });


        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key as the arguments, so the restore in onCreateView reads it back
        // before falling back to them.
        outState.putString(CONTENT_KEYWORD, contattiText);
    }

}
