/*
 * Shows the relations of an entity child page in a list. The page is read from the saved state or
 * the arguments. The list adapter is set on the first global layout after each resume, once the
 * fragment has unregistered itself from MainActivity. The list consumes move events, so it does
 * not scroll on its own.
 */
package com.meta.movio.pages.dynamics.entitychild.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.meta.movio.MainActivity;
import com.meta.movio.MovioActivity;
import com.meta.movio.pages.vo.EntityChildPageVO;

import it.evvobex.movio.greek_coins.R;

public class EntityChildRelationsFragment extends Fragment implements
		 ViewTreeObserver.OnGlobalLayoutListener{

	private static final String TAG = EntityChildRelationsFragment.class.getCanonicalName();
	
	/**
	 * Key for both the arguments and the saved state.
	 */
	public static String CONTENT_KEYWORD = "content";
	
	private EntityChildPageVO entityChildPageVO;
	private ListView relationsListView;

	
	
	/**
	 * Stores the page under CONTENT_KEYWORD in the arguments.
	 */
	public static EntityChildRelationsFragment getInstance(EntityChildPageVO page) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(CONTENT_KEYWORD, page);

		EntityChildRelationsFragment pageFragment = new EntityChildRelationsFragment();
		pageFragment.setArguments(bundle);

		return pageFragment;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	// Saved state wins over the arguments.
    	if((savedInstanceState!=null) )
    		entityChildPageVO = (EntityChildPageVO)savedInstanceState.get(CONTENT_KEYWORD);
    	else if(getArguments().containsKey(CONTENT_KEYWORD))
    		entityChildPageVO = (EntityChildPageVO)getArguments().getParcelable(CONTENT_KEYWORD);
    	
        final ViewGroup layout = (ViewGroup)inflater.inflate(R.layout.entitychild_relations,container,false);
        
        relationsListView= (ListView)layout.findViewById(R.id.relations);

        // Consumes only move gestures, so the list itself never scrolls; taps still reach the
        // rows.
        relationsListView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return event.getAction() == MotionEvent.ACTION_MOVE;
				
			}});
        
        return layout;
    }
    

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        outState.putParcelable(CONTENT_KEYWORD,entityChildPageVO);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Registers only when a page is present, so onGlobalLayout always has relations to show.
		if(entityChildPageVO!=null)
			((MainActivity)getActivity()).addGlobalLayoutListener(this);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		((MainActivity)getActivity()).removeGlobalLayoutListener(this);
	}
	
	/**
	 * Runs once per resume: it unregisters first, then builds the adapter from the application
	 * context, the relations and the hosting activity.
	 */
	@Override
	public void onGlobalLayout()
	{
		((MainActivity)getActivity()).removeGlobalLayoutListener(this);
		
		relationsListView.setAdapter(new ArrayAdapterForEntityChildRelations(
				getActivity().getApplicationContext(), 
				entityChildPageVO.getRelations(),
				(MovioActivity)getActivity()));
		
	}

}
