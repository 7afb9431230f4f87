/*
 * Caches bitmaps in two tiers, memory through soft references and files in an app cache folder,
 * keyed by a cleaned url plus width and height. get tries memory first, then disk, and copies a
 * disk hit into memory. put stores to memory at once and queues a PNG write on one background
 * thread. A lookup accepts only stored sizes at least as large as the request in both dimensions,
 * and among those it takes the one whose width exceeds the request by the least. remove and clear
 * act on both tiers.
 */
package com.meta.movio.imagesmanagement.smartimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meta.movio.utils.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * Movio images / media cache. Based on url key and size.
 * 
 */
public class MovioMediaCache {

	private static final String TAG = MovioMediaCache.class.getCanonicalName();

	private static final String CROPPED_DISK_CACHE_PATH = "/crop_image_cache/";

	private static final String FIT_DISK_CACHE_PATH = "/fit_image_cache/";

	private String diskCachePath;

	/**
	 * Set only by the constructor, from whether the folder exists after mkdirs; disk reads and
	 * writes are skipped when false.
	 */
	private boolean diskCacheEnabled = false;

	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure; a cleared
	 * entry makes the memory lookup return null, so get falls through to disk.
	 */
	private ConcurrentHashMap<String, SoftReference<Bitmap>> memoryCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	/**
	 * One worker thread runs the disk writes one at a time, in the order put queued them.
	 */
	private ExecutorService writeThread;

	/**
	 * 
	 * @param cropEnable
	 *            true: image will be cropped to fill screen, false: image will
	 *            fit on screen.
	 */
	public MovioMediaCache(Context context, boolean cropEnable) {
		context = context.getApplicationContext();
		
		diskCachePath = context.getCacheDir().getAbsolutePath() + FIT_DISK_CACHE_PATH;
		// Crop and fit modes use separate folders, so bitmaps made in one mode are never returned
		// in the other.
		if (cropEnable) {
			diskCachePath = context.getCacheDir().getAbsolutePath() + CROPPED_DISK_CACHE_PATH;
		} else {
			diskCachePath = context.getCacheDir().getAbsolutePath() + FIT_DISK_CACHE_PATH;
		}

		File outFile = new File(diskCachePath);
		outFile.mkdirs();

		diskCacheEnabled = outFile.exists();

		writeThread = Executors.newSingleThreadExecutor();
	}

	public Bitmap get(String url, int width, int height) {
		Bitmap result = getBitmapFromMemory(url, width, height);
		if (result == null) {
			result = getBitmapFromDisk(url, width, height);
			if (result != null) {
				// Copying the disk hit into memory lets the next lookup for this url and size skip
				// file decoding.
				cacheBitmapToMemory(url, width, height, result);
			}
		}

		return result;
	}

	public void put(String url, int width, int height, Bitmap image) {
		cacheBitmapToMemory(url, width, height, image);
		// The disk write runs later on the worker thread; a get straight after put is still
		// answered from memory.
		cacheBitmapToDisk(url, width, height, image);
	}

	/**
	 * removes every cached size of the given url (memory + disk)
	 */
	public void remove(String url) {

		if (url != null) {
			// stored keys carry a "_end_WxH" suffix after the base key
			String keyPrefix = removeIncorrectChar(url) + "_end_";

			// ConcurrentHashMap iteration tolerates removing entries while the loop runs.
			for (String key : memoryCache.keySet()) {
				if (key.startsWith(keyPrefix)) {
					memoryCache.remove(key);
				}
			}

			File[] cachedFiles = new File(diskCachePath).listFiles();

			if (cachedFiles != null) {
				for (File f : cachedFiles) {
					if (f.isFile() && f.getName().startsWith(keyPrefix)) {
						f.delete();
					}
				}
			}
		}

	}

	/**
	 * erase all media cache (memory + disk)
	 */
	public void clear() {

		Log.w(TAG, "Cleaning movio media cache");
		memoryCache.clear();

		File cacheFile = new File(diskCachePath);

		if (cacheFile.exists() && cacheFile.isDirectory()) {
			File[] cachedFiles = cacheFile.listFiles();
			for (File f : cachedFiles) {
				if (f.exists() && f.isFile()) {
					f.delete();
				}
			}
		}
	}

	private void cacheBitmapToMemory(String url, int width, int height, Bitmap image) {
		CachedKey cachedKey = new CachedKey(removeIncorrectChar(url), width, height);
		memoryCache.put(cachedKey.getKey(), new SoftReference<Bitmap>(image));
	}

