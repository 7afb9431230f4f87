// Stand-in for sephiroth's imagezoom ImageViewTouch, which the app used in a form built on its SmartImageView
// (setImageFromAssets is called on it); nothing calls zoom members, so it adds only the touch handling below.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;

/**
 * Pinch and double-tap do not zoom here, unlike the library's ImageViewTouch, which scales its
 * image on those gestures.
 */
public class ImageViewTouch extends SmartImageView {

    public ImageViewTouch(Context context) {
        super(context);
        takeWholeGestures();
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        takeWholeGestures();
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        takeWholeGestures();
    }

    /**
     * Like the zoom view, it consumes the touches it gets, so a gesture that starts on it keeps coming to it
     * (and to its OnTouchListener) up to the finger lift; a surrounding pager still takes sideways drags.
     */
    private void takeWholeGestures() {
        setClickable(true);
    }
}
