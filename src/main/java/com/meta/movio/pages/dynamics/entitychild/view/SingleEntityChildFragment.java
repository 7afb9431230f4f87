package com.meta.movio.pages.dynamics.entitychild.view;

import android.os.Bundle;
import android.support.v4.view.DirectionalViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meta.movio.MainActivity;
import com.meta.movio.database.DatabaseLanguage;
import com.meta.movio.pages.dynamics.page.view.PageFragment;
import com.meta.movio.pages.vo.EntityChildPageVO;
import com.meta.movio.shared.PacchettoSharedPreference;
import com.meta.movio.utils.Log;
import com.viewpagerindicator.CirclePageIndicator;

import it.evvobex.movio.greek_coins.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Attivita di navigazione tra i vari tipi di visualizzazione di una
 * sottopagina di una istanza di dettaglio di una entità.
 */
public final class SingleEntityChildFragment extends PageFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = SingleEntityChildFragment.class.getCanonicalName();

    /**
     * Stringa in cui viene salvato il campo contenuto contenuto pagina durante i cambi di stato/orientamento
     */
    private static final String KEY_CONTENT = "content";

    private static final String KEY_CURRENT_PAGE = "currentPage";

    private EntityChildPageVO entityChildPageVO;

    private ViewGroup layout;

    private ListView relationsListView;

    private int currentPage = 0;

    /**
     * The framework recreates fragments through this empty public constructor, so all content must
     * come from the arguments or the saved state, never from constructor parameters.
     */
    public SingleEntityChildFragment() {
    }

    /**
     * Costruisce l'oggetto corretto in funzione del tipo passato
     * con un bundle valorizzato.
     *
     * @param pagePageVO il contenuto che il fragment deve visualizzare
     * @return il fragment correttamente costruito per il tipo di contenuto
     */
    public static SingleEntityChildFragment getInstance(EntityChildPageVO pagePageVO) {

        // The content goes into the arguments bundle so that a fragment recreated by the framework
        // finds it again under KEY_CONTENT.
        final Bundle args = new Bundle();
        args.putParcelable(KEY_CONTENT, pagePageVO);

        final SingleEntityChildFragment singleEntityChildFragment = new SingleEntityChildFragment();
        singleEntityChildFragment.setArguments(args);

        return singleEntityChildFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // quando ruoto il dispositivo l'applicazione crea un fragment e ci passa il salvatvaggio
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
            this.entityChildPageVO = savedInstanceState.getParcelable(KEY_CONTENT);
            this.currentPage = savedInstanceState.getInt(KEY_CURRENT_PAGE, 0);
        }
        // quando eseguo getInstance passo il contenuto attraverso la partecipazione nel fragment
        else if (getArguments() != null && getArguments().containsKey(KEY_CONTENT)) {
            this.entityChildPageVO = getArguments().getParcelable(KEY_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        // quando ruoto il dispositivo l'applicazione crea un fragment e ci passa il salvatvaggio
        if (bundle != null) {
            this.entityChildPageVO = (EntityChildPageVO) bundle.get(CONTENT_KEYWORD);
        }
        // quando eseguo getInstance passo il contenuto attraverso la partecipazione nel fragment
        else if (getArguments().containsKey(CONTENT_KEYWORD)) {
            this.entityChildPageVO = getArguments().getParcelable(CONTENT_KEYWORD);
        }

        this.layout = (ViewGroup) inflater.inflate(R.layout.single_entity_child, parent, false);

        // Without content, the inflated layout is still returned, but with no pager, indicator or
        // header filled in.
        if (this.entityChildPageVO == null) {
            //TODO si deve fare qualcosa quando un fragment  non viene  correttamente popolato?
            Log.e(TAG, "Impossibile costruire il fragment per l'oggetto " + SingleEntityChildFragment.class.getCanonicalName() + ": nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");

        }
        else {
            // The inherited pagePageVO must be set before buildHeader, which reads the title and
            // subtitle from it.
            pagePageVO = entityChildPageVO;
            ArrayList<SingleEntityChildTabsType> schede = new ArrayList<SingleEntityChildTabsType>();

            // Tab order is fixed: INTRO always comes first, then RELATION_LIST only if there are
            // relations, then GRAPH only if its file exists. Adapter positions follow this list,
            // so with no relations but a graph, GRAPH sits at position 1.
            schede.add(SingleEntityChildTabsType.INTRO);
            if (this.entityChildPageVO.getRelations().size() > 0){
                schede.add(SingleEntityChildTabsType.RELATION_LIST);
            }
            // NOTA: SE IL GRAFO NON ESISTE NON VIENE AGGIUNTO A schede
            if (graphExist())
                schede.add(SingleEntityChildTabsType.GRAPH);


            SchedeViewPager pager = (SchedeViewPager) this.layout.findViewById(R.id.pager);
            pager.setOrientation(DirectionalViewPager.VERTICAL);
            // Keeps every other tab alive. With 3 tabs the limit is 2; with only INTRO, 0 would be
            // computed, so 1 is used instead.
            pager.setOffscreenPageLimit(schede.size()-1 >= 1 ? schede.size()-1 : 1);


            // The child fragment manager ties the tab fragments to this fragment's lifecycle.
            VerticalViewPagerAdapter adapter = new VerticalViewPagerAdapter(getChildFragmentManager(), entityChildPageVO, schede);

            pager.setAdapter(adapter);
            CirclePageIndicator circlePageIndicator = (CirclePageIndicator) this.layout.findViewById(R.id.indicator);

            // The pager must already have its adapter here, because the indicator reads the page
            // count from it.
            circlePageIndicator.setViewPager(pager);
            circlePageIndicator.setFillColor(getResources().getColor(R.color.page_colore_indicatore_swipe_selezionato));
            circlePageIndicator.setPageColor(getResources().getColor(R.color.colore_linea_e_pallini_relazioni));
            circlePageIndicator.setCentered(false);
            circlePageIndicator.setStrokeColor(getResources().getColor(R.color.colore_linea_e_pallini_relazioni));
            circlePageIndicator.setOrientation(LinearLayout.VERTICAL);


            buildHeader();

        }

        return this.layout;
    }

    /**
     * Costruisce l'header della pagina riempendo i
     * campi del titolo e del sottotitolo.
     */
    private void buildHeader() {
        // Does nothing when the layout is missing. A null subtitle leaves the layout's default
        // text in place.
        if (layout != null) {
            TextView title = (TextView) this.layout.findViewById(R.id.page_title);
            title.setText(this.pagePageVO.getTitle());
            TextView subTitle = (TextView) this.layout.findViewById(R.id.page_subtitle);
            if (this.pagePageVO.getSubtitle() != null) {
                subTitle.setText(this.pagePageVO.getSubtitle());
            }
        }
    }

    /**
     * Controlla se il grafo di questa entità esiste
     *
     * @return true se il file del grafo esiste
     */
    private boolean graphExist() {
        // Path is <files dir>/<content_main_folder>/<graph file name>. Only whether the file
        // exists is checked, not what it holds.
        DatabaseLanguage pacchettoSharedPreference = PacchettoSharedPreference.getDatabaseInformation(getActivity());
        String currentLanguage = pacchettoSharedPreference.getLocale();

        String folder = getString(R.string.content_main_folder) + File.separator;
        String graphFileName = folder + this.entityChildPageVO.getGraphFilename();
        File f = new File(getActivity().getFilesDir().getAbsolutePath() + File.separator + graphFileName);

        return f.exists();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only when there is content, but onPause removes the listener in either case.
        if (this.entityChildPageVO != null) {
            ((MainActivity) getActivity()).addGlobalLayoutListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).removeGlobalLayoutListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CONTENT, this.entityChildPageVO);
        outState.putInt(KEY_CURRENT_PAGE, currentPage);
    }

    /**
     * Unregisters on the first layout pass, so this runs at most once per resume.
     */
    @Override
    public void onGlobalLayout() {
        ((MainActivity) getActivity()).removeGlobalLayoutListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view may never have been created, as for the sibling fragments.
        if (this.layout != null)
            this.layout.removeAllViews();
        this.layout = null;
    }

}
