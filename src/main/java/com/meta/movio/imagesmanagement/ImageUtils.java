/*
 * Loads a media image from the app's files directory in two decoding passes. A bounds-only pass
 * picks a power-of-two subsample, and the second decode is then cropped or scaled to the exact
 * request with a Matrix. getScale runs twice, first on the file's size and then on the subsampled
 * bitmap, so the last step only covers what subsampling left. When fitting, the result never grows
 * beyond the decoded size.
 */
package com.meta.movio.imagesmanagement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;

import it.evvobex.movio.greek_coins.R;

/**
 * Decodes the package media from disk at about the size they are shown.
 */
public class ImageUtils {

	/**
	 * Decodes filesDir/content_main_folder/assets_subdirectory_for_media + fileName.
	 * 
	 * @param crop
	 *            true: the image is center-cropped to fill reqWidth x reqHeight, false: it is
	 *            scaled down to fit inside. A size <= 0 leaves that side free.
	 * @return null when the file cannot be decoded
	 */
	public static Bitmap decodeSampledBitmapFromDisk(Context context, String fileName, int reqWidth, int reqHeight, boolean crop) {
		String path = context.getFilesDir().getAbsolutePath() + File.separator + context.getString(R.string.content_main_folder)
				+ File.separator + context.getString(R.string.assets_subdirectory_for_media) + fileName;

		// First pass reads only the size, to pick the largest power of 2 that stays above the
		// final size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A missing or unreadable file leaves the bounds at zero or less, so null is returned
		// before any pixel memory is used.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		float scale = getScale(options.outWidth, options.outHeight, reqWidth, reqHeight, crop);
		options.inSampleSize = 1;
		// Example: 4000x3000 cropped to 400x400 gives scale 0.133. The factor goes 1, 2, 4 and
		// stops before 8, since 0.133*8 is above 1, so about 1000x750 is decoded. A scale of 0 or
		// less keeps the factor at 1.
		while (scale > 0 && scale * options.inSampleSize * 2 <= 1) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		scale = getScale(width, height, reqWidth, reqHeight, crop);
		// There is nothing left to do when no size was given, or when a fit needs no shrinking;
		// fitting never enlarges.
		if (scale <= 0 || (!crop && scale >= 1)) {
			return bitmap;
		}
		// Crop keeps the centered part with the requested proportions, then scales it.
		int cropWidth = crop && reqWidth > 0 ? Math.min(width, Math.round(reqWidth / scale)) : width;
		int cropHeight = crop && reqHeight > 0 ? Math.min(height, Math.round(reqHeight / scale)) : height;
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		Bitmap result = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight, matrix, true);
		// Bitmap.createBitmap may return the source itself, so the source is recycled only when a
		// new bitmap was made.
		if (result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}

	/**
	 * Scale from width x height to the requested size: the larger ratio fills (crop), the smaller
	 * fits. 0 when neither side is given.
	 */
	private static float getScale(int width, int height, int reqWidth, int reqHeight, boolean crop) {
		// A side <= 0 borrows the other side's ratio, so only the given side decides. When both
		// are <= 0 the result is <= 0, which the caller treats as no scaling.
		float scaleX = (float) reqWidth / width;
		float scaleY = (float) reqHeight / height;
		if (reqWidth <= 0) {
			scaleX = scaleY;
		}
		if (reqHeight <= 0) {
			scaleY = scaleX;
		}
		return crop ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
	}
}
