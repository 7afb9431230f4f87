/*
 * Shows a story whose video lives at an external link: the shared story frame, two HTML text
 * blocks and a tappable preview image. As with the audio story, the constructor only builds the
 * layout. Each attach registers for the activity's next global layout, and that first callback
 * unregisters itself and runs insertContent. That step renders both texts, points the preview at a
 * YouTube thumbnail for the video's id, and makes a tap on the preview open the stored URL with
 * ACTION_VIEW.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meta.movio.MainActivity;
import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.vo.StoryVO;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;

public class StorytellerExternalVideoView extends StorytellerGenericStory implements ViewTreeObserver.OnGlobalLayoutListener
{
	private final static String TAG = StorytellerExternalVideoView.class.getCanonicalName();
	
	private StoryVO storia;
	
	private Activity activity;
	
	private View layout;
	
	private int position;
	
	private FragmentManager fm;
	
	// Si occupa dell'inserimento di uno storyteller di tipo "video esterno" (da un link)
	public StorytellerExternalVideoView(Activity activity, FragmentManager fm, StoryVO story, int position)
	{
		super(activity, fm, story, position);
		
		this.activity = activity;
		
		storia = story;
		
		this.position = position;
		
		this.fm = fm;
		
		init();
	}
	
	private void init()
	{
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Not attached here; setStoria adds it to the generic frame's content slot.
		layout = inflater.inflate(R.layout.storyteller_external_video_stories, this, false);
		setStoria(layout);		
	}
	
	private int findUnusedId() 
	{
	    int fID = 0;
		do {
	    	fID++;
	    } while(layout.findViewById(fID) != null);
		return fID;
	}
	
	private void insertContent()
	{
		// Unlike the audio story, these text blocks stay visible while loading, and a failed
		// template read is ignored.
		final StyledWebView text = (StyledWebView)layout.findViewById(R.id.text);
		final StyledWebView textAfter = (StyledWebView)layout.findViewById(R.id.textAfter);
		final SmartImageView image = (SmartImageView)layout.findViewById(R.id.youtubeImagePreview);
		
		final String filename = getResources().getString(R.string.assets_html_folder)+getResources().getString(R.string.assets_html_entitychild_template);
		
		text.loadHtmlFromFile(filename, new HtmlFileReadingListener()
		{
			@Override
			public void onReadCompleate()
			{
				text.replaceTagFromHtml("{{{content}}}", storia.getText());
				text.render();
			}
			
			@Override
			public void onError()
			{
				
			}
		});
		
		textAfter.loadHtmlFromFile(filename, new HtmlFileReadingListener()
		{
			@Override
			public void onReadCompleate()
			{
				textAfter.replaceTagFromHtml("{{{content}}}", storia.getTextAfter());
				textAfter.render();
			}
			
			@Override
			public void onError()
			{
				
			}
		});
		
		try
		{
			// The thumbnail address is built from the id that Utils extracts from the stored URL.
			// If the story has no video or the extraction throws, the error is logged and no
			// preview URL is set.
			image.setImageUrl("http://img.youtube.com/vi/"+Utils.extractYoutubeId(storia.getVideo().getUrl())+"/default.jpg");
		}
		catch(Exception e)
		{
			Log.e(TAG, "Impossibile caricare immagine di preview: ", e);
		}
		
		image.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the full stored URL, not the extracted id. As for the preview, a story without
				// a video (or with no app to open it) is tolerated: the tap opens nothing.
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storia.getVideo().getUrl()));
					// Added as a boolean extra on the intent; its effect depends on the app that
					// receives it.
					intent.putExtra("force_fullscreen", true);
					
					activity.startActivity(intent);
				}
				catch(Exception e)
				{
					Log.e(TAG, "Impossibile aprire il video: ", e);
				}
			}
		});
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		((MainActivity)activity).addGlobalLayoutListener(this);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		((MainActivity)activity).removeGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout()
	{
		((MainActivity)activity).removeGlobalLayoutListener(this);
		
		insertContent();
	}
}
