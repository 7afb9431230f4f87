/*
 * A ViewPager that either lets the user swipe between pages or advances them on a timer, and it
 * disables touch paging while the timer runs. startAutomaticPaging checks its arguments, stores
 * the page count and a weak reference to the activity, and starts a Timer whose task posts a page
 * change to the UI thread. startPagingByScrolling and stopAutomaticPaging both cancel the timer;
 * only startPagingByScrolling turns swiping back on.
 */
package com.meta.movio.pages.common.slider;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meta.movio.utils.Log;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SliderPager extends ViewPager{
	private final static String TAG = SliderPager.class.getCanonicalName();
	/**
	 * In milliseconds, as Timer.schedule expects, so the page changes every 4 seconds.
	 */
	public final static long DEFAULT_PERIOD = 4000;
	public final static long DEFAULT_DELAY = 0;

	private long period = DEFAULT_PERIOD;
	private long delay = DEFAULT_DELAY;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * The page count comes from the caller, not from the adapter, and sets where the pages wrap
	 * around.
	 */
	private int totalPages;
	private boolean isPagingByScrollingEnabled = true;
	private WeakReference<Activity> activityReference;
	
	public SliderPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		isPagingByScrollingEnabled = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While automatic paging runs this returns false, so touches are not consumed and the user
		// cannot swipe.
		return isPagingByScrollingEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return isPagingByScrollingEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	public void startPagingByScrolling() {
		stopAutomaticPaging();
		isPagingByScrollingEnabled = true;
	}
	
	public boolean startAutomaticPaging(Activity activity, int totalPages) {
		return startAutomaticPaging(activity, totalPages, DEFAULT_DELAY, DEFAULT_PERIOD);
	}
	
	public boolean startAutomaticPaging(Activity activity, int totalPages, long period) {
		return startAutomaticPaging(activity, totalPages, DEFAULT_DELAY, period);
	}
	
	public boolean startAutomaticPaging(Activity activity, int totalPages, long delay, long period) {
		boolean started = false;

		// Rejected arguments change nothing and return false; a zero period or a negative delay
		// would otherwise make Timer.schedule throw.
		if(activity != null && totalPages > 0 && delay >= 0 && period > 0) {
			isPagingByScrollingEnabled = false;
			activityReference = new WeakReference<Activity>(activity);
			this.totalPages = totalPages;
			this.delay = delay;
			this.period = period;
			startSlider();
			started = true;
		}

		return started;
	}
	private void startSlider() {
		Log.i(TAG, "startSlider()");
		// Cancels any previous task and its Timer, so only one task ever advances the pages. Each
		// start gets a new Timer, whose thread ends at stopAutomaticPaging.
		stopAutomaticPaging();
		timer = new Timer();
		
		timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread. The weak reference keeps the timer from holding
                // the activity alive, and once the activity is collected each tick does nothing.
                Activity activity = activityReference.get();
                // l'activity potrebbe essere già stata distrutta
                if(activity == null) {
                	return;
                }
                activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        	int currentPage = getCurrentItem();
                        	// Wraps around: with 3 pages the order is 0, 1, 2, 0.
                        	if(currentPage < totalPages-1){
                        		setCurrentItem(currentPage+1);
                        	} else {
                        		setCurrentItem(0);
                        	}
                        }
                });
            }
		};
		
		// Fixed-delay scheduling: the first run comes after delay ms, then each run comes period
		// ms after the previous one.
		timer.schedule(timerTask, delay, period);
	}
	
	public void stopAutomaticPaging() {
		// Cancelling is idempotent, so calling this again, or before a restart, is harmless.
		if(timerTask != null) {
			timerTask.cancel();
			timer.cancel();
		}
	}
}
