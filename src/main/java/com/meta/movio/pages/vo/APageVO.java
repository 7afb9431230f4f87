/*
 * Base for the page value objects: it holds a title and subtitle, filled either from the page's
 * JSON text or from a Parcel, and leaves the preview image, placeholder drawable and abstract text
 * for subclasses to supply. Subclass Parcel constructors and writeToParcel overrides call super
 * first, so title and subtitle always lead the parcel.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.meta.movio.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class APageVO implements Parcelable {

	private static final String TAG_TITLE      = "title";
	private static final String TAG_SUBTITLE   = "subtitle";

	private static final String TAG            = APageVO.class.getCanonicalName();

	protected String            title;
	protected String            subtitle;

	public APageVO() {

	}

	protected APageVO(String title, String JSONString) {
		// The title in the JSON takes priority; the title argument is kept only if the text
		// doesn't parse or has no title key.
		try {
			this.title = new JSONObject(JSONString).getString(TAG_TITLE);
		} catch (JSONException e) {
			this.title = title;
		}
		// If the subtitle is missing or unparsable, subtitle stays null and only a debug message
		// is logged.
		try {
			this.subtitle = new JSONObject(JSONString).getString(TAG_SUBTITLE);
		} catch (JSONException e) {
			Log.d(TAG, "Il tag subtitle non \ufffd presente nell pagina con titolo " + title);
		}
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * Reads title and then subtitle, the same order writeToParcel writes them.
	 */
	protected APageVO(Parcel in) {
		this.title = in.readString();
		this.subtitle = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(subtitle);
	}

	public abstract ImageVO getImagePreview();

	public abstract int getResourceForImagePreview();

	public abstract String getAbstractText(final int length);

}
