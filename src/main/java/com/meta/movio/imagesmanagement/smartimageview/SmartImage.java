package com.meta.movio.imagesmanagement.smartimageview;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Anything that can produce a bitmap when given a context.
 */
public abstract interface SmartImage {
	public abstract Bitmap getBitmap(Context context);
}
