/*
 * Shows a graph page. onCreateView restores the page object from saved state or arguments, sets
 * the title, hides the subtitle, fills an HTML description and configures a second web view for
 * the graph. buildSvgContent loads a graph template from assets together with a graph file under
 * the app's internal files directory, then fills the template's content and width placeholders.
 * While resumed with content, the fragment registers with MainActivity as a global layout
 * listener; it removes itself on the first layout callback or on pause.
 */
package com.meta.movio.pages.dynamics.graph.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.meta.movio.MainActivity;
import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.vo.GrafoPageVO;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.io.File;

public class GraphFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Bundle key shared by the creation arguments and the saved instance state.
     */
    public static String CONTENT_KEYWORD = "content";
    private static final String TAG = GraphFragment.class.getCanonicalName();
    private GrafoPageVO grafoPageVO;
    private StyledWebView graphWebView;

    /**
     * onCreateView reads this argument only when there is no saved state.
     */
    public static GraphFragment getInstance(GrafoPageVO grafoPageVO) {
        Bundle                bundle     = new Bundle();
        bundle.putParcelable(CONTENT_KEYWORD, grafoPageVO);
        GraphFragment fragment = new GraphFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * If no page object is found, the error is logged and the layout comes back unfilled;
     * grafoPageVO stays null, which also keeps onResume from registering the layout listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /** se viene riutiluzzato dopo una distruzione **/
        if (savedInstanceState != null)
            grafoPageVO = (GrafoPageVO) savedInstanceState.get(CONTENT_KEYWORD);
        else if (getArguments().containsKey(CONTENT_KEYWORD))
            grafoPageVO = getArguments().getParcelable(CONTENT_KEYWORD);

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.graph_page, container, false);
        if (grafoPageVO == null) {
            Log.e(TAG, "Impossibile costruire il fragment per l'oggetto " + TAG + ": nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
        } else {
            /** titolo **/
            TextView textview = (TextView) layout.findViewById(R.id.page_title);
            textview.setText(grafoPageVO.getTitle());

            /** sottotitolo **/
            textview = (TextView) layout.findViewById(R.id.page_subtitle);
            textview.setVisibility(View.GONE);

            /** descrizione **/
            final StyledWebView text = (StyledWebView) layout.findViewById(R.id.text);
            // The raw text is loaded first. Non-empty text then goes through the template below,
            // while null or empty text hides the view instead.
            text.loadData(grafoPageVO.getText(), "text/html", null);
            String filename = getResources().getString(R.string.assets_html_folder) + getResources().getString(R.string.assets_html_entitychild_template);
            if (grafoPageVO.getText() != null && grafoPageVO.getText().length() > 0) {
                text.loadHtmlFromFile(filename, new HtmlFileReadingListener() {
                    @Override
                    public void onReadCompleate() {
                        text.replaceTagFromHtml("{{{content}}}", grafoPageVO.getText());
                        text.render();
                        // Made visible only after the template has been filled and rendered.
                        text.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        // Keeps the callback from hiding a view after the fragment has been
                        // detached.
                        if (isAdded()) {
                            text.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                text.setVisibility(View.GONE);
            }

            /** grafo **/

            graphWebView = (StyledWebView) layout.findViewById(R.id.graph);


            WebSettings      webSettings = graphWebView.getSettings();
            // JavaScript is on so scripts in the graph template can run. Wide viewport with
            // overview mode scales the page to the view width, and built-in zoom lets the user
            // enlarge it. Caching is off, so each load reads the content again.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            graphWebView.setVerticalScrollBarEnabled(false);
            graphWebView.setHorizontalScrollBarEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // Reached only with a page object, which buildSvgContent dereferences.
            buildSvgContent();
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers with MainActivity only when content exists; onGlobalLayout drops the
        // registration after the first layout pass.
        if (grafoPageVO != null)
            ((MainActivity) getActivity()).addGlobalLayoutListener(this);
    }

    @Override
    public void onPause() {
        // Removes the listener unconditionally, even when onResume registered nothing.
        super.onPause();
        ((MainActivity) getActivity()).removeGlobalLayoutListener(this);
    }


    @Override
    public void onGlobalLayout() {
        ((MainActivity) getActivity()).removeGlobalLayoutListener(this);
    }


    private void buildSvgContent() {
        Log.d(TAG, "buildSvgContent()");
        String templateFilename = getResources().getString(R.string.assets_html_folder) + getResources().getString(R.string.assets_html_graph_template);
        // The graph path joins the content folder resource and the page's graph filename with the
        // separator, under the app's files directory, and is then made absolute.
        String graphFilename = getString(R.string.content_main_folder) + File.separator + grafoPageVO.getGraphFilename();
        File file = new File(getActivity().getFilesDir().getAbsolutePath() + File.separator + graphFilename);
        graphFilename = file.getAbsolutePath();
        // Both the asset template name and the graph file path go to the web view; the graph text
        // is later read back through getReadedContent().
        graphWebView.loadHtmlFromFile(templateFilename, graphFilename, new HtmlFileReadingListener() {
            @Override
            public void onReadCompleate() {
                // Every "<a" in the graph content gets a text-decoration attribute inserted, and a
                // view width of 720 pixels turns {{{width}}} into 720; getWidth() is 0 if the view
                // has not been laid out yet.
                graphWebView.replaceTagFromHtml("{{{content}}}", graphWebView.getReadedContent().replace("<a", "<a text-decoration='underline'"));
                graphWebView.replaceTagFromHtml("{{{width}}}", "" + graphWebView.getWidth());
                graphWebView.render();
            }

            @Override
            public void onError() {
                // Hides the graph view on failure only while the fragment is still attached.
                if (isAdded()) {
                    graphWebView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreateView restores this in preference to the arguments.
        outState.putParcelable(CONTENT_KEYWORD, grafoPageVO);
    }
}
