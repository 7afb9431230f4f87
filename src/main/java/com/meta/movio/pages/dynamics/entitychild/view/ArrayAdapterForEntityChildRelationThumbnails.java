/*
 * Feeds a grid with one cell per image record, each cell showing a square thumbnail and the
 * record's title. getCount treats a null list as empty. getView inflates a cell only when no
 * recycled one is offered, caches its two child views in a Holder tag, and fills them from the
 * record at that position.
 */
package com.meta.movio.pages.dynamics.entitychild.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.pages.vo.ImageVO;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class ArrayAdapterForEntityChildRelationThumbnails extends BaseAdapter {

	private Context context;
	private ArrayList<ImageVO> images;
	private int imagePreviewSide;
	
	public ArrayAdapterForEntityChildRelationThumbnails(Context context, ArrayList<ImageVO> images){
		this.context   		  = context;
		this.images           = images;
		// One pixel size serves as both width and height, so thumbnails are requested as squares.
		imagePreviewSide      = this.context.getResources().getDimensionPixelSize(R.dimen.dim_for_thumbnail_in_entitychild_page);
	}
	
	public int getCount() {
		// A null list yields 0 rather than throwing, and isEmpty relies on this.
		int totalImages = 0;
		if (this.images != null){
			totalImages = this.images.size();
		}
		return totalImages;
	}

	/**
	 * Reads straight from the list, so a position outside it throws, and a null element comes back
	 * as null.
	 */
	public Object getItem(int position) {
		return (images.get(position) == null ? null : images.get(position));
	}

	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		return R.layout.entitychild_content_thumbnail_summary;
	}
	
	private static class Holder {
		SmartImageView thumbnail;
		TextView title;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null){	
			LayoutInflater inflater = LayoutInflater.from(context);
			// The cell is inflated against the parent so it gets layout params, but it is not
			// attached, because the grid adds the returned view itself.
			convertView = inflater.inflate(R.layout.entitychild_relation_child, parent, false);
			Holder holder = new Holder();
			holder.thumbnail = (SmartImageView) convertView.findViewById(R.id.image);
			holder.title     = (TextView) convertView.findViewById(R.id.title);
			// The tag lets a recycled cell skip the findViewById lookups.
			convertView.setTag(holder);
		}
		ImageVO item = (ImageVO)getItem(position);
		String imageSrc = item.getFileName();
		// The image is loaded only when it has a file name; otherwise a recycled cell shows the
		// placeholder and this item's title, not the previous item's.
		if (imageSrc != null) {   	
			Holder holder = (Holder)convertView.getTag();
			holder.thumbnail.setImageFromAssets(imageSrc, imagePreviewSide, imagePreviewSide, true, R.drawable.not_available);
			holder.title.setText(item.getTitle());
		} else {
			Holder holder = (Holder)convertView.getTag();
			holder.thumbnail.setImageResource(R.drawable.not_available);
			holder.title.setText(item.getTitle());
		}
		return convertView;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}
}
