/*
 * Builds a storyteller page: title, subtitle, a filter header, and a vertical list with one view
 * per story. onCreateView restores the page object and adds the header, but the stories are
 * inserted later. Each onResume registers for the activity's next global layout, and that first
 * callback unregisters itself and rebuilds the list with the current filter. The header calls
 * onFilterRequest or onFilterReset, which store the choice and rebuild at once, so a later resume
 * shows the same selection.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meta.movio.MainActivity;
import com.meta.movio.pages.vo.StoryVO;
import com.meta.movio.pages.vo.StorytellerPageVO;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class StorytellerFragment extends Fragment implements StorytellerHeaderView.FilterListener, ViewTreeObserver.OnGlobalLayoutListener
{
	/**
	 * Bundle key for the page object. getInstance stores it in the arguments, onSaveInstanceState
	 * in saved state, where onCreateView also looks for it.
	 */
	public static String CONTENT_KEYWORD = "content";
	
	public static final String TAG = StorytellerFragment.class.getCanonicalName();
	
	private StorytellerPageVO storyTellerPageVO;
	
	private ArrayList<StoryVO> stories = new ArrayList<StoryVO>();
	
	/** The filter the header has selected (null: all), kept for the rebuild after a resume. */
	private STORY_TYPE[] filtriSelezionati;
	
	private LinearLayout lstStories;
	
	public static StorytellerFragment getInstance(StorytellerPageVO storyTellerePageVO)
	{
		Bundle bundle = new Bundle();
		bundle.putParcelable(CONTENT_KEYWORD, storyTellerePageVO);
		
		StorytellerFragment fragment = new StorytellerFragment();
		fragment.setArguments(bundle);
		
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup layout;
		
		// Saved state takes priority over the arguments. If the saved state holds no page object,
		// none is loaded and only the error below is logged.
		if (savedInstanceState != null)
			storyTellerPageVO = (StorytellerPageVO)savedInstanceState.get(CONTENT_KEYWORD);
		else
			if(getArguments().containsKey(CONTENT_KEYWORD))
				storyTellerPageVO = (StorytellerPageVO)getArguments().getParcelable(CONTENT_KEYWORD);
		
		layout = (ViewGroup)inflater.inflate(R.layout.storyteller_page, container, false);
		
		// With no page object, lstStories stays null, so insertStories later does nothing.
		if (storyTellerPageVO == null)
		{
			Log.e(TAG, "Impossibile costruire il fragment per l'oggetto "+TAG+": nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
		}
		else
		{
			lstStories = (LinearLayout)layout.findViewById(R.id.lst_stories);
			
			TextView title = (TextView)layout.findViewById(R.id.page_title);
			title.setText(storyTellerPageVO.getTitle());
			
			TextView subtitle = (TextView)layout.findViewById(R.id.page_subtitle);
			subtitle.setText(storyTellerPageVO.getSubtitle());
			
			stories = storyTellerPageVO.getStories();
			
			View header = new StorytellerHeaderView(getActivity(), storyTellerPageVO.getText(), this, stories);
			
			LinearLayout cntGenerale = (LinearLayout)layout.findViewById(R.id.cnt_generale);
			// Index 0 puts the header above the rest of cnt_generale's children.
			cntGenerale.addView(header, 0);
		}
		
		return layout;
	}
	
	private void insertStories(ArrayList<StoryVO> stories)
	{
		if (lstStories != null)
		{
			View v;
			
			// Every rebuild discards the previous story views and constructs new ones, so each
			// story's layout and content are created afresh.
			lstStories.removeAllViews();
			
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			
			// Counts displayed stories rather than positions in the full list, so the alternating
			// background follows what is on screen. For example, with a video filter the first
			// video story gets position 0.
			int position = 0;
			
			for (StoryVO story : stories)
			{		
				// All seven STORY_TYPE constants have a case, and text and text_media share the
				// text view.
				switch(story.getType())
				{
					case photogallery:
						v = new StorytellerPhotogalleryView(getActivity(), getChildFragmentManager(), story, position);
						break;
						
					case text:
					case text_media:
						v = new StorytellerTextView(getActivity(), getChildFragmentManager(), story, position);
						break;
						
					case image:
						v = new StorytellerImageView(getActivity(), getChildFragmentManager(), story, position);
						break;
						
					case video:
						v = new StorytellerVideoView(getActivity(), getChildFragmentManager(), story, position);
						break;
					
					case video_ext:
						v = new StorytellerExternalVideoView(getActivity(), getChildFragmentManager(), story, position);
						break;
						
					case audio:
						v = new StorytellerAudioView(getActivity(), getChildFragmentManager(), story, position);
						break;
					
					default:
						// The fallback is the bare generic frame, with no story data filled in.
						v = inflater.inflate(R.layout.storyteller_generic_stories, null);
						break;
				}
				
				lstStories.addView(v);
				position++;
			}
		}
	}
	
	private ArrayList<StoryVO> filtraStorie(ArrayList<StoryVO> stories, STORY_TYPE[] filtri)
	{
		ArrayList<StoryVO> filteredStories;

		// A null or empty filter returns the same list object, not a copy.
		if (filtri == null || filtri.length == 0)
		{
			filteredStories = stories;
		}
		else
		{
			filteredStories = new ArrayList<StoryVO>();
			boolean trovato;
			
			for (StoryVO story : stories)
			{
				trovato = false;
				
				// A story passes if its type equals any filter entry, and order is preserved.
				// Example: filters {video, audio} on [text, video, audio, image] give [video,
				// audio].
				for (int i = 0; i < filtri.length && !trovato; i++)
				{
					if (filtri[i] == story.getType())
						trovato = true;
				}
				if (trovato)
					filteredStories.add(story);
			}
		}
		return filteredStories;
	}

	@Override
	public void onFilterRequest(STORY_TYPE[] filtri)
	{
		filtriSelezionati = filtri;
		insertStories(filtraStorie(stories, filtri));
	}

	@Override
	public void onFilterReset()
	{
		filtriSelezionati = null;
		insertStories(filtraStorie(stories, null));
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		outState.putParcelable(CONTENT_KEYWORD, storyTellerPageVO);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		((MainActivity)getActivity()).addGlobalLayoutListener(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		((MainActivity)getActivity()).removeGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout()
	{
		((MainActivity)getActivity()).removeGlobalLayoutListener(this);
		
		insertStories(filtraStorie(stories, filtriSelezionati));
	}
}
