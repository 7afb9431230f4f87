/*
 * Plays a video full screen in a dialog, starting at a given position in milliseconds. getInstance
 * packs the video and the start position into the arguments. onCreate reads them back, preferring
 * saved state after recreation, and onCreateView inflates the player, sizes the window and points
 * the VideoView at the video URL. Once the player is prepared, a media controller is attached, and
 * playback seeks to the start position and begins. An error or the end of playback dismisses the
 * dialog.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.meta.movio.pages.vo.VideoVO;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

/**
 * Dialog usato per la visione dei video tramite una VideoView.
 */
public class VideoDialog extends DialogFragment implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener {

	private static final String TAG = VideoDialog.class.getCanonicalName();
	private VideoView videoView;
	private ViewGroup cntController;
	private MediaPlayer mediaPlayer;
	private VideoVO video;
	private static final String TAG_VIDEO = "video";
	private static final String TAG_POSITION = "position";
	private LinearLayout cntVideo;

	private boolean isDestroyed = false;

	private int initialPosition;

	/**
	 * currentPosition is the playback position to resume from; it reaches seekTo unchanged.
	 */
	public static VideoDialog getInstance(VideoVO video, int currentPosition) {
		VideoDialog dialog = new VideoDialog();
		Bundle bundle = new Bundle();
		bundle.putParcelable(TAG_VIDEO, video);
		bundle.putInt(TAG_POSITION, currentPosition);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		// Saved state wins over the arguments, so a recreated dialog uses what onSaveInstanceState
		// stored; with neither, video stays null.
		if (savedInstanceState != null) {
			video = (VideoVO) savedInstanceState.get(TAG_VIDEO);
			initialPosition = savedInstanceState.getInt(TAG_POSITION);
		} else if (arg != null) {
			video = (VideoVO) arg.getParcelable(TAG_VIDEO);
			initialPosition = arg.getInt(TAG_POSITION);
		}
		// Uses the platform fullscreen theme without a title bar.
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.video_dialog, null);
		videoView = (VideoView) layout.findViewById(R.id.video);
		cntController = (ViewGroup) layout.findViewById(R.id.cnt_controller);
		cntVideo = (LinearLayout) layout.findViewById(R.id.cnt_video);
		videoView.setZOrderOnTop(false);
		videoView.setZOrderMediaOverlay(false);
		getDialog().getWindow().setBackgroundDrawableResource(R.color.storyteller_videodialog_background);
		getDialog().setTitle(video.getTitle());
		// Stretches the dialog window to fill the whole screen.
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setupVideoFromUrl();
		return layout;
	}

	private void setupVideoFromUrl() {
		videoView.setVideoPath(video.getUrl());
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mediaPlayer = mp;
		MediaController mediaController = new MediaController(getActivity());
		mediaController.requestFocus();
		// show(0) keeps the controller visible with no timeout.
		mediaController.show(0);
		mediaController.setAnchorView(cntVideo);
		mediaController.setMediaPlayer(videoView);
		videoView.setMediaController(mediaController);
		// Seeking before start makes playback begin at the handed-over position rather than at
		// zero.
		mp.seekTo(initialPosition);
		mp.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		videoView.setVisibility(View.GONE);
		Log.e(TAG, "Impossibile riprodurre il video" + video.getUrl());
		dismiss();
		// Returning true marks the error as handled, so the completion listener is not called for
		// it.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The player belongs to the VideoView, so it is released through it.
		videoView.stopPlayback();
		dismiss();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(TAG_VIDEO, video);
		// Saves the same two values that onCreate reads back after recreation.
		outState.putInt(TAG_POSITION, initialPosition);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
	}
}
