package com.meta.movio.pages.common.slider;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.meta.movio.pages.common.horizontalgallery.OnImageGalleryClickListener;
import com.meta.movio.pages.vo.ImageVO;

import java.util.ArrayList;

/**
 * Questa classe si occupa di costruire i vari componenti da far vedere nello slider
 */
public class SliderAdapter extends FragmentStatePagerAdapter {
	/**
	 * The list is kept by reference, so getCount follows changes to it; after changing it, the
	 * pager must be told with notifyDataSetChanged.
	 */
	private ArrayList<ImageVO> contents;
	private OnImageGalleryClickListener listener;
	
	public SliderAdapter(FragmentManager fm, ArrayList<ImageVO> contents, OnImageGalleryClickListener listener) {
		super(fm);
		this.contents=contents;
		this.listener=listener;
	}
	@Override
	public Fragment getItem(int position) {
		// Pages that scroll out of range are destroyed and rebuilt through this method, so every
		// new fragment must get the listener again here.
		SliderFragment sliderContent = SliderFragment.getInstance(contents.get(position), position);
		sliderContent.setOnImageClickListener(listener);
		return sliderContent;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Fragments restored from saved state do not pass through getItem, so they get the
		// listener here.
		SliderFragment sliderContent = (SliderFragment) super.instantiateItem(container, position);
		sliderContent.setOnImageClickListener(listener);
		return sliderContent;
	}
	@Override
	public int getCount() {
		return contents.size();
	}
	
}
