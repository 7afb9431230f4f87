/*
 * Pager adapter that builds a SingleGalleryImageFragment for each ImageVO and gives every page the
 * touch listener stored by setOnImageTouchListener. FragmentStatePagerAdapter keeps only nearby
 * pages alive and saves the rest, so a page can come back either through getItem or restored in
 * instantiateItem.
 */
package com.meta.movio.pages.common.horizontalgallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meta.movio.pages.vo.ImageVO;

import java.util.ArrayList;

/**
 * Full-screen gallery pages, one SingleGalleryImageFragment per image.
 */
public class ImageGalleryAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ImageVO> images;
    private View.OnTouchListener listener;

    public ImageGalleryAdapter(FragmentManager fm, ArrayList<ImageVO> images) {
        super(fm);
        this.images = images;
    }

    public void setOnImageTouchListener(View.OnTouchListener listener) {
        // Only pages handed out after this call get the new listener; pages already in the pager
        // keep the one they had.
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // Rebuilt pages get the listener again here, since the fragment does not keep it.
        SingleGalleryImageFragment fragment = SingleGalleryImageFragment.getInstance(images.get(position));
        fragment.setOnImageTouchListener(listener);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Fragments restored from saved state do not pass through getItem, so they get the
        // listener here.
        SingleGalleryImageFragment fragment = (SingleGalleryImageFragment) super.instantiateItem(container, position);
        // A page built fresh inside super.instantiateItem also passes through getItem, so it
        // receives the same listener twice.
        fragment.setOnImageTouchListener(listener);
        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
