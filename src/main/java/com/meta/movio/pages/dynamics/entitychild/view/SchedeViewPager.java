/*
 * A DirectionalViewPager that decides, from how far the view has scrolled within the current page,
 * whether the parent may intercept touches or this pager should stop intercepting them. A
 * MARGIN-pixel band at each page edge marks where the view counts as settled on a page.
 */
package com.meta.movio.pages.dynamics.entitychild.view;

import android.content.Context;
import android.support.v4.view.DirectionalViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meta.movio.utils.Log;

public class SchedeViewPager extends DirectionalViewPager
{
	private static final String TAG =  SchedeViewPager.class.getCanonicalName();
	/**
	 * Pixel distance from a page edge inside which the pager counts as aligned.
	 */
	private static final int MARGIN = 50;

	
	
	public SchedeViewPager(Context context)
	{
		super(context);
	}
	
	public SchedeViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Offset within the current page. With a width of 1080 and scrollX at 1300, the offset is
		// 220.
		int fragmentOffset = getScrollX() % getWidth();
        int fragmentYOffset = getScrollY() % getHeight();
        
        // Between pages horizontally (220 lies in 50..1030), the parent is told not to intercept,
        // and normal handling follows.
        if(fragmentOffset>MARGIN && fragmentOffset<getWidth()-MARGIN)
        	this.getParent().requestDisallowInterceptTouchEvent(true);
        else if( fragmentYOffset>MARGIN && fragmentYOffset<getHeight()-MARGIN )
        {
        	Log.i(TAG, "condizione vertificata");
        	return false;
        }
        
		return super.onInterceptTouchEvent(ev);
	}
}
