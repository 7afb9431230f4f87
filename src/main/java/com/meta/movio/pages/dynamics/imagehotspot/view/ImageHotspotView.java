/*
 * A layout that stacks an ImageView under a ContainerAreeSensibiliView overlay and turns the
 * overlay's hit-test results into popup callbacks. It also sizes the image, the overlay and itself
 * to the drawn bitmap. On the first pre-draw pass it maps the drawable's bounds through the
 * ImageView's image matrix and gives the displayed size to ImageController. The resulting ratio
 * goes to the overlay so hotspot coordinates line up with the picture. An image must be set before
 * that first draw, since the listener reads the ImageView's drawable. setPopupListener must be
 * called before any touch, since onShapeTouch calls the listener directly.
 */
package com.meta.movio.pages.dynamics.imagehotspot.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meta.movio.pages.vo.HotSpotVO;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

public class ImageHotspotView extends RelativeLayout implements ImageHotspotInterface {
    private static final String TAG = ImageHotspotView.class.getCanonicalName();
    private Context context;

    private ImageController ic;
    private ImageView imageView;
    private ContainerAreeSensibiliView cas;
    private int currentWidth = 0;
    private int currentHeight = 0;
    private ViewTreeObserver vto;
    private HotspotClickInterface popupListener;


    public ImageHotspotView(Context context) {
        super(context);
        init();
    }

    public ImageHotspotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setPopupListener(HotspotClickInterface listener) {
        this.popupListener = listener;
    }

    /**
     * Both constructors call this. It inflates the image and overlay children into this view and
     * links the overlay back here.
     */
    private void init() {
        ic = new ImageController();
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.image_hotspot, this, true);
        imageView = (ImageView) findViewById(R.id.image);
        cas = (ContainerAreeSensibiliView) findViewById(R.id.containerAree);
        cas.init(this);

        vto = imageView.getViewTreeObserver();
        // once laid out, resize image, overlay and this view to the drawn bitmap size
        listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The drawable's intrinsic size is mapped through the image matrix to get its
                // on-screen size. A matrix that scales by 0.5 turns 1200×800 into 600×400, and
                // with a 1200 wide bitmap the ratio becomes 2.
                RectF bitmapRect = new RectF();
                bitmapRect.right = imageView.getDrawable().getIntrinsicWidth();
                bitmapRect.bottom = imageView.getDrawable().getIntrinsicHeight();
                Matrix matrix = imageView.getImageMatrix();
                matrix.mapRect(bitmapRect);
                currentWidth = (int) bitmapRect.width();
                currentHeight = (int) bitmapRect.height();
                ic.setNewDimension(currentWidth, currentHeight);
                cas.setShapeProp(ic.getProp());
                // Removing the listener makes this run once. Returning true lets the current draw
                // go ahead.
                ImageHotspotView.this.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                RelativeLayout.LayoutParams params = (LayoutParams) imageView.getLayoutParams();
                params.width = currentWidth;
                params.height = currentHeight;
                imageView.setLayoutParams(params);

                RelativeLayout.LayoutParams params1 = (LayoutParams) cas.getLayoutParams();
                params1.width = currentWidth;
                params1.height = currentHeight;
                cas.setLayoutParams(params1);

                // This cast requires the view's own parent to be a RelativeLayout; the two casts
                // above hold because this view is the children's parent.
                RelativeLayout.LayoutParams paramsLayout = (LayoutParams) getLayoutParams();
                paramsLayout.width = currentWidth;
                paramsLayout.height = currentHeight;
                setLayoutParams(paramsLayout);

                return true;
            }
        };
        vto.addOnPreDrawListener(listener);
    }

    private ViewTreeObserver.OnPreDrawListener listener;

    @Override
    protected void onDetachedFromWindow() {
        // The listener was registered on the ImageView's observer, which only matches this one
        // once both are attached to the same window.
        super.onDetachedFromWindow();
        // Detached before the first draw: the pre-draw listener would keep this view and its bitmap.
        getViewTreeObserver().removeOnPreDrawListener(listener);
    }

    @Override
    public void addArea(HotSpotVO area) {
        cas.addArea(area);
    }

    @Override
    public void setImage(Bitmap image) {
        if (ic == null)
            ic = new ImageController();
        ic.setBitmap(image);
        imageView.setImageBitmap(image);
    }

    @Override
    public void setImage(BitmapDrawable image) {
        if (ic == null)
            ic = new ImageController();
        ic.setBitmap(image.getBitmap());
        imageView.setImageDrawable(image);
    }

    /**
     * The popup opens only when the finger lifts over an area. Down, move, or a lift outside every
     * area closes it, so touching again hides an open popup until release.
     */
    @Override
    public void onShapeTouch(HotSpotVO area, int tipoEvento, float x, float y) {
        Log.w(TAG, "onShapeTouch: " + area);
        if (area != null && tipoEvento == MotionEvent.ACTION_UP) {
            popupListener.onPopupOpen(area, (int) x, (int) y);
        } else {
            popupListener.onPopupClose();
        }
    }

    /**
     * x and y are overlay coordinates truncated to int.
     */
    public interface HotspotClickInterface {
        public void onPopupOpen(final HotSpotVO area, int x, int y);

        public void onPopupClose();
    }
}
