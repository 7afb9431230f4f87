/*
 * Plays either a video URL or a local media file through a MediaPlayer drawn on a SurfaceView, and
 * serves as the control interface for VideoControllerView. Each onResume builds a new player.
 * surfaceCreated attaches the display and starts asynchronous preparation, and onPrepared attaches
 * the controller and resizes the surface to the video's aspect ratio. onPause releases and nulls
 * the player, and onDestroy releases it and sets isDestroyed. The control methods check both of
 * these before touching the player.
 */
package com.meta.movio.pages.dynamics.video.view;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meta.movio.pages.dynamics.storyteller.view.VideoFullscreenToggleListener;
import com.meta.movio.pages.vo.MediaVO;
import com.meta.movio.pages.vo.VideoVO;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.io.File;

@SuppressLint("NewApi")
public class VideoPlayerFragment extends Fragment implements SurfaceHolder.Callback,
MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl  {

	private static final String TAG_FULLSCREEN = "fullscreen";
	private static final String TAG_AUDIO = "audio";
	private static final String TAG_VIDEO = "video";
	private static final String TAG = VideoPlayerFragment.class.getCanonicalName();

	private SurfaceView videoSurface;
	private MediaPlayer player;
	private VideoControllerView controller;
	private ViewGroup layout;

	private VideoVO video = null;
	private MediaVO audio = null;

	private VideoFullscreenToggleListener listener;
	private boolean fullscreen = false;
	private boolean isDestroyed = false;

	/**
	 * Each factory stores only one of the two media objects. onCreate reads both keys, and
	 * getVideoUrlAndLoad plays the video whenever one is present.
	 */
	public static VideoPlayerFragment getInstance(MediaVO audio, boolean isFullscreen){
		VideoPlayerFragment f = new VideoPlayerFragment();

		Bundle b = new Bundle();
		b.putParcelable(TAG_AUDIO, audio);
		b.putBoolean(TAG_FULLSCREEN, isFullscreen);
		f.setArguments(b);

		return f;

	}

	public static VideoPlayerFragment getInstance(VideoVO video, boolean isFullscreen){
		VideoPlayerFragment f = new VideoPlayerFragment();

		Bundle b = new Bundle();
		b.putParcelable(TAG_VIDEO, video);
		b.putBoolean(TAG_FULLSCREEN, isFullscreen);
		f.setArguments(b);

		return f;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arg = getArguments();

		if(arg != null){
			video =  arg.getParcelable(TAG_VIDEO);
			audio = arg.getParcelable(TAG_AUDIO);
			fullscreen = arg.getBoolean(TAG_FULLSCREEN);
		}
	}
	
	public int getHeightOfVideo(){
		return videoSurface.getHeight();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = (ViewGroup) inflater.inflate(R.layout.video_player_fragment, null);

		videoSurface = (SurfaceView) layout.findViewById(R.id.videoSurface);

		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();	
		
		getVideoUrlAndLoad();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// onResume makes a new player, so this one is released here.
		if(player != null){
			player.release();
			player = null;
		}
	}

	public void setFullScreenListener(VideoFullscreenToggleListener listener){
		this.listener = listener;
	}
	
	private void getVideoUrlAndLoad(){
		String url = null;
		
		if(video != null){
			url = video.getUrl();
			Log.d(TAG, "playing: "+url);
		}else{ 
			// Without a video, the path joins the app files directory, the content folder and the
			// media subdirectory. The audio file name is appended directly to the subdirectory
			// string, with no separator between them.
			url = getActivity().getFilesDir().getAbsolutePath() + File.separator 
					+ getActivity().getResources().getString(R.string.content_main_folder) + File.separator
					+ getActivity().getResources().getString(R.string.assets_subdirectory_for_media)+audio.getFileName();
		}
		
		loadVideo(url, false);
	}

	
	private void loadVideo(String url, boolean external){       
        SurfaceHolder holder = videoSurface.getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);
        player = new MediaPlayer();
        controller = new VideoControllerView(getActivity().getApplicationContext());
        
        // A failure here is only logged and leaves the player without a data source or prepared
        // listener. prepareAsync in surfaceCreated then throws and is caught there, so playback
        // never starts.
        try {
        	player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        	
        	// getVideoUrlAndLoad passes external as false, so the url goes to setDataSource as a
        	// plain string. The true branch parses it as a Uri resolved through the application
        	// context.
        	if(external)
        		player.setDataSource(getActivity().getApplicationContext(), Uri.parse(url));
        	else
        		player.setDataSource(url);
        	
			player.setOnPreparedListener(VideoPlayerFragment.this);
		} catch (Exception e) {
			Log.e(TAG, "caricamento video :" + url +" fallito", e);
		}          

        // Each touch shows the controller and returns false so the touch is not consumed.
        layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                controller.show();
                return false;
            }
        });
    }
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG, "surfaceCreated()");
		// Preparation starts only once the surface exists and the display is attached. The
		// isDestroyed check keeps a surface created after onDestroy from preparing the released
		// player.
		player.setDisplay(holder);
		if(!isDestroyed){
			try{
				player.prepareAsync();
			}catch(Exception e){
				Log.w(TAG, "Can't prepare player", e);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG, "surfaceDestroyed()");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i(TAG, "onPrepared(), duration: " + getDuration());

		controller.setMediaPlayer(this);
		controller.setAnchorView((FrameLayout) layout.findViewById(R.id.videoSurfaceContainer));
		controller.show(0);

		// An audio-only source reports 0 width and height, so changeSurfaceSize then leaves the
		// surface as it is.
		int videoWidth = mp.getVideoWidth();
		int videoHeight = mp.getVideoHeight();           
		changeSurfaceSize(videoWidth, videoHeight);
	}

	private void changeSurfaceSize(int videoWidth, int videoHeight) {
		if(videoWidth != 0 && videoHeight != 0){
			ViewGroup.LayoutParams lp = videoSurface.getLayoutParams();

			int surfaceWidth = this.videoSurface.getWidth();
			// Keeps the surface width and scales the height by the video's aspect ratio. A
			// 1280x720 video on a 1080 wide surface gives r = 0.5625 and a height of 607, with the
			// fraction truncated.
			float r = (float)videoHeight/videoWidth;
			int surfaceHeight = (int) (r * surfaceWidth);
			lp.width = surfaceWidth;
			lp.height = surfaceHeight;
			this.videoSurface.setLayoutParams(lp);


		}
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	/**
	 * onPause nulls the player and onDestroy releases it without nulling it. This and the other
	 * control methods therefore check both isDestroyed and null, and return 0 or false or do
	 * nothing.
	 */
	@Override
	public int getCurrentPosition() {
		return (isDestroyed || player == null) ? 0 : player.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return (isDestroyed || player == null) ? 0 : player.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return (isDestroyed || player == null) ? false : player.isPlaying();
	}

	@Override
	public void pause() {
		if(!isDestroyed && player != null){
			player.pause();
		}
	}

	@Override
	public void seekTo(int i) {
		if(!isDestroyed && player != null){
			player.seekTo(i);
		}

	}

	@Override
	public void start() {
		if(!isDestroyed){
			Log.i(TAG, "start(), duration: " + getDuration());
			if(player != null){
				player.start();
			}
		}
	}

	@Override
	public boolean isFullScreen() {
		return fullscreen;
	}

	@Override
	public void toggleFullScreen() {
		// Only the flag and the listener change here; the player keeps running. In VideoFragment
		// the listener pauses it and opens the fullscreen dialog.
		fullscreen = !fullscreen;

		if(listener != null)
			listener.onFullScreenToggle(fullscreen);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
		if(player != null){
			player.release();
		}
	}
}
