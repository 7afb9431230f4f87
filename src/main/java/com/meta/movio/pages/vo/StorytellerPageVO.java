/*
 * Represents a storyteller page: introductory text plus a list of StoryVO steps parsed from the
 * "storyteller-story" JSON array. Stories that fail to parse are logged and skipped, so the list
 * keeps only the valid ones, in source order. The page has no image preview and offers only a
 * drawable resource. Its Parcel form writes the base fields, then text, then the story list.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.meta.movio.utils.JSONObjectExtended;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StorytellerPageVO extends APageVO implements Parcelable {

    private static final String TAG = StorytellerPageVO.class.getCanonicalName();
    public static final Parcelable.Creator<StorytellerPageVO> CREATOR = new Parcelable.Creator<StorytellerPageVO>() {
        public StorytellerPageVO createFromParcel(final Parcel in) {
            return new StorytellerPageVO(in);
        }

        public StorytellerPageVO[] newArray(final int size) {
            return new StorytellerPageVO[size];
        }
    };
    private static final String TAG_TEXT = "text";
    private static final String TAG_STORYTELLER = "storyteller-story";

    private ArrayList<StoryVO> stories = new ArrayList<>();
    private String text;

    /**
     * Reads text, then the story list, after the base fields, matching writeToParcel.
     */
    public StorytellerPageVO(Parcel in) {
        super(in);
        text = in.readString();
        in.readList(stories, StoryVO.class.getClassLoader());
    }

    public StorytellerPageVO(String title, String JSONString) throws JSONException {
        super(title, JSONString);

        JSONObjectExtended jObject = new JSONObjectExtended(JSONString);
        // Text is required. A missing key throws out of the constructor before any story is read.
        text = jObject.getString(TAG_TEXT);
        try {

            // A missing or non-array story key is logged, and the page keeps an empty story list.
            JSONArray array = jObject.getJSONArray(TAG_STORYTELLER);
            for (int i = 0; i < array.length(); i++) {
                try {
                    // Each element is fetched as a string and then parsed as an object. A failure
                    // here drops only this story, and the loop moves on to the next.
                    StoryVO tmp = new StoryVO(new JSONObject(array.getString(i)));
                    if (tmp == null) {
                        Log.w(TAG, "StoryVO = null");
                        continue;
                    }
                    stories.add(tmp);
                } catch (JSONException jsone) {
                    Log.e(TAG, "impossibile caricare storia", jsone);
                }

            }
        } catch (JSONException jsonE) {
            Log.w(TAG, "parsing error timeline", jsonE);
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeList(stories);

    }

    public String getText() {
        return text;
    }

    public ArrayList<StoryVO> getStories() {
        return stories;
    }

    @Override
    public ImageVO getImagePreview() {
        return null;
    }

    @Override
    public int getResourceForImagePreview() {
        return R.drawable.ic_storytelling;
    }

    @Override
    public String getAbstractText(int maxLen) {
        if (text == null)
            return "";
        String abstractText = Html.fromHtml(text).toString();

        return abstractText.substring(0, Math.min(abstractText.length(), maxLen));

    }
}
