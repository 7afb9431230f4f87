/*
 * Pages through an entity's children in a ViewPager, creating one EntityChildSummaryFragment per
 * child together with the child's index. The page count is the size of the children list. Page
 * width depends on screen size and orientation, so several summaries can show side by side on
 * larger screens.
 */
package com.meta.movio.pages.dynamics.entity.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meta.movio.pages.vo.EntityChildPageVO;
import com.meta.movio.utils.Utils;

import java.util.ArrayList;

public class EntityAdapter extends FragmentPagerAdapter {

    /**
     * Taken from the screenSizeIsNormal boolean resource by EntityFragment.
     */
    private boolean screenSizeIsNormal;
    private ArrayList<EntityChildPageVO> children;
    private Activity activity;

    public EntityAdapter(Activity activity, FragmentManager fm, Boolean screenSizeIsNormal, ArrayList<EntityChildPageVO> children) {
        super(fm);
        this.activity = activity;
        this.screenSizeIsNormal = screenSizeIsNormal;
        this.children = children;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is passed on as the child's index, which the fragment sends back when the
        // child is opened.
        return EntityChildSummaryFragment.getInstance(children.get(position),position);
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public float getPageWidth(int position) {
        // On normal screens each page fills the pager. Otherwise a page takes 0.4 of the width
        // in landscape, or 0.7 otherwise, so neighbouring pages stay partly visible.
        return screenSizeIsNormal ? 1f : (Utils.getScreenOrientation(activity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 0.4f : 0.7f);
    }

    @Override
    public void destroyItem(View collection, int position, Object o) {
        View view = (View) o;
        ((ViewPager) collection).removeView(view);
    }
}
