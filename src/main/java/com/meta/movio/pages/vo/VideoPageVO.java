/*
 * Represents a video page. It holds the required video object, integer width and height parsed
 * from string values, and optional text and alternative text. The JSON constructor fills these
 * once, logging absent optional keys. The Parcel constructor and writeToParcel must keep the same
 * order: text, alternative text, video, width, height.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPageVO extends APageVO implements Parcelable {

    private static final String TAG = VideoPageVO.class.getCanonicalName();
    public static final Parcelable.Creator<VideoPageVO> CREATOR = new Parcelable.Creator<VideoPageVO>() {
        public VideoPageVO createFromParcel(final Parcel in) {
            return new VideoPageVO(in);
        }

        public VideoPageVO[] newArray(final int size) {
            return new VideoPageVO[size];
        }
    };
    private static final String TAG_TEXT = "text";
    private static final String TAG_VIDEO = "video-video";
    private static final String TAG_WIDTH = "video-width";
    private static final String TAG_HEIGHT = "video-height";

    private static final String TAG_ALTERNATIVE_TEXT = "????";


    private String text;
    private String alternativeText;
    private VideoVO videoVO;
    private int width;
    private int height;

    public VideoPageVO(String title, String JSONString) throws JSONException {
        super(title, JSONString);
        JSONObject jObject = new JSONObject(JSONString);
        // The "video-video" value must be a nested JSON object. If it is absent or not an object,
        // getJSONObject throws and no page is built.
        videoVO = new VideoVO(jObject.getJSONObject(TAG_VIDEO));

        // Width is parsed first. A non-numeric width, such as "auto", skips the height parse, and
        // both keep their default 0, while "640" and "360" yield 640 and 360. Only
        // NumberFormatException is caught, so a missing width or height key still throws
        // JSONException out of the constructor.
        try {

            width = Integer.parseInt(jObject.getString(TAG_WIDTH));
            height = Integer.parseInt(jObject.getString(TAG_HEIGHT));
        } catch (NumberFormatException nfe) {
            Log.e(TAG, "Impossibile convertire altezza o larghezza del video intero: " + nfe.getMessage());

        }


        // Missing text leaves the field null, which getAbstractText turns into an empty string.
        try {
            text = jObject.getString(TAG_TEXT);
        } catch (JSONException e) {

            Log.d(TAG, "Tag " + TAG_TEXT + " non presente nel tipo video con titolo " + title);

        }

        // A missing key leaves alternativeText null.
        try {
            alternativeText = jObject.getString(TAG_ALTERNATIVE_TEXT);
        } catch (JSONException e) {

            Log.d(TAG, "Tag " + TAG_ALTERNATIVE_TEXT + " non presente nel tipo video con titolo " + title);

        }
    }


    public String getText() {
        return text;
    }

    public String getAlternativeText() {
        return alternativeText;
    }

    public VideoVO getVideoVO() {
        return videoVO;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Reads after the base fields in writeToParcel's order. Width and height are plain ints, so
     * the 0 defaults travel unchanged.
     */
    public VideoPageVO(Parcel in) {
        super(in);

        text = in.readString();
        alternativeText = in.readString();
        videoVO = in.readParcelable(VideoVO.class.getClassLoader());
        width = in.readInt();
        height = in.readInt();


    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(text);
        dest.writeString(alternativeText);
        dest.writeParcelable(videoVO, flags);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public ImageVO getImagePreview() {
        return null;
    }

    @Override
    public int getResourceForImagePreview() {
        return R.drawable.ic_video;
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