	private void cacheBitmapToDisk(final String url, final int width, final int height, final Bitmap image) {

		writeThread.execute(new Runnable() {

			@Override
			public void run() {
				if (diskCacheEnabled) {
					BufferedOutputStream bos = null;
					CachedKey cachedKey = new CachedKey(removeIncorrectChar(url), width, height);

					try {
						File f = new File(diskCachePath, cachedKey.getKey());
						
						bos = new BufferedOutputStream(new FileOutputStream(f), 2048);

						// PNG is lossless, so the quality argument of 100 has no effect.
						image.compress(Bitmap.CompressFormat.PNG, 100, bos);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						// Flush and close sit in finally so the stream is released even when
						// compress fails.
						if (bos != null) {
							try {
								bos.flush();
								bos.close();
							} catch (IOException e) {

							}
						}
					}
				}
			}
		});
	}

	private Bitmap getBitmapFromMemory(String url, int width, int height) {
		Bitmap result = null;
		SoftReference<Bitmap> bitmapSoftRef = getNearest(url, width, height);
		if (bitmapSoftRef != null) {
			result = bitmapSoftRef.get();
		}
		return result;
	}

	/**
	 * Example: with 200x150 and 120x90 stored and 100x80 requested, both qualify, width
	 * differences are 100 and 20, so 120x90 wins; an entry smaller in either dimension is never
	 * chosen, and no match gives null.
	 */
	private SoftReference<Bitmap> getNearest(String url, int width, int height) {
		String keyToSearch = removeIncorrectChar(url);
		CachedKey nearest = null;

		for (String s : memoryCache.keySet()) {

			if (s.startsWith(keyToSearch + "_end_")) {

				CachedKey currentCache = new CachedKey(s);

				if (nearest == null) {
					if (currentCache.getWidth() >= width && currentCache.getHeight() >= height) {
						nearest = currentCache;
					}
				} else {
					if (currentCache.getWidth() >= width && currentCache.getHeight() >= height) {
						int currentDiff = currentCache.getWidth() - width;
						int nearestDiff = nearest.getWidth() - width;

						if (currentDiff < nearestDiff) {
							nearest = currentCache;
						}
					}
				}
			}
		}

		// The reference may already be cleared, in which case getBitmapFromMemory yields null.
		return nearest == null ? null : memoryCache.get(nearest.getKey());
	}

	private Bitmap getBitmapFromDisk(String url, int width, int height) {

		Bitmap bitmap = null;

		if (diskCacheEnabled) {

			String fileName = getFilePath(getNearestKey(url, width, height));

			if (fileName == null) {
				return null;
			}

			File f = new File(fileName);

			if (f.exists()) {
				// The chosen file is decoded at its stored size, so the bitmap can be larger than
				// requested.
				bitmap = BitmapFactory.decodeFile(fileName);
			}
		}

		return bitmap;
	}

	private String getFilePath(String fileName) {
		// diskCachePath ends in a slash, so plain concatenation forms the file path.
		return diskCachePath + fileName;
	}

	private String getNearestKey(String url, int width, int height) {

		File cacheFile = new File(diskCachePath);
		File[] cachedFiles = cacheFile.listFiles();
		String keyToSearch = removeIncorrectChar(url);
		CachedKey nearest = null;

		if (cachedFiles != null) {

			for (File file : cachedFiles) {

				// The "_end_" suffix in the prefix keeps url "a+b" from matching files stored for
				// url "a+bc".
				if (file.getName().startsWith(keyToSearch + "_end_")) {
					CachedKey currentCache = new CachedKey(file.getName());

					if (nearest == null) {
						if (currentCache.getWidth() >= width && currentCache.getHeight() >= height) {
							nearest = currentCache;
						}
					} else {
						if (currentCache.getWidth() >= width && currentCache.getHeight() >= height) {
							int currentDiff = currentCache.getWidth() - width;
							int nearestDiff = nearest.getWidth() - width;

							if (currentDiff < nearestDiff) {
								nearest = currentCache;
							}
						}
					}
				}
			}
		}

		return nearest == null ? null : nearest.getKey();
	}

	private String removeIncorrectChar(String str) {

		if (str == null) {
			throw new RuntimeException("Null url passed in");
		}
		// Each separator character becomes '+', then runs of '+' collapse to one, so "://" turns
		// into a single '+'; a null url throws.
		return str.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
	}

	/**
	 * Builds a key string from a base key and a size, or parses one back, so a memory key or file
	 * name can be compared by size.
	 */
	private class CachedKey {

		private String baseKey;
		private String key;

		private int width;
		private int height;

		public CachedKey(String baseKey, int width, int height) {
			this.baseKey = baseKey;
			this.width = width;
			this.height = height;
			key = baseKey + "_end_" + width + "x" + height;
		}

		/**
		 * Example: "x+png_end_120x90" splits into base "x+png", width 120 and height 90.
		 */
		public CachedKey(String keyToParse) {
			key = keyToParse;
			String[] splitKey = keyToParse.split("_end_");
			baseKey = splitKey[0];
			String[] splitSize = splitKey[1].split("x");
			width = Integer.parseInt(splitSize[0]);
			height = Integer.parseInt(splitSize[1]);
		}

		public String getKey() {
			return key;
		}

		public String getBaseKey() {
			return baseKey;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}
}
