/*
 * Holds an image's file name and title, built from a JSON object, from two given strings, or from
 * a Parcel. The parcel carries the two strings in the order fileName then title, which
 * writeToParcel and the Parcel constructor must keep alike.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageVO implements Parcelable {
	@SuppressWarnings("unused")
	private static final String TAG = ImageVO.class.getCanonicalName();
	private static final String TAG_IMAGE_FILENAME = "fileName";
	private static final String TAG_IMAGE_TITLE = "title";

	private String fileName;
	private String title;

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	public static Parcelable.Creator<ImageVO> getCreator() {
		return CREATOR;
	}

	public ImageVO(JSONObject jObject) throws JSONException {
		// Both keys are required; a missing one throws JSONException before the object exists.
		fileName = jObject.getString(TAG_IMAGE_FILENAME);
		title = jObject.getString(TAG_IMAGE_TITLE);
	}

	/**
	 * Unlike the JSON constructor, this accepts null values as given, and writeString and
	 * readString carry a null through a parcel as null.
	 */
	public ImageVO(String fileName, String title) {
		super();
		this.fileName = fileName;
		this.title = title;
	}

	public ImageVO(Parcel in) {
		fileName = in.readString();
		title = in.readString();
	}

	/**
	 * Parcelable.Creator required to implement for the Parcelable interface.
	 */
	public static final Parcelable.Creator<ImageVO> CREATOR = new Parcelable.Creator<ImageVO>() {
		public ImageVO createFromParcel(Parcel in) {
			return new ImageVO(in);
		}

		public ImageVO[] newArray(int size) {
			return new ImageVO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeString(title);
	}

}
