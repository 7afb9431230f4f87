/*
 * Supplies the home slider pager with one HomeSliderFragment per slider content entry, each given
 * the image height fixed when the adapter is built. FragmentStatePagerAdapter creates and removes
 * these page fragments as the user pages.
 */
package com.meta.movio.pages.dynamics.home.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meta.movio.pages.vo.HomeSingleSliderContentVO;

import java.util.ArrayList;

public class HomeSliderAdapter extends FragmentStatePagerAdapter {

	private static final String TAG = HomeSliderFragment.class.getCanonicalName();
	private ArrayList<HomeSingleSliderContentVO> contents;
	private int imageHeight;

	public HomeSliderAdapter(FragmentManager fm, 
			ArrayList<HomeSingleSliderContentVO> contents, int imageHeight) {
		super(fm);
		this.contents = contents;
		this.imageHeight = imageHeight;
	}

	@Override
	public Fragment getItem(int index) {
		return HomeSliderFragment.getInstance(contents.get(index), imageHeight);
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return contents == null ? 0 : contents.size();
	}
	
}
