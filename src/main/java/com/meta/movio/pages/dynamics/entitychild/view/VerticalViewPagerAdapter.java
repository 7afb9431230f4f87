/*
 * Supplies the pages of a vertical pager from an ordered list of tab kinds. For each position it
 * builds a new fragment of the matching kind from one shared entity-child value. The page count is
 * the list's size, and position i shows the kind stored at index i, so the caller decides both
 * which tabs appear and in what order.
 */
package com.meta.movio.pages.dynamics.entitychild.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meta.movio.pages.vo.EntityChildPageVO;

import java.util.ArrayList;

/**
 * Implementa il comportamento di costruzione tra le schede
 */
public class VerticalViewPagerAdapter extends FragmentStatePagerAdapter {
    private EntityChildPageVO entityChildPageVO = null;

    private ArrayList<SingleEntityChildTabsType> schede;

    public VerticalViewPagerAdapter(FragmentManager fm, EntityChildPageVO entityChildPageVO, ArrayList<SingleEntityChildTabsType> schede) {
        super(fm);
        this.entityChildPageVO = entityChildPageVO;
        this.schede = schede;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        // The pager asks only for positions from zero to getCount minus one, so each entry of the
        // list maps to exactly one page.
        SingleEntityChildTabsType tipoScheda = schede.get(position);

        switch (tipoScheda) {
            case INTRO:
                fragment = EntityChildIntroFragment.getInstance(entityChildPageVO);
                break;
            case RELATION_LIST:
                fragment = EntityChildRelationsFragment.getInstance(entityChildPageVO);
                break;
            case GRAPH:
                fragment = EntityChildGraphFragment.getInstance(entityChildPageVO);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return schede.size();
    }
}
