package com.meta.movio.pages.dynamics.imagegallery.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.pages.common.horizontalgallery.ImageClickListener;
import com.meta.movio.pages.common.horizontalgallery.OnImageGalleryClickListener;
import com.meta.movio.pages.vo.ImageVO;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

/**
 * Adapter per il GridView che visualizza le immagini of the image gallery.
 * 
 */
public class GridViewAdapter extends BaseAdapter implements View.OnTouchListener {

	private Context context = null;
	private int imageThumbnailWidth;
	private OnImageGalleryClickListener imageClickListener;
	private boolean cropEnabled;
	
	// array delle immagini che rappresentano la galleria
	private ArrayList<ImageVO> images = new ArrayList<ImageVO>(); 
	
	/**
	 * Costruttore
	 * 
	 * @param context  context
	 * @param images le immagini che rappresentano la galleria
	 * @param imageThumbnailWidth  larghezza di ogni immagine nel GridView
	 * @param imageClickListener il listener da avvisare in caso di click su un'immagine.
	 * @param cropEnabled modalità di fit della thumbnail
	 */
	public GridViewAdapter(Context context,
						   ArrayList<ImageVO> images, 
					   	   int imageThumbnailWidth,
					   	   OnImageGalleryClickListener imageClickListener,
					   	   boolean cropEnabled) {
		
		this.context=context;
		this.imageClickListener=imageClickListener;
		// The list is stored by reference, so getCount follows whatever the caller later does to
		// it.
		this.images=images;
		this.imageThumbnailWidth=imageThumbnailWidth;
		this.cropEnabled=cropEnabled;
	}

	//---------------------------------------------------------------------
	@Override
	public int getCount() {
		return images.size();
	}

	//---------------------------------------------------------------------
	@Override
	public Object getItem(int position) {
		// No item or id is exposed; clicks are resolved by position through ImageClickListener.
		return null;
	}

	//---------------------------------------------------------------------
	@Override
	public long getItemId(int position) {
		return 0;
	}

	//---------------------------------------------------------------------
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//
		// a ViewHolder keeps references to children views of row to avoid unnecessary calls to findViewById() on each row.
		//
		final class ViewHolder {
			public SmartImageView imageView;
		}

		View v = convertView;
		ViewHolder holder;
		
		// Layout params and the holder are set only when a view is first inflated. This is enough
		// because imageThumbnailWidth is fixed for the adapter's lifetime.
		if (v == null) {
		
            LayoutInflater li = LayoutInflater.from(context);
            v = li.inflate(R.layout.image_gallery_gridview_thumbnail, null);

            SmartImageView imageView = (SmartImageView) v.findViewById(R.id.image);
            //
            // siccome queste thumbnail saranno a quadrato e uno spazio in orizzontale tra ognuna,
            // la thumbnail disporrà una LayoutParams con width e height uguali, 
            // con width=quella del righe composta dalla disposizione a griglia dell'image gallery - lo spazio necessario per lo spacing orizzontale
            //
            int horizontalCellmargin = (int)context.getResources().getDimension(R.dimen.imagegallery_cell_spacing);
            // The square side is the cell width minus the horizontal spacing. For example, a 240
            // px cell with 10 px spacing gives a 230x230 thumbnail, while the image itself is
            // requested at the full 240.
            int width = imageThumbnailWidth - horizontalCellmargin;
            // no vertical margin is subtracted
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            imageView.setLayoutParams(params);
            
            holder = new ViewHolder();
           
            holder.imageView = imageView;

            v.setTag(holder);
        }
		else {
            // A recycled view still carries the previous position's image and listeners, so all of
            // them are reassigned below on every call.
            holder = (ViewHolder) v.getTag();
        }
		
		
		//
		// load the image file into the image view
		//
		holder.imageView.setImageFromAssets(images.get(position).getFileName(), imageThumbnailWidth, imageThumbnailWidth, cropEnabled, R.drawable.not_available);

		
		//
		// register the listener to notify in case of temporary image click
		//
		holder.imageView.setOnTouchListener(this);
		
		//
		// register the listener to notify in case of complete image click
		//
		holder.imageView.setOnClickListener(new ImageClickListener(imageClickListener, position));
		
		return v;
	}

	
	//---------------------------------------------------------------------
	//
	// Overlay color on image when touched
	//
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// getView registers this listener only on SmartImageView instances, so this cast holds.
		SmartImageView imageView = (SmartImageView) v;
	    switch (event.getAction()) 
	    {	
	        case MotionEvent.ACTION_DOWN: 
	        {
	        	//
	        	// Red, green, blue, and alpha(opacità) are each represented by a single byte (0-255)
	        	// hexadecimal: 0x80FFFFFF white with 50% alpha
	        	// com la forma 0xAARRGGBB
	        	//
	        	imageView.setColorFilter(0x80FFFFFF, PorterDuff.Mode.MULTIPLY);
	        	break;
	        }
	        case MotionEvent.ACTION_UP:   
	        // CANCEL also clears the overlay, so the tint does not stay when a scrolling parent
	        // takes over the touch.
	        case MotionEvent.ACTION_CANCEL: 
	        {
	        	imageView.clearColorFilter();
	        	break;
	        }
	    }
	    
	    // Returning false leaves the event unconsumed, so the view's own click handling still runs
	    // and the OnClickListener fires.
	    return false;	    
	}
}
