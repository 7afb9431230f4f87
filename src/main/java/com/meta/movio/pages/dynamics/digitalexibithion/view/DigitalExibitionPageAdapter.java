/*
 * Pager adapter that turns each entry of a subpage list into the fragment for that tab and gives
 * the indicator each entry's icon. The list is the one passed in by reference, so the tab count
 * and order follow it directly.
 */
package com.meta.movio.pages.dynamics.digitalexibithion.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meta.movio.pages.dynamics.exibithion.view.ExibitionContattiFragment;
import com.meta.movio.pages.dynamics.exibithion.view.ExibitionCreditiFragment;
import com.meta.movio.pages.dynamics.exibithion.view.Subpage;
import com.meta.movio.pages.vo.DigitalExibithionPageVO;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class DigitalExibitionPageAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	private ArrayList<Subpage> subpages = new ArrayList<Subpage>();
	private DigitalExibithionPageVO exibitionPageVO;
	private Context context;

	/**
	 * With this constructor the list stays empty and the page object stays null, so getCount
	 * returns zero.
	 */
	public DigitalExibitionPageAdapter(FragmentManager fm) {
		super(fm);
	}

	public DigitalExibitionPageAdapter(FragmentManager fm, Context context, DigitalExibithionPageVO exibitionPageVO, ArrayList<Subpage> sottopagine) {
		super(fm);
		this.exibitionPageVO = exibitionPageVO;
		this.context = context;
		this.subpages = sottopagine;
	}

	@Override
	public Fragment getItem(int position) {
		Subpage subpage = subpages.get(position);
		Fragment fragment;
		// The type picks the fragment: intro gets the whole page object, while contacts and
		// credits get only their part of it. Any other type falls back to intro.
		switch (subpage.getTipo()) {
		case intro:
			fragment = DigitalExibitionIntroFragment.getInstance(exibitionPageVO);
			break;
		case contatti:
			fragment = ExibitionContattiFragment.getInstance(exibitionPageVO.getContacts());
			break;
		case crediti:
			fragment = ExibitionCreditiFragment.getInstance(exibitionPageVO.getCredits());
			break;

		default:
			fragment = DigitalExibitionIntroFragment.getInstance(exibitionPageVO);
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return subpages.size();
	}

	public Bitmap getIcon(int index) {
		return null;
	}

	@Override
	public int getIconResId(int index) {
		return subpages.get(index).getResourceId();
	}

}
