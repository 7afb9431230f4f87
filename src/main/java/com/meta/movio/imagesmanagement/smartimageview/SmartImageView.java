/*
 * Each request wraps its source in a SmartImage, records it as the view's current image and runs
 * it on a shared pool of four threads. The bitmap comes back to the UI thread through post and is
 * applied only if no newer request or setImageResource call came in between. Package media go
 * through AssetsImage and its caches, while urls are downloaded again on every request.
 */
package com.meta.movio.imagesmanagement.smartimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meta.movio.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ImageView that loads its bitmap off the UI thread: package media through AssetsImage, or a
 * remote image by url.
 */
public class SmartImageView extends ImageView {

	private static final String TAG = SmartImageView.class.getCanonicalName();
	private static final int LOADING_THREADS = 4;
	/**
	 * The pool is shared by every SmartImageView, so at most four images load at once across the
	 * app; further requests wait in the pool's queue.
	 */
	private static final ExecutorService threadPool = Executors.newFixedThreadPool(LOADING_THREADS);

	/**
	 * The last image requested. A load that finishes after a newer request (a recycled list
	 * row) is dropped.
	 */
	private SmartImage currentImage;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageFromAssets(String fileName, int width, int height, boolean crop) {
		setImageFromAssets(fileName, width, height, crop, null);
	}

	/**
	 * @param fallbackResource
	 *            shown when the image cannot be decoded; null leaves the view unchanged
	 */
	public void setImageFromAssets(String fileName, int width, int height, boolean crop, Integer fallbackResource) {
		setImage(new AssetsImage(fileName, width, height, crop), fallbackResource);
	}

	public void setImageUrl(final String url) {
		setImage(new SmartImage() {
			@Override
			public Bitmap getBitmap(Context context) {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Waits at most 5 s to connect and 10 s between reads. A timeout is an
					// IOException and ends as a null bitmap, and with no fallback the view keeps
					// what it already showed.
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(10000);
					try (InputStream in = connection.getInputStream()) {
						return BitmapFactory.decodeStream(in);
					} finally {
						connection.disconnect();
					}
				} catch (IOException e) {
					Log.e(TAG, "Impossibile scaricare l'immagine " + url, e);
					return null;
				}
			}
		}, null);
	}

	@Override
	public void setImageResource(int resId) {
		// An image set by the caller replaces any load still running.
		currentImage = null;
		super.setImageResource(resId);
	}

	private void setImage(final SmartImage image, final Integer fallbackResource) {
		currentImage = image;
		// The context is read here and captured, so the worker thread only touches the SmartImage.
		final Context context = getContext();
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = image.getBitmap(context);
				post(new Runnable() {
					@Override
					public void run() {
						if (currentImage != image) {
							return;
						}
						if (bitmap != null) {
							setImageBitmap(bitmap);
						} else if (fallbackResource != null) {
							// The fallback goes through the override, so currentImage is cleared
							// and any later result for this request is dropped as well.
							setImageResource(fallbackResource);
						}
					}
				});
			}
		});
	}
}
