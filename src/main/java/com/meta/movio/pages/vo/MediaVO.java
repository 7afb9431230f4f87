package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.meta.movio.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaVO implements Parcelable {

	private static final String TAG = MediaVO.class.getCanonicalName();
	private static final String TAG_FILENAME = "fileName";
	private static final String TAG_TITLE = "title";
	private static final String TAG_TYPE = "type";

	private String fileName;
	private String title;
	private MEDIA_TYPE type;

	public MediaVO(JSONObject jObject) throws JSONException {

		fileName = jObject.getString(TAG_FILENAME);
		title = jObject.getString(TAG_TITLE);
		try {
			// "type" must exactly match a MEDIA_TYPE name, including case. Otherwise valueOf
			// throws IllegalArgumentException, which this catch does not handle. A missing key
			// leaves type null.
			type = MEDIA_TYPE.valueOf(jObject.getString(TAG_TYPE));
		} catch (JSONException e) {
			Log.e(TAG, "impossibile trovare media: " + fileName, e);
		}
	}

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

	/**
	 * @return the type
	 */
	public MEDIA_TYPE getType() {
		return type;
	}

	public MediaVO(Parcel in) {
		fileName = in.readString();
		title = in.readString();
		// The type travels by its constant name, or as null. The order is fileName, title, type,
		// as in writeToParcel.
		String typeName = in.readString();
		type = typeName == null ? null : MEDIA_TYPE.valueOf(typeName);
	}

	/**
	 * Parcelable.Creator required to implement for the Parcelable interface.
	 */
	public static final Parcelable.Creator<MediaVO> CREATOR = new Parcelable.Creator<MediaVO>() {
		public MediaVO createFromParcel(Parcel in) {
			return new MediaVO(in);
		}

		public MediaVO[] newArray(int size) {
			return new MediaVO[size];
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
		dest.writeString(type == null ? null : type.name());

	}

	/**
	 * These names are the exact strings expected in the JSON "type" field and written into
	 * parcels. Renaming one breaks both.
	 */
	public enum MEDIA_TYPE {
		IMAGE, OFFICE, PDF, ARCHIVE, FLASH, AUDIO, VIDEO, OTHER,

	}

}
