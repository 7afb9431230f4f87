/*
 * Feeds a story's image list to a ViewPager as one StorytellerSliderFragment per image, with the
 * page count equal to the list size. Each fragment receives its image, its index and the crop
 * flag. The shared click listener is attached in getItem and again in instantiateItem.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.meta.movio.pages.common.horizontalgallery.OnImageGalleryClickListener;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.utils.Log;

import java.util.ArrayList;

/**
 * Adapter per lo slider
 * 
 */
public class StorytellerSliderAdapter extends FragmentStatePagerAdapter {

	private static final String TAG = StorytellerSliderAdapter.class
			.getCanonicalName();

	private ArrayList<ImageVO> contents;
	private OnImageGalleryClickListener listener;
	private boolean cropImage;

	public StorytellerSliderAdapter(FragmentManager fm,
			ArrayList<ImageVO> contents, OnImageGalleryClickListener listener,
			boolean cropImage) {
		super(fm);
		this.contents = contents;
		this.listener = listener;
		this.cropImage = cropImage;
	}

	@Override
	public Fragment getItem(int position) {
		Log.i(TAG, "getItem()" + position);
		// The position is passed to the fragment so that its click can report which page was
		// tapped. contents must have an entry at that index.
		StorytellerSliderFragment fragment = StorytellerSliderFragment
				.getInstance(contents.get(position), position, cropImage);
		fragment.setOnImageClickListener(listener);
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fragment restored from saved state is returned without a call to getItem, so the
		// listener is set here as well.
		StorytellerSliderFragment fragment = (StorytellerSliderFragment) super
				.instantiateItem(container, position);
		fragment.setOnImageClickListener(listener);
		return fragment;
	}

	@Override
	public int getCount() {
		return contents.size();
	}
}
