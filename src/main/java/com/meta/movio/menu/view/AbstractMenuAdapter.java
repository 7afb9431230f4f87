/*
 * Subclasses turn each position into an InternalMenuItem, which getItem returns as the row's item.
 * Holder groups a row's icon, title and container views, so a recycled row can be bound without
 * finding them again.
 */
package com.meta.movio.menu.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base degli adapter del menu laterale: ogni posizione diventa un InternalMenuItem.
 * The subclasses return a layout id from getItemViewType, so getViewTypeCount stays 1: with one
 * type the ListView keeps every row in a single scrap list and never indexes by the type.
 */
public abstract class AbstractMenuAdapter extends BaseAdapter {

	protected Context context;

	public AbstractMenuAdapter(Context context) {
		this.context = context;
	}

	public abstract InternalMenuItem getInternalMenuItem(int position);

	@Override
	public Object getItem(int position) {
		return getInternalMenuItem(position);
	}

	public static class InternalMenuItem {
		/**
		 * Plain public, mutable fields; nothing is copied or checked here.
		 */
		public int imageResource;
		public String title;
		public boolean isSelected;

		public InternalMenuItem(int imageResource, String title, boolean isSelected) {
			this.imageResource = imageResource;
			this.title = title;
			this.isSelected = isSelected;
		}
	}

	static class Holder {
		ImageView icon;
		TextView title;
		ViewGroup contenitore;
	}
}
