/*
 * Base frame shared by every story view: a title, subtitle, alternating background, share button,
 * content slot and an expandable list of attached documents. A subclass inflates its own content
 * and passes it to setStoria, which builds the frame around it and fills in the documents. Until
 * that call the view is empty.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.movio.MovioActivity;
import com.meta.movio.pages.vo.LinkVO;
import com.meta.movio.pages.vo.StoryVO;
import com.meta.movio.utils.ExpandableHeightListView;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public abstract class StorytellerGenericStory extends RelativeLayout
{
	private final static String TAG = StorytellerGenericStory.class.getCanonicalName();
	
	private StoryVO storia;
	
	private ExpandableHeightListView lstMedia; 
	
	private MovioActivity activity;
	
	private Integer height = null;
	
	private int position;
	
	private FragmentManager fm;
	
	private StoriesVisibilityStateChangeListener listener;
	
	public StorytellerGenericStory(Activity activity, FragmentManager fm, StoryVO story, int position)
	{
		super(activity);
		
		// The activity must be a MovioActivity, because sharing and the documents adapter use it;
		// the cast throws otherwise.
		this.activity = (MovioActivity)activity;
		
		storia = story;
		
		this.position = position;
		
		this.fm = fm;
	}
	
	public void setStoria(View v)
	{
		Log.w(TAG, "setStoria() "+storia.getTitle());
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attached directly to this view, so the findViewById calls below search the frame just
		// inflated.
		inflater.inflate(R.layout.storyteller_generic_stories, this, true);
		
		TextView title = (TextView)findViewById(R.id.txt_story_title);
		TextView subtitle = (TextView)findViewById(R.id.txt_story_subtitle);
		
		LinearLayout storiaContenitore = (LinearLayout)findViewById(R.id.storia);
		
		lstMedia = (ExpandableHeightListView)findViewById(R.id.lstMedia);
		
		// Odd positions use the second background and the secondary title colour, even ones the
		// first, so positions 0, 1 and 2 get story1, story2 and story1.
		if (position % 2 == 1)
		{
			storiaContenitore.setBackgroundColor(getResources().getColor(R.color.colore_background_storyteller_story2));
			title.setTextColor(getResources().getColor(R.color.colore_storyteller_story_title_secondario));
			subtitle.setTextColor(getResources().getColor(R.color.colore_storyteller_story_title_secondario));
		}
		else
		{
			storiaContenitore.setBackgroundColor(getResources().getColor(R.color.colore_background_storyteller_story1));
			title.setTextColor(getResources().getColor(R.color.colore_storyteller_story_title));
			subtitle.setTextColor(getResources().getColor(R.color.colore_storyteller_story_title));
		}
		
		title.setText(storia.getTitle());
		subtitle.setText(storia.getSubtitle());
		
		LinearLayout cntStoria = (LinearLayout)findViewById(R.id.cnt_storia);
		// Cleared first so the slot holds only the subclass's layout.
		cntStoria.removeAllViews();
		cntStoria.addView(v);
		
		int colorShare = getResources().getColor(R.color.storyteller_share_icon_color);
		
		ImageView share = (ImageView)findViewById(R.id.share);
		// Tints the share icon with the configured colour before showing it.
		share.setImageDrawable(Utils.changeDrawableColor(colorShare, getResources().getDrawable(R.drawable.ic_story_share)));
		share.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				shareOnSocial();			
			}
		});
		
		insertDocuments();
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		requestLayout();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	private void insertDocuments()
	{
		lstMedia.setExpanded(true);
		
		ArrayList<LinkVO> documents = storia.getDocuments();
		// Null or empty documents hide the whole attachments section. Otherwise the attach icon is
		// tinted, and the adapter fills the list and handles taps.
		if (documents != null && documents.size()>0)
		{
			ImageView icon = (ImageView)findViewById(R.id.icon);
			
			int colorShareAllegati = getResources().getColor(R.color.storyteller_share_allegati_color);
			icon.setImageDrawable(Utils.changeDrawableColor(colorShareAllegati, this.activity.getResources().getDrawable(R.drawable.attach)));
			
			StorytellerApprofondimentiAdapter adapter = new StorytellerApprofondimentiAdapter(activity,documents);
			
			lstMedia.setAdapter(adapter);
			
			lstMedia.setOnItemClickListener(adapter);
		}
		else
			findViewById(R.id.cnt_approfondimenti).setVisibility(View.GONE);
	}
	
	public void shareOnSocial()
	{
		// Sharing identifies the story by its hash, not by its title or position.
		activity.shareStory(storia.getHash());
	}
}
