/*
 * Parcelable value for a document link. It is built from a JSON object with title and id keys, or
 * read back from a Parcel in the order writeToParcel writes the fields: title, then id.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Link to a document: a title and the document id it opens.
 */
public class LinkVO implements Parcelable {

    private static final String TAG_TITLE = "title";
    private static final String TAG_ID = "id";

    private String title;
    private int id;

    /**
     * Both keys are required. The id may be a number or a numeric string.
     */
    public LinkVO(JSONObject jObject) throws JSONException {
        title = jObject.getString(TAG_TITLE);
        // A missing key, or a value that cannot be read as a number, throws JSONException and no
        // LinkVO is made.
        id = jObject.getInt(TAG_ID);
    }

    public LinkVO(Parcel in) {
        title = in.readString();
        id = in.readInt();
    }

    public static final Parcelable.Creator<LinkVO> CREATOR = new Parcelable.Creator<LinkVO>() {
        public LinkVO createFromParcel(Parcel in) {
            return new LinkVO(in);
        }

        public LinkVO[] newArray(int size) {
            return new LinkVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(id);
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
