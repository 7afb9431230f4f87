/*
 * Builds an image-with-hotspots page on top of APageVO from nested JSON: a text, a background
 * image and a list of HotSpotVO regions. The parcel holds the parent's fields first, then text,
 * image and hotspots, and the Parcel constructor reads them back in that order.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageHotspotPageVO extends APageVO implements Parcelable {

	@SuppressWarnings("unused")
	private static final String TAG = ImageHotspotPageVO.class
			.getCanonicalName();

	private static final String TAG_IMAGE = "image";
	private static final String TAG_HOTSPOT = "hotspots";
	private static final String TAG_TEXT = "text";

	private String text;
	private ImageVO image;
	/**
	 * Initialised at declaration so that the list exists when the Parcel constructor calls
	 * readList, which appends into it; field initialisers run right after super(in) returns.
	 */
	private ArrayList<HotSpotVO> hotspots = new ArrayList<HotSpotVO>();

	public ImageHotspotPageVO(Parcel in) {
		super(in);
		text = in.readString();
		image = in.readParcelable(ImageVO.class.getClassLoader());
		in.readList(hotspots, HotSpotVO.class.getClassLoader());
	}

	public ImageHotspotPageVO(String title, String JSONString)
			throws JSONException {
		super(title, JSONString);

		JSONObject jObject = new JSONObject(JSONString);
		text = jObject.getString(TAG_TEXT);
		// The "image" value is itself JSON text: inside it a second "image" key holds the
		// background image, and a "hotspots" array sits beside it.
		JSONObject imageObject = new JSONObject(jObject.getString(TAG_IMAGE));
		image = new ImageVO(new JSONObject(imageObject.getString("image")));
		JSONArray hotspostsArray = imageObject.getJSONArray(TAG_HOTSPOT);
		for (int i = 0; i < hotspostsArray.length(); i++) {
			// One malformed hotspot, including an unknown type or shape name, makes the whole page
			// fail to build.
			hotspots.add(new HotSpotVO(hotspostsArray.getJSONObject(i)));
		}
	}

	/**
	 * Parcelable.Creator required to implement for the Parcelable interface.
	 */
	public static final Parcelable.Creator<ImageHotspotPageVO> CREATOR = new Parcelable.Creator<ImageHotspotPageVO>() {
		public ImageHotspotPageVO createFromParcel(Parcel in) {
			return new ImageHotspotPageVO(in);
		}

		public ImageHotspotPageVO[] newArray(int size) {
			return new ImageHotspotPageVO[size];
		}

	};

	public String getText() {
		return text;
	}

	public ImageVO getImage() {
		return image;
	}

	public ArrayList<HotSpotVO> getHotspots() {
		return hotspots;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(text);
		dest.writeParcelable(image, flags);
		dest.writeList(hotspots);
	}

	@Override
	public ImageVO getImagePreview() {
		// The background image serves as the preview, so it is non-null after the JSON
		// constructor.
		return image;
	}

	@Override
	public int getResourceForImagePreview() {
		return R.drawable.not_available;
	}

	@Override
	public String getAbstractText(int maxLen) {
		// With no text this returns ""; otherwise the markup-free text is cut to at most maxLen
		// characters.
		if (text == null) {
			return "";
		}
		String abstractText = Html.fromHtml(text).toString();
		return abstractText.substring(0, Math.min(abstractText.length(), maxLen));
	}
}
