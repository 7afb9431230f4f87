/*
 * Supplies the thumbnail cells of one relation group's grid, where each position maps to the file
 * name of an ImageVO. getView loads that file from assets into a square SmartImageView of the
 * thumbnail dimension, or shows the not_available drawable when the entry is null or has no file
 * name. Cells are recycled through a Holder stored as the view's tag. The Holder remembers the
 * last file name, so a reused cell can skip reloading it.
 */
package com.meta.movio.pages.dynamics.entity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class ArrayAdapterForEntityChildSummaryThumbnails extends BaseAdapter {

    private static final String TAG = ArrayAdapterForEntityChildSummaryThumbnails.class.getCanonicalName();

    private Context context;
    private ArrayList<ImageVO> images;
    private View.OnClickListener clickListener;

    private int imagePreviewSize;

    public ArrayAdapterForEntityChildSummaryThumbnails(Context context, ArrayList<ImageVO> images) {
        this.context = context;
        this.images = images;
        // Square edge in pixels for loading thumbnails; it is the same dimension the group adapter
        // uses in its column arithmetic.
        imagePreviewSize =context.getResources().getDimensionPixelSize(R.dimen.dim_for_thumbnail_in_entity_summary_page);
    }

    @Override
    public int getCount() {
        return (images != null) ? images.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null image entry yields a null filename, and getView then shows the placeholder.
        return (images.get(position) == null) ? null : images.get(position).getFileName();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.entitychild_content_thumbnail_summary;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String imageSrc = (String) getItem(position);
        Holder holder;

        // A newly inflated cell always loads. A recycled cell loads only when its holder does not
        // hold the very same String object, since != compares references, not text.
        boolean shouldLoadImage = false;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.entitychild_content_thumbnail_summary, parent, false);
            holder = new Holder();
            holder.thumbnail = (SmartImageView) convertView.findViewById(R.id.image);

            convertView.setTag(holder);
            shouldLoadImage = true;
        } else {
            holder = (Holder) convertView.getTag();
            if (holder.filename != imageSrc) {
                shouldLoadImage = true;
            }
        }

        if (imageSrc != null) {
            if (shouldLoadImage) {
                // Loads the asset at the preview size in both directions, with not_available as
                // the fallback drawable.
                holder.thumbnail.setImageFromAssets(imageSrc, imagePreviewSize, imagePreviewSize, true, R.drawable.not_available);
            }

            // Stored so that the next bind of this recycled cell with the same String can skip the
            // load.
            holder.filename = imageSrc;
            convertView.setOnClickListener(clickListener);
            Log.w(TAG, "gridview getVIew()" + imageSrc);
        } else {
            // A recycled cell must not keep the thumbnail of the entry it showed before.
            holder.thumbnail.setImageResource(R.drawable.not_available);
            holder.filename = null;
        }

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return (getCount() == 0);
    }

    private static class Holder {

        SmartImageView thumbnail;
        String filename;
    }
}
