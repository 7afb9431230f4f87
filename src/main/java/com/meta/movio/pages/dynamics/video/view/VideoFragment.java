/*
 * Shows a video page with a title, a subtitle, HTML text from an asset template, and a
 * VideoPlayerFragment embedded as a child fragment in cnt_video. The fragment registers itself as
 * the player's fullscreen listener. On a toggle it pauses the inline player, reads its position
 * and opens a VideoDialog that starts from that position. The page object is read from saved state
 * or the arguments and is saved again under CONTENT_KEYWORD.
 */
package com.meta.movio.pages.dynamics.video.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.dynamics.storyteller.view.VideoDialog;
import com.meta.movio.pages.dynamics.storyteller.view.VideoFullscreenToggleListener;
import com.meta.movio.pages.vo.VideoPageVO;
import com.meta.movio.pages.vo.VideoVO;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

public class VideoFragment extends Fragment implements VideoFullscreenToggleListener{
	
	public static String CONTENT_KEYWORD = "content";
	private static final String TAG = VideoFragment.class.getCanonicalName();

	private VideoPageVO videoPageVO = null;	
	private ViewGroup layout = null;
    private VideoPlayerFragment fragment = null;
    
    private static final String DIALOG_TAG = "DIALOG_TAG";
    private VideoDialog videoDialog = null;  
	
	public static VideoFragment getInstance(VideoPageVO videoPageVO) {

		Bundle args = new Bundle();		
		args.putParcelable(CONTENT_KEYWORD, videoPageVO);

		VideoFragment fragment = new VideoFragment();

		fragment.setArguments(args);

		return fragment;
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Saved state takes precedence over arguments; onSaveInstanceState writes the same key. With
		// neither, videoPageVO stays null and no video or text is set up.
		if(savedInstanceState != null){
			videoPageVO = (VideoPageVO) savedInstanceState.get(CONTENT_KEYWORD);
		}else if(getArguments().containsKey(CONTENT_KEYWORD)){
			videoPageVO = (VideoPageVO) getArguments().getParcelable(CONTENT_KEYWORD);
		}
		
		// The layout is kept in a field because insertVideo hides its video container and
		// onDestroy clears it.
		layout = (ViewGroup) inflater.inflate(R.layout.video_page, container, false);

		if(videoPageVO != null){

			VideoVO video = videoPageVO.getVideoVO();
			
			TextView videoTitle = (TextView) layout.findViewById(R.id.page_title);
			videoTitle.setText(videoPageVO.getTitle());

			TextView subtitle = (TextView) layout.findViewById(R.id.page_subtitle);
			subtitle.setText(videoPageVO.getSubtitle());

			final StyledWebView videoText = (StyledWebView) layout.findViewById(R.id.text);
			String filename = getResources().getString(R.string.assets_html_folder) + getResources().getString(R.string.assets_html_entitychild_template);
			videoText.loadHtmlFromFile(filename, new HtmlFileReadingListener() {
				
				@Override
				public void onReadCompleate() {
					videoText.replaceTagFromHtml("{{{content}}}", videoPageVO.getText());
					videoText.render();
					
				}
				
				@Override
				public void onError() {
					if(isAdded())
						videoText.setVisibility(View.GONE);
				}
			});
			

			insertVideo(video);

		} else{
			Log.e(TAG, "Impossibile costruire il fragment per l'oggetto " 
					+ VideoPageVO.class.getCanonicalName()
					+ ": nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
		}

		return layout;
	}
	
	
	
	
		/**
		 * A null video hides the cnt_video container. Otherwise a non-fullscreen player is
		 * created, this fragment becomes its fullscreen listener, and replace removes any fragment
		 * already in the container. The commit is asynchronous, so the child is not yet attached
		 * when this returns.
		 */
		private void insertVideo(VideoVO video){
			if(video!=null){
				FragmentTransaction ft = getChildFragmentManager().beginTransaction();
	
				fragment = VideoPlayerFragment.getInstance(video, false);
				fragment.setFullScreenListener(this);
				ft.replace(R.id.cnt_video, fragment).commit();
			}else{
				layout.findViewById(R.id.cnt_video).setVisibility(View.GONE);
			}
		}
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
	
			outState.putParcelable(CONTENT_KEYWORD, videoPageVO);
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
	
			// Clears the child views and the field so the destroyed fragment no longer holds its
			// view tree.
			if(layout != null)
				layout.removeAllViews();
			
			layout = null;
	
	
		}




		@Override
		public void onFullScreenToggle(boolean fullscreen) {
			// This stays 0 when no inline player exists, so the dialog then starts from the
			// beginning. Otherwise the inline player is paused first so it does not keep playing
			// behind the dialog.
			int currentPosition = 0;
			
			if(fragment != null){
				fragment.pause();
				currentPosition = fragment.getCurrentPosition();
			}
			
			// A new dialog is created only when none exists or the previous one is no longer
			// added, so repeated toggles while it shows open no second dialog.
			if(videoDialog == null || !videoDialog.isAdded()){
		          videoDialog = VideoDialog.getInstance(videoPageVO.getVideoVO(), currentPosition);
		          videoDialog.show(getChildFragmentManager(), DIALOG_TAG);
		     }
		}



}
