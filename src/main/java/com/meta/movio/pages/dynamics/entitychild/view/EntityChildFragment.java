/*
 * Shows the children of an entity as swipeable pages, with a dot indicator underneath. The content
 * object and the starting child index travel in the fragment arguments and, after recreation, in
 * the saved state, which onCreateView prefers. Each page change records the new index and tells
 * the activity which child document is now selected. onSaveInstanceState writes both values back
 * under the same keys.
 */
package com.meta.movio.pages.dynamics.entitychild.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meta.movio.MovioActivity;
import com.meta.movio.pages.common.slider.SliderPager;
import com.meta.movio.pages.vo.EntityChildSelectedVO;
import com.meta.movio.utils.Log;
import com.viewpagerindicator.CirclePageIndicator;

import it.evvobex.movio.greek_coins.R;

public class EntityChildFragment extends Fragment implements ViewPager.OnPageChangeListener {
	
	private static final String TAG    = EntityChildFragment.class.getCanonicalName();
	
	public  static       String CONTENT_KEYWORD = "content";
	private static final String KEY_POSITION_CHILD = "childPosition";

	private EntityChildSelectedVO entityChildSelectedVO;
	private int childPosition;
	private SliderPager  mPager;
	private EntityChildAdapter entityChildAdapter;
	private CirclePageIndicator mIndicator;

	/**
	 * Android recreates fragments through a public no-argument constructor, so data is passed
	 * through getInstance's arguments instead.
	 */
	public EntityChildFragment(){

	}
	
	/**
	 * Packs the parcelable content and the start index into the arguments that onCreateView reads
	 * back.
	 */
	public static EntityChildFragment getInstance(EntityChildSelectedVO entityChildSelectedVO, int childPosition){
		Bundle bundle = new Bundle(); 
		bundle.putParcelable(EntityChildFragment.CONTENT_KEYWORD, entityChildSelectedVO);
		bundle.putInt(KEY_POSITION_CHILD, childPosition);

		EntityChildFragment pageFragment = new EntityChildFragment();
		pageFragment.setArguments(bundle);
		return pageFragment;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Saved state wins over arguments, so a rotated screen keeps the page the user reached
		// rather than the one first requested.
		if(savedInstanceState != null){
			this.entityChildSelectedVO = (EntityChildSelectedVO)savedInstanceState.get(EntityChildFragment.CONTENT_KEYWORD);
			this.childPosition = savedInstanceState.getInt(KEY_POSITION_CHILD);
		} else if (getArguments().containsKey(EntityChildFragment.CONTENT_KEYWORD)){
			this.entityChildSelectedVO = (EntityChildSelectedVO)getArguments().getParcelable(EntityChildFragment.CONTENT_KEYWORD);
			this.childPosition = getArguments().getInt(KEY_POSITION_CHILD);
		}

		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.entity_child, container, false);
		// With no content, the empty layout is returned and the pager stays unset, so no page
		// listener fires.
		if (entityChildSelectedVO == null){
			Log.e(TAG, "Impossibile costruire il fragment per l'oggetto " + EntityChildSelectedVO.class.getCanonicalName() + ": nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
		} else {
			entityChildAdapter = new EntityChildAdapter(getChildFragmentManager(), entityChildSelectedVO.getEntityChilds());
			mPager = (SliderPager) rootView.findViewById(R.id.pager);
			mPager.setAdapter(entityChildAdapter);
			// Keeps one page on each side of the current one alive, so neighbouring pages are
			// ready when the user swipes.
			mPager.setOffscreenPageLimit(1);
			// This is set after the adapter, because the pager can only move to an index that the
			// adapter already provides.
			mPager.setCurrentItem(this.childPosition);
			mPager.setOnPageChangeListener(this);

			mIndicator = (CirclePageIndicator)rootView.findViewById(R.id.indicator);
			mIndicator.setOnPageChangeListener(this);
			mIndicator.setViewPager(mPager);
			mIndicator.setFillColor(getResources().getColor(R.color.page_colore_indicatore_swipe_selezionato));
			mIndicator.setPageColor(getResources().getColor(R.color.colore_linea_e_pallini_relazioni));
			mIndicator.setStrokeColor(getResources().getColor(R.color.colore_linea_e_pallini_relazioni));
		}
		return rootView;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Kept so that a recreated fragment opens on the child the user swiped to.
		this.childPosition = position;
		MovioActivity activity = ((MovioActivity) getActivity());
		System.gc();
		// The index comes from the same child list that feeds the pager adapter, so it is in range
		// for that list.
		activity.setMovioPageSelected(this.entityChildSelectedVO.getEntityChilds().get(position).getDocumentId());
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(EntityChildFragment.CONTENT_KEYWORD, this.entityChildSelectedVO);
		outState.putInt(KEY_POSITION_CHILD, this.childPosition);
	}
}
