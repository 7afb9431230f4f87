/*
 * Lets an image source produce its Bitmap when given a Context.
 */
package com.meta.movio.imagesmanagement.smartimageview;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	public Bitmap getBitmap(Context context);
}
