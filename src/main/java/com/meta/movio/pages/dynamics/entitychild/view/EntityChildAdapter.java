/*
 * Pager adapter with one SingleEntityChildFragment per EntityChildPageVO;
 * FragmentStatePagerAdapter keeps only nearby pages and saves the state of the others. The list is
 * kept by reference, so its current size sets the page count.
 */
package com.meta.movio.pages.dynamics.entitychild.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meta.movio.pages.vo.EntityChildPageVO;

import java.util.ArrayList;

/**
 * One page per entity child, each a SingleEntityChildFragment.
 */
public class EntityChildAdapter extends FragmentStatePagerAdapter {

    private ArrayList<EntityChildPageVO> children;

    public EntityChildAdapter(FragmentManager fm, ArrayList<EntityChildPageVO> children) {
        super(fm);
        this.children = children;
    }

    @Override
    public Fragment getItem(int position) {
        return SingleEntityChildFragment.getInstance(children.get(position));
    }

    @Override
    public int getCount() {
        return children.size();
    }
}
