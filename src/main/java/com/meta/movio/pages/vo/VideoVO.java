/*
 * Parcelable value for a video, holding a title and a url. It is built from JSON, directly in code
 * through the two-argument constructor, or from a Parcel.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video: a title and a url, played as given (a full path or a remote URL).
 */
public class VideoVO implements Parcelable {

    private static final String TAG_TITLE = "title";
    private static final String TAG_URL = "url";

    private String title;
    private String url;

    /**
     * Both keys are required, and a missing one throws JSONException.
     */
    public VideoVO(JSONObject jObject) throws JSONException {
        title = jObject.getString(TAG_TITLE);
        // getString turns a non-string value such as a number into its text instead of failing.
        url = jObject.getString(TAG_URL);
    }

    /**
     * There are no null checks here; the getters return whatever was passed in.
     */
    public VideoVO(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Field order must match writeToParcel.
     */
    public VideoVO(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    public static final Parcelable.Creator<VideoVO> CREATOR = new Parcelable.Creator<VideoVO>() {
        public VideoVO createFromParcel(Parcel in) {
            return new VideoVO(in);
        }

        public VideoVO[] newArray(int size) {
            return new VideoVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }
}
