/*
 * Represents a timeline page. It stores the page text, the raw timeline payload, an optional URL
 * and the optional width and height, all as strings, and keeps the whole source JSON string. Text
 * and timeline are required by the JSON constructor, while the other three values become null when
 * missing. The Parcel constructor reads fields in the same order writeToParcel writes them.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import it.evvobex.movio.greek_coins.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TimelinePageVO extends APageVO implements Parcelable {

    private static final String TAG = TimelinePageVO.class.getCanonicalName();
    public static final Parcelable.Creator<TimelinePageVO> CREATOR = new Parcelable.Creator<TimelinePageVO>() {
        public TimelinePageVO createFromParcel(final Parcel in) {
            return new TimelinePageVO(in);
        }

        public TimelinePageVO[] newArray(final int size) {
            return new TimelinePageVO[size];
        }
    };
    private static final String TAG_TEXT = "text";
    private static final String TAG_TIMELINE = "timeline";
    private static final String TAG_WIDTH = "timeline-width";
    private static final String TAG_HEIGHT = "timeline-height";
    private static final String TAG_TIMELINE_URL = "timeline-url";

    private String text;
    private String timelineData;
    private String timelineHeigth;
    private String timelineWidth;
    private String timelineUrl;
    /**
     * Keeps the unparsed source JSON so callers can read keys this class does not extract.
     */
    private  String jsonString;

    public TimelinePageVO(String title, String JSONString) throws JSONException {
        super(title, JSONString);
        JSONObject jObject = new JSONObject(JSONString);
        this.jsonString=JSONString;
        // Missing text throws JSONException before any optional field is read.
        text = jObject.getString(TAG_TEXT);

        // Width and height stay strings exactly as given in the JSON, for example "100%" or "600".
        // No numeric conversion happens here, and a missing key gives null.
        try {
            timelineHeigth = jObject.getString(TAG_HEIGHT);
        } catch (JSONException e) {
            timelineHeigth=null;
        }
        try {
            timelineWidth = jObject.getString(TAG_WIDTH);
        } catch (JSONException e) {
            timelineWidth=null;
        }

        // The timeline key is required. It is read after the optional dimensions, so a missing one
        // still aborts construction.
        timelineData = jObject.getString(TAG_TIMELINE);
        // Catches every exception type, so any failure reading the URL leaves it null.
        try {
            timelineUrl = jObject.getString(TAG_TIMELINE_URL);
        }catch (Exception e){
            timelineUrl=null;
        }

    }



    public String getTimelineUrl() {
        return timelineUrl;
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getTimelineWidth() {
        return timelineWidth;
    }

    public String getTimelineHeigth() {
        return timelineHeigth;
    }

    public String getTimelineData() {
        return timelineData;
    }

    public String getText() {
        return text;
    }

    /**
     * text, timelineData, timelineUrl, width, height and the source JSON follow the base fields, in
     * the order writeToParcel writes them.
     */
    public TimelinePageVO(Parcel in) {
        super(in);

        text = in.readString();
        timelineData = in.readString();
        timelineUrl = in.readString();
        timelineWidth = in.readString();
        timelineHeigth = in.readString();
        jsonString = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(text);
        dest.writeString(timelineData);
        dest.writeString(timelineUrl);
        dest.writeString(timelineWidth);
        dest.writeString(timelineHeigth);
        dest.writeString(jsonString);

    }

    @Override
    public ImageVO getImagePreview() {
        return null;
    }

    @Override
    public int getResourceForImagePreview() {
        return R.drawable.ic_timeline;
    }

    @Override
    public String getAbstractText(int maxLen) {
        String abstractText = "";
        if (text == null)
            return abstractText;
        abstractText = Html.fromHtml(text).toString();

        return abstractText.substring(0, Math.min(abstractText.length(), maxLen));
    }
}
