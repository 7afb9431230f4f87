/*
 * Adapter for a horizontal thumbnail strip over a list of ImageVO. Each row is a SmartImageView
 * that loads the image's file from package media as a square crop, with the not_available drawable
 * when decoding fails. Clicks go through an ImageClickListener built with the shared listener and
 * the row's position.
 */
package com.meta.movio.pages.common.horizontalgallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.pages.vo.ImageVO;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

/**
 * One thumbnail per image, inflated from a layout whose root is a SmartImageView. A click reports
 * the thumbnail position to the OnImageGalleryClickListener.
 */
public class HorizontalGalleryAdapter extends BaseAdapter {

    private ArrayList<ImageVO> images;
    private OnImageGalleryClickListener listener;
    private int layoutResId;
    private LayoutInflater inflater;
    // Thumbnails are square, decoded at the fixed image size.
    private int wh;

    public HorizontalGalleryAdapter(Context context, OnImageGalleryClickListener listener, int layoutResId, ArrayList<ImageVO> images) {
        this.listener = listener;
        this.layoutResId = layoutResId;
        this.images = images;
        inflater = LayoutInflater.from(context);
        // getDimension gives pixels as a float, truncated here; the same value serves as both
        // width and height.
        wh = (int) context.getResources().getDimension(R.dimen.fixed_image_width);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an image if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only as a SmartImageView, so the layout's root must be one, or
        // this cast throws.
        SmartImageView image = (SmartImageView) convertView;
        if (image == null) {
            image = (SmartImageView) inflater.inflate(layoutResId, parent, false);
        }
        // Image and click position are rebound on every call, since a recycled view held another item.
        image.setImageFromAssets(images.get(position).getFileName(), wh, wh, true, R.drawable.not_available);
        image.setOnClickListener(new ImageClickListener(listener, position));
        return image;
    }
}
