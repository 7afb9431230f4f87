/*
 * Operations of a hotspot image view: setting its image from a bitmap or a drawable, adding areas,
 * and receiving each touch's hit-test result.
 */
package com.meta.movio.pages.dynamics.imagehotspot.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.meta.movio.pages.vo.HotSpotVO;

public interface ImageHotspotInterface {
    public abstract void setImage(Bitmap image);
    public abstract void setImage(BitmapDrawable image);
    public abstract void addArea(HotSpotVO area);
    public abstract void onShapeTouch(HotSpotVO area, int tipoEvento, float x, float y);
}
