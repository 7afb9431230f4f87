/*
 * Builds a photo-gallery page from JSON text on top of APageVO: an ordered list of images,
 * optional text before and after them, and a crop flag. The gallery array is required, while the
 * texts and the crop flag fall back to null and false when absent. The parent's fields go first in
 * the parcel, then this class's, and the Parcel constructor reads them back in that order.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageGalleryPageVO extends APageVO implements Parcelable {

	private static final String TAG = ImageGalleryPageVO.class.getCanonicalName();
	private static final String TAG_GALLERY = "photogallery";
	private static final String TAG_IMAGE = "image";
	private static final String TAG_TEXT = "text";
	private static final String TAG_TEXT_AFTER = "text-after";
	private static final String TAG_CROP = "gallery-imageCrop";

	private String text;
	private String textAfter;
	private ArrayList<ImageVO> images;
	private boolean cropEnable;

	public boolean isCropEnabled() {
		return cropEnable;
	}

	public String getText() {
		return text;
	}

	public String getTextAfter() {
		return textAfter;
	}

	public ArrayList<ImageVO> getImages() {
		return images;
	}

	public ImageGalleryPageVO(String title, String JSONString)
			throws JSONException {
		super(title, JSONString);

		images = new ArrayList<ImageVO>();
		JSONObject jObject = new JSONObject(JSONString);
		// The value's text is parsed as a JSON array of image objects; a missing key or any bad
		// entry makes the whole constructor throw.
		parseContentsForImages(jObject.getString(TAG_GALLERY));

		// Both keys share one try: without "text" both fields stay null, and with "text" but no
		// "text-after" only textAfter stays null.
		try {
			text = jObject.getString(TAG_TEXT);
			textAfter = jObject.getString(TAG_TEXT_AFTER);
		} catch (JSONException e) {
			Log.d(TAG, "Tag text non presente nella Home");
		}

		try {
			// A value read as the int 1 enables cropping; 0, 2 or a missing key leave it false.
			cropEnable = jObject.getInt(TAG_CROP) == 1;
			Log.i(TAG, "Crop enable for: " + title + "--- " + cropEnable);
		} catch (JSONException e) {
			cropEnable = false;
		}

	}

	private void parseContentsForImages(String JSONString)
			throws JSONException {
		JSONArray jsonArray = new JSONArray(JSONString);
		for (int i = 0; i < jsonArray.length(); i++) {
			images.add(new ImageVO(jsonArray.getJSONObject(i)));

		}
	}

	public ImageGalleryPageVO(Parcel in) {
		super(in);
		// The list must exist before readList, which appends into the list it is given.
		images = new ArrayList<ImageVO>();
		text = in.readString();
		textAfter = in.readString();
		in.readList(images, ImageVO.class.getClassLoader());
		cropEnable = in.readInt() == 1;
	}

	/**
	 * Parcelable.Creator required to implement for the Parcelable interface.
	 */
	public static final Parcelable.Creator<ImageGalleryPageVO> CREATOR = new Parcelable.Creator<ImageGalleryPageVO>() {
		public ImageGalleryPageVO createFromParcel(Parcel in) {
			return new ImageGalleryPageVO(in);
		}

		public ImageGalleryPageVO[] newArray(int size) {
			return new ImageGalleryPageVO[size];
		}

	};

	public static Parcelable.Creator<ImageGalleryPageVO> getCreator() {
		return CREATOR;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(text);
		dest.writeString(textAfter);
		dest.writeList(images);
		dest.writeInt(cropEnable ? 1 : 0);
	}

	@Override
	public ImageVO getImagePreview() {
		// Returns the first gallery image, or null for an empty gallery.
		if (images != null && images.size() > 0) {
			return images.get(0);
		}
		return null;
	}

	@Override
	public int getResourceForImagePreview() {
		return R.drawable.not_available;
	}

	@Override
	public String getAbstractText(int maxLen) {
		if (text == null) {
			return "";
		}
		// Markup is stripped before cutting, so "<b>Coins</b> of Athens" with maxLen 5 gives
		// "Coins"; a negative maxLen makes substring throw.
		String abstractText = Html.fromHtml(text).toString();
		return abstractText.substring(0, Math.min(abstractText.length(), maxLen));
	}

}
