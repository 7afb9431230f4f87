/*
 * Playback bar built in code that drives a MediaPlayerControl and adds itself to the bottom of an
 * anchor ViewGroup when shown. Callers set the player and the anchor, then call show. Each show
 * restarts an auto-hide timer and a refresh that copies the player's position, buffer and state
 * into the bar once a second. All timing runs through one Handler, and the fadeOut and
 * showProgress Runnables are what hide the bar and refresh it.
 */
package com.meta.movio.pages.dynamics.video.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Playback bar laid over the bottom of an anchor view: play/pause, current time, seek bar, total
 * time and a full-screen toggle. Its views are built in code.
 */
public class VideoControllerView extends FrameLayout {

    /**
     * The player this bar drives.
     */
    public interface MediaPlayerControl {
        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        int getBufferPercentage();

        int getCurrentPosition();

        int getDuration();

        boolean isPlaying();

        void pause();

        void seekTo(int pos);

        void start();

        boolean isFullScreen();

        void toggleFullScreen();
    }

    /**
     * Milliseconds the bar stays up after a show() with no argument.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    // The seek bar runs from 0 to 1000 over the whole duration.
    private static final int SEEK_MAX = 1000;

    private MediaPlayerControl player;
    private ViewGroup anchor;
    private ImageButton pauseButton;
    private SeekBar progress;
    private TextView currentTime;
    private TextView endTime;
    private boolean showing = false;
    private boolean dragging = false;
    /**
     * The Handler is created with the constructing thread's Looper, so the view must be built on
     * the UI thread for its Runnables to touch views.
     */
    private Handler handler = new Handler();

    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    // Refreshes the bar once a second while it is shown and still in a window.
    private final Runnable showProgress = new Runnable() {
        @Override
        public void run() {
            if (showing && !dragging && getWindowToken() != null) {
                updateProgress();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        // 8 dp converted to pixels; at density 2.0 this is 16 px, used as the side padding of the
        // two time labels.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // The 0xCC alpha leaves the black bar about 80% opaque.
        bar.setBackgroundColor(0xCC000000);

        pauseButton = new ImageButton(context);
        pauseButton.setBackgroundColor(Color.TRANSPARENT);
        pauseButton.setImageResource(android.R.drawable.ic_media_play);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is not switched here; show() posts a refresh at once, and
                // updateProgress sets the icon from isPlaying.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                show();
            }
        });

        currentTime = new TextView(context);
        currentTime.setTextColor(Color.WHITE);
        currentTime.setPadding(pad, 0, pad, 0);

        progress = new SeekBar(context);
        progress.setMax(SEEK_MAX);
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stay visible and stop refreshing while the thumb is dragged.
                show(3600000);
                // With dragging true, a refresh already queued stops at its check instead of
                // moving the thumb back; the 3600000 ms above is one hour.
                dragging = true;
                handler.removeCallbacks(showProgress);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (fromUser) {
                    // The product is taken as a long because a 2-hour video is 7,200,000 ms, and
                    // times 1000 that passes the int limit. Example: value 250 on a 200,000 ms
                    // video seeks to 50,000 ms, shown as 00:50.
                    int position = (int) ((long) player.getDuration() * value / SEEK_MAX);
                    player.seekTo(position);
                    currentTime.setText(DateUtils.formatElapsedTime(position / 1000));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared before show(), so the refresh that show() posts runs again and the 3 s
                // timeout replaces the one-hour one.
                dragging = false;
                show();
            }
        });

        endTime = new TextView(context);
        endTime.setTextColor(Color.WHITE);
        endTime.setPadding(pad, 0, pad, 0);

        ImageButton fullScreenButton = new ImageButton(context);
        fullScreenButton.setBackgroundColor(Color.TRANSPARENT);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.toggleFullScreen();
                show();
            }
        });

        bar.addView(pauseButton);
        bar.addView(currentTime);
        // Zero width with weight 1 gives the seek bar all the width the buttons and labels leave.
        bar.addView(progress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(endTime);
        bar.addView(fullScreenButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    public void setAnchorView(ViewGroup anchor) {
        this.anchor = anchor;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Shows the bar over the bottom of the anchor. It hides after timeoutMs; 0 keeps it shown.
     * Does nothing until the anchor is set.
     */
    public void show(int timeoutMs) {
        if (anchor == null) {
            return;
        }
        if (!showing) {
            // Added only once. These are FrameLayout params with bottom gravity, which place the
            // bar at the bottom when the anchor is a FrameLayout.
            anchor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            showing = true;
        }
        // Removing before posting keeps a single refresh loop; fadeOut is handled the same way, so
        // repeated shows restart the timer instead of stacking it.
        handler.removeCallbacks(showProgress);
        handler.post(showProgress);
        handler.removeCallbacks(fadeOut);
        if (timeoutMs != 0) {
            handler.postDelayed(fadeOut, timeoutMs);
        }
    }

    private void hide() {
        // Reached only through fadeOut, which show() posts only after the anchor is set, so anchor
        // is non-null here.
        anchor.removeView(this);
        showing = false;
        handler.removeCallbacks(showProgress);
    }

    private void updateProgress() {
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        // A zero duration would divide by zero, so the thumb is then left where it was. Example:
        // 30,000 ms of 120,000 ms gives 250.
        if (duration > 0) {
            progress.setProgress((int) ((long) SEEK_MAX * position / duration));
        }
        // The buffer percentage maps onto the same 0-1000 range: 40% gives 400.
        progress.setSecondaryProgress(player.getBufferPercentage() * SEEK_MAX / 100);
        // Times are shown in whole seconds, for example 125,000 ms as 02:05.
        currentTime.setText(DateUtils.formatElapsedTime(position / 1000));
        endTime.setText(DateUtils.formatElapsedTime(duration / 1000));
        pauseButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
