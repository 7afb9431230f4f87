/*
 * Holds the hotspot image's bitmap and its pixel size, and computes the ratio of that width to the
 * displayed width. setBitmap must run before setNewDimension; otherwise defaultWidth is 0 and so
 * is the ratio.
 */
package com.meta.movio.pages.dynamics.imagehotspot.view;

import android.graphics.Bitmap;

import com.meta.movio.utils.Log;

public class ImageController {
    private static final String TAG = ImageController.class.getCanonicalName();
    private Bitmap image;
    private double defaultWidth;
    private double defaultHeight;
    private double prop = 1d;

    public void setBitmap(Bitmap image){
        this.image = image;
        calculateDimension();
    }

    private void calculateDimension() {
        defaultWidth = image.getWidth();
        defaultHeight = image.getHeight();
        Log.w(TAG, "ImageDim: " + defaultWidth + "x" + defaultHeight);
    }

    public Bitmap getImage() {
        return image;
    }

    public double getDefaultWidth() {
        return defaultWidth;
    }

    public double getDefaultHeight() {
        return defaultHeight;
    }

    public void setNewDimension(int actualWidth, int actualHeight) {
        // Only the width enters the ratio, so one factor serves both axes; a 1200 px wide bitmap
        // shown 400 px wide gives prop 3.
        prop = (defaultWidth / (double) actualWidth);
    }

    public double getProp() {
        return prop;
    }
}
