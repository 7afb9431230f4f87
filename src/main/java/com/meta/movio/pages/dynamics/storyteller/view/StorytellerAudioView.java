/*
 * Shows an audio story: the shared story frame with two HTML text blocks around an embedded player
 * fragment. The constructor inflates the story's own layout and hands it to setStoria of the
 * superclass, and nothing is loaded yet. On attach the view registers for the activity's next
 * global layout. That first callback unregisters itself and calls insertContent, which fills both
 * texts and then adds the player. The same sequence runs again after each re-attach.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.meta.movio.MainActivity;
import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.dynamics.video.view.VideoPlayerFragment;
import com.meta.movio.pages.vo.StoryVO;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

public class StorytellerAudioView extends StorytellerGenericStory implements ViewTreeObserver.OnGlobalLayoutListener
{
	private final static String TAG = StorytellerAudioView.class.getCanonicalName();
	
	private MediaPlayer mediaPlayer;
	
	private StoryVO storia;

	private LinearLayout cntController;
	
	private VideoPlayerFragment fragment;
	
	private Activity activity;
	
	private FragmentManager fm;
	
	private View layout;
	
	private Handler handler = new Handler();
	
	private int position;
	
	private boolean isDetached = false;

	public StorytellerAudioView(Activity activity, FragmentManager fm, StoryVO story, int position)
	{
		super(activity, fm, story, position);
		
		this.fm = fm;
		
		this.activity = activity;
		
		storia = story;
		
		this.position = position;
		
		init();
	}

	private void init()
	{
		Log.i(TAG, "StorytellerImageView init() "+storia.getTitle());
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated against this view for its layout parameters but not attached; setStoria places
		// it inside the generic frame.
		layout = inflater.inflate(R.layout.storyteller_audio_stories, this, false);
		
		cntController = (LinearLayout)layout.findViewById(R.id.cnt_controller);
		
		setStoria(layout);		
	}
	
	private int findUnusedId()
	{
		// Counts up from 1 until no view inside this story's layout has that id, so if ids 1 and 2
		// are taken it returns 3. Only this layout is searched, not the whole activity.
		int fID = 0;
		do {
			fID++;
		} while (layout.findViewById(fID) != null);
		return fID;
	}
	
	private void insertContent()
	{
		final String filename = getResources().getString(R.string.assets_html_folder)+getResources().getString(R.string.assets_html_entitychild_template);
		
		final StyledWebView text = (StyledWebView)layout.findViewById(R.id.text);
		// Both text blocks stay hidden until their template has been read and rendered, so a
		// failed read leaves them hidden.
		text.setVisibility(GONE);
		final StyledWebView textAfter = (StyledWebView)layout.findViewById(R.id.textAfter);
		textAfter.setVisibility(GONE);
		
		text.loadHtmlFromFile(filename, new HtmlFileReadingListener()
		{
			@Override
			public void onReadCompleate()
			{
				// The template's {{{content}}} placeholder receives the story text; the after-text
				// block below does the same with getTextAfter.
				text.replaceTagFromHtml("{{{content}}}", storia.getText());
				text.render();
				
				text.setVisibility(VISIBLE);
			}
			
			@Override
			public void onError()
			{
				Log.e(TAG, "Impossibile caricare testo: ");
			}
		});
		
		textAfter.loadHtmlFromFile(filename, new HtmlFileReadingListener()
		{
			@Override
			public void onReadCompleate()
			{
				textAfter.replaceTagFromHtml("{{{content}}}", storia.getTextAfter());
				textAfter.render();
				
				textAfter.setVisibility(VISIBLE);
			}
			
			@Override
			public void onError()
			{
				Log.e(TAG, "Impossibile caricare testo after");
			}
		});
		
		// Called once both reads have been started; it does not wait for their callbacks.
		insertAudioPlayer();
	}
	
	private void insertAudioPlayer()
	{
		if (storia.getAudio() == null)
		{
			Log.w(TAG, "Nessun audio presente");
		}
		else
		{
			FragmentTransaction ft = fm.beginTransaction();
			
			// The player fragment is built from the story's audio source; the false flag is passed
			// on to VideoPlayerFragment unchanged.
			fragment = VideoPlayerFragment.getInstance(storia.getAudio(), false);

			// Offset by position so each story's audio container has its own id in the activity,
			// which the fragment replace needs.
			View frame = layout.findViewById(R.id.cnt_audio);
			// On a later attach the container already has the id set below, and its player.
			if (frame == null)
				return;
			// Example: with id 1 free and position 2, the container gets id 3.
			frame.setId(findUnusedId() + position);
			ft.replace(frame.getId(), fragment).commit();
		}
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// Asks for a fresh layout pass, which triggers the global layout callback registered next.
		requestLayout();
		((MainActivity)activity).addGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		isDetached = true;
		
		if (mediaPlayer != null)
			mediaPlayer.release();

		((MainActivity)activity).removeGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout()
	{
		((MainActivity)activity).removeGlobalLayoutListener(this);
		
		insertContent();
	}
}
