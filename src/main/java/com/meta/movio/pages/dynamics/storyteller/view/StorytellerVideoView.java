/*
 * Shows a story as a video player between two HTML text blocks, one for the story text and one for
 * the text that follows it. Content is filled in on the first global layout after attach. The
 * listener is removed, then insertContent gives the video frame a fresh id, commits a
 * VideoPlayerFragment into it and loads one shared template into both web views. A fullscreen
 * request pauses the inline player and reopens the video in a VideoDialog at the current position.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.meta.movio.MainActivity;
import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.dynamics.video.view.VideoPlayerFragment;
import com.meta.movio.pages.vo.StoryVO;

import it.evvobex.movio.greek_coins.R;

public class StorytellerVideoView extends StorytellerGenericStory implements ViewTreeObserver.OnGlobalLayoutListener,
		VideoFullscreenToggleListener {
	private static final String TAG = StorytellerVideoView.class.getCanonicalName();
	private Activity activity;
	private StoryVO storia;
	private View layout;
	private VideoDialog videoDialog;
	private static final String DIALOG_TAG = "DIALOG_TAG";
	private int position;
	private FragmentManager fm;
	private VideoPlayerFragment fragment;

	public StorytellerVideoView(Activity activity, FragmentManager fm, StoryVO story, int position) {
		super(activity, fm, story, position);
		this.activity = activity;
		storia = story;
		this.position = position;
		this.fm = fm;
		init();
	}

	private void init() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = li.inflate(R.layout.storyteller_video_stories, this, false);
		setStoria(layout);
	}

	/**
	 * Counts up from 1 and returns the first id with no match inside the inflated layout.
	 */
	private int findUnusedId() {
		int fID = 0;
		do {
			fID++;
		} while (layout.findViewById(fID) != null);
		return fID;
	}

	private void insertContent() {
		final FrameLayout frame = (FrameLayout) layout.findViewById(R.id.cnt_video);
		// On a later attach the frame already has the id set below, and its player: all is in place.
		if (frame == null)
			return;
		// The new id is the free id plus the story position; for example, a free id of 1 at
		// position 2 gives 3.
		frame.setId(findUnusedId() + position);

		if (storia.getVideo() != null) {
			FragmentTransaction ft = fm.beginTransaction();
			fragment = VideoPlayerFragment.getInstance(storia.getVideo(), false);
			fragment.setFullScreenListener(StorytellerVideoView.this);
			ft.replace(frame.getId(), fragment).commit();
		} else {
			// Without a video, the frame is looked up by its new id and hidden.
			layout.findViewById(frame.getId()).setVisibility(View.GONE);
		}

		final StyledWebView text = (StyledWebView) layout.findViewById(R.id.text);
		final StyledWebView textAfter = (StyledWebView) layout.findViewById(R.id.textAfter);

		final String filename = getResources().getString(R.string.assets_html_folder)
				+ getResources().getString(R.string.assets_html_entitychild_template);

		// Each web view reads the same template on its own and fills its content tag only once
		// that read completes.
		text.loadHtmlFromFile(filename, new HtmlFileReadingListener() {

			@Override
			public void onReadCompleate() {
				text.replaceTagFromHtml("{{{content}}}", storia.getText());
				text.render();
			}

			@Override
			public void onError() {
			}
		});

		textAfter.loadHtmlFromFile(filename, new HtmlFileReadingListener() {

			@Override
			public void onReadCompleate() {
				textAfter.replaceTagFromHtml("{{{content}}}", storia.getTextAfter());
				textAfter.render();
			}

			@Override
			public void onError() {
			}
		});

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		((MainActivity) activity).addGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		((MainActivity) activity).removeGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		((MainActivity) activity).removeGlobalLayoutListener(this);
		insertContent();
	}

	@Override
	public void onFullScreenToggle(boolean fullscreen) {
		int currentPosition = 0;
		if (fragment != null) {
			fragment.pause();
			currentPosition = fragment.getCurrentPosition();
		}
		// Showing is skipped while a dialog from an earlier toggle is still added.
		if (videoDialog == null || !videoDialog.isAdded()) {
			videoDialog = VideoDialog.getInstance(storia.getVideo(), currentPosition);
			videoDialog.show(fm, DIALOG_TAG);
		}
	}
}
