/*
 * SmartImage that serves package media from one of two shared MovioMediaCache instances, looked up
 * by file name and size, and decodes through ImageUtils on a miss. The cache is chosen by the crop
 * flag, so the same file at the same size is stored apart for crop and for fit.
 */
package com.meta.movio.imagesmanagement.smartimageview;

import android.content.Context;
import android.graphics.Bitmap;

import com.meta.movio.imagesmanagement.ImageUtils;

/**
 * A package media image at a given size, decoded from disk through the media cache. Crop and fit
 * images use separate caches.
 */
public class AssetsImage implements SmartImage {

	private static MovioMediaCache cropCache;
	private static MovioMediaCache fitCache;

	private String fileName;
	private int width;
	private int height;
	private boolean crop;

	public AssetsImage(String fileName, int width, int height, boolean crop) {
		this.fileName = fileName;
		this.width = width;
		this.height = height;
		this.crop = crop;
	}

	@Override
	public Bitmap getBitmap(Context context) {
		MovioMediaCache cache = getCache(context, crop);
		Bitmap bitmap = cache.get(fileName, width, height);
		if (bitmap == null) {
			bitmap = ImageUtils.decodeSampledBitmapFromDisk(context, fileName, width, height, crop);
			// Failed decodes are not cached, so the next request reads the disk again.
			if (bitmap != null) {
				cache.put(fileName, width, height, bitmap);
			}
		}
		return bitmap;
	}

	private static synchronized MovioMediaCache getCache(Context context, boolean crop) {
		// Both caches are created together on first use, under the class lock, so checking one of
		// them is enough; the context of that first call builds both.
		if (cropCache == null) {
			cropCache = new MovioMediaCache(context, true);
			fitCache = new MovioMediaCache(context, false);
		}
		return crop ? cropCache : fitCache;
	}

	/**
	 * Erases both caches (memory + disk).
	 */
	public static void clearCache(Context context) {
		// Calling clear on caches that do not exist yet creates them first.
		getCache(context, true).clear();
		getCache(context, false).clear();
	}
}
