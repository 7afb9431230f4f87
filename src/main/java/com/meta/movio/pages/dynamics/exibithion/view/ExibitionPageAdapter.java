/*
 * Feeds a ViewPager one fragment per entry in the Subpage list, in list order. It picks the
 * fragment class from each Subpage's type and passes it either the exhibition VO or its contacts.
 * The page indicator's icons come from each Subpage's resource id.
 */
package com.meta.movio.pages.dynamics.exibithion.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meta.movio.pages.vo.ExibithionPageVO;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class ExibitionPageAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

	private ExibithionPageVO exibitionPageVO;
	private ArrayList<Subpage> subpages = new ArrayList<Subpage>();
	private Context context;

	/**
	 * This constructor leaves the VO and the context null and the list empty, so the pager shows
	 * zero pages.
	 */
	public ExibitionPageAdapter(FragmentManager fm) {
		super(fm);
	}

	public ExibitionPageAdapter(FragmentManager fm, Context context, ExibithionPageVO exibitionPageVO, ArrayList<Subpage> sottopagine) {
		super(fm);
		this.exibitionPageVO = exibitionPageVO;
		this.context = context;
		this.subpages = sottopagine;
	}

	@Override
	public Fragment getItem(int position) {
		final Subpage subpage = subpages.get(position);
		Fragment res;

		switch (subpage.getTipo()) {
		case intro:
			res = ExibitionIntroFragment.getInstance(exibitionPageVO);
			break;
		case mappa:
			res = ExibitionMapsFragment.getInstance(exibitionPageVO);
			break;
		case contatti:
			// The contacts and credits pages both receive the contacts object, not the whole VO.
			res = ExibitionContattiFragment.getInstance(exibitionPageVO.getContacts());
			break;
		case crediti:
			res = ExibitionCreditiFragment.getInstance(exibitionPageVO.getContacts());
			break;
		case prenotazioni:
			res = ExibitionPrenotazioniFragment.getInstance(exibitionPageVO);
			break;
		// Any type without its own case falls back to the intro page.
		default:
			res = ExibitionIntroFragment.getInstance(exibitionPageVO);
			break;
		}
		return res;
	}

	@Override
	public int getCount() {
		return subpages.size();
	}

	@Override
	public int getIconResId(int index) {
		return subpages.get(index).getResourceId();
	}

	public Bitmap getIcon(int index) {
		// Icons come only from getIconResId. No bitmap icons are provided.
		return null;
	}
}
