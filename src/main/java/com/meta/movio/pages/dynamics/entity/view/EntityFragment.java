/*
 * Shows an entity page: its title and optional subtitle above a ViewPager of child summaries, with
 * a circle indicator. The EntityPageVO comes from saved state or from the arguments written by
 * getInstance. buildView wires an EntityAdapter on the child fragment manager to the pager and the
 * indicator. The listener field can rebuild the page when newly loaded entity data arrives, but
 * only while the fragment is attached.
 */
package com.meta.movio.pages.dynamics.entity.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meta.movio.pages.vo.EntityPageVO;
import com.meta.movio.utils.Log;
import com.viewpagerindicator.CirclePageIndicator;

import it.evvobex.movio.greek_coins.R;

public class EntityFragment extends Fragment {

    private static final String TAG = EntityFragment.class.getCanonicalName();
    public static String CONTENT_KEYWORD = "content";
    private ViewGroup layout;
    private EntityPageVO entityVO;
    private EntityAdapter entityAdapter;
    private ViewPager mPager;
    private CirclePageIndicator mIndicator;

    /**
     * Replaces the entity and rebuilds the header and pager. buildView needs the layout from
     * onCreateView, and the isAdded check skips a callback that arrives after the fragment is
     * detached.
     */
    private EntityDataLoadedListener listener = new EntityDataLoadedListener() {
        @Override
        public void onEntityDataLoaded(EntityPageVO entityVOLoaded) {
            if (isAdded()) {
                entityVO = entityVOLoaded;
                buildView();
            }
        }
    };

    public static EntityFragment getInstance(EntityPageVO entityVO) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CONTENT_KEYWORD, entityVO);
        EntityFragment pageFragment = new EntityFragment();
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state takes precedence; onSaveInstanceState writes the same key. Otherwise the
        // arguments set by getInstance must be present.
        if (savedInstanceState != null) {
            entityVO = (EntityPageVO) savedInstanceState.get(CONTENT_KEYWORD);
        } else if (getArguments().containsKey(CONTENT_KEYWORD)) {
            entityVO = (EntityPageVO) getArguments().getParcelable(CONTENT_KEYWORD);
        }

        layout = (ViewGroup) inflater.inflate(R.layout.entity, container, false);
        // With no entity, the inflated layout is returned as is and only an error is logged.
        if (entityVO == null) {
            Log.e(TAG, "Impossibile costruire il fragment per l'oggetto " + EntityPageVO.class.getCanonicalName() + ": nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
        } else {
            buildView();
        }
        return layout;
    }

    private void buildView() {
        TextView title = (TextView) layout.findViewById(R.id.page_title);
        title.setText(entityVO.getTitle());

        TextView subtitle = (TextView) layout.findViewById(R.id.page_subtitle);
        // A null subtitle leaves whatever text the layout defines.
        if (entityVO.getSubtitle() != null) {
            subtitle.setText(entityVO.getSubtitle());
        }


        boolean screenSizeIsNormal = this.getResources().getBoolean(R.bool.screenSizeIsNormal);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        entityAdapter = new EntityAdapter(getActivity(), getChildFragmentManager(), screenSizeIsNormal, entityVO.getChildren());
        mPager = (ViewPager) layout.findViewById(R.id.pager);
        // Keeps three pages on each side of the current one alive, instead of the pager's default
        // of one.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(entityAdapter);

        mIndicator = (CirclePageIndicator) layout.findViewById(R.id.indicator);
        // The indicator follows the pager's page count and current position.
        mIndicator.setViewPager(mPager);

        mIndicator.setFillColor(getResources().getColor(R.color.page_colore_indicatore_swipe_selezionato));
        mIndicator.setPageColor(getResources().getColor(R.color.colore_linea_e_pallini_relazioni));
        mIndicator.setStrokeColor(getResources().getColor(R.color.colore_linea_e_pallini_relazioni));

    } 

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(CONTENT_KEYWORD, entityVO);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches every child view and drops the reference, so the view tree is not held by this
        // fragment after it is destroyed.
        if (layout != null) {
            layout.removeAllViews();
        }
        layout = null;
    }

    /**
     * Callback for entity data that finishes loading; the listener field is this fragment's own
     * implementation.
     */
    public interface EntityDataLoadedListener {

        public void onEntityDataLoaded(EntityPageVO entityVO);
    }
}
