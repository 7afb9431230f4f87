/*
 * Shows the exhibition credits text in a styled web view. The template from the assets HTML folder
 * is loaded, and its content placeholder is replaced by the credits. The credits come from the
 * arguments on first creation and from saved state after recreation, and onSaveInstanceState
 * writes them back. It inflates the same layout and template as the contacts tab.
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
 * Costruisce una scheda che conterrà i crediti della mostra
 */
public class ExibitionCreditiFragment extends Fragment {

    private static final String TAG = ExibitionCreditiFragment.class.getCanonicalName();

    /**
     * One key serves getInstance, onSaveInstanceState and the restore in onCreateView.
     */
    public static String CONTENT_KEYWORD = "content";

    private String credits;


    public static ExibitionCreditiFragment getInstance(String credits){
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT_KEYWORD, credits);

        ExibitionCreditiFragment fragment = new ExibitionCreditiFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Saved state takes precedence over the arguments.
        if (savedInstanceState != null){
            this.credits = (String) savedInstanceState.get(CONTENT_KEYWORD);
        }
        else if (getArguments().containsKey(CONTENT_KEYWORD)){
            this.credits = getArguments().getString(CONTENT_KEYWORD);
        }

        // Reuses the contacts layout, which must contain a StyledWebView with the id webview.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.exibithion_contatti_fragment, container, false);

        final StyledWebView webView = (StyledWebView) layout.findViewById(R.id.webview);
        //RECUPERO IL BASE HTML
        String template = getResources().getString(R.string.assets_html_folder)+getResources().getString(R.string.assets_html_storytext_template);
        webView.loadHtmlFromFile(template,new HtmlFileReadingListener() {
            // Replaces the placeholder only after the template has been read, then renders the
            // page.
            @Override
            public void onReadCompleate() {
                // andato a buon fine
                webView.replaceTagFromHtml("{{{content}}}", credits);
                webView.render();
            }
            // On failure the web view is hidden if the fragment is still attached.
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
        // Saved under the argument key, so recreation restores these credits ahead of the original
        // arguments.
        outState.putString(CONTENT_KEYWORD, credits);
    }

}
