/*
 * Models one story step of a storyteller page, parsed from a JSON object. Title, subtitle, text,
 * textAfter and url are mandatory; every other part falls back to null, empty or false when absent
 * or malformed. The video is the one exception: it falls back to a VideoVO built from the story's
 * url. Both lists start empty and are only appended to. The Parcel constructor and writeToParcel
 * must keep the same field order.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.meta.movio.pages.dynamics.storyteller.view.STORY_TYPE;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryVO implements Parcelable {


    private static final String TAG = StoryVO.class.getCanonicalName();
    public static final Parcelable.Creator<StoryVO> CREATOR = new Parcelable.Creator<StoryVO>() {
        public StoryVO createFromParcel(final Parcel in) {
            return new StoryVO(in);
        }

        public StoryVO[] newArray(final int size) {
            return new StoryVO[size];
        }
    };
    private static final String TAG_SUBTITLE = "subtitle";
    private static final String TAG_TYPE = "type";
    private static final String TAG_TITLE = "title";
    private static final String TAG_TEXT = "text";
    private static final String TAG_TEXT_AFTER = "textAfter";
    private static final String TAG_IMAGE = "image";
    private static final String TAG_VIDEO = "video";
    private static final String TAG_URL = "url";
    private static final String TAG_GALLERY = "gallery";
    private static final String TAG_CROP = "gallery-imageCrop";

    private static final String TAG_AUDIO = "audio";
    private static final String TAG_HASH = "hash";
    private static final String TAG_DOCUMENTS="documents";

    private STORY_TYPE type;
    private String title;
    private String subtitle;
    private String text;
    private String textAfter;
    private ImageVO image;
    private VideoVO video;
    private String url;
    private MediaVO audio;
    private ArrayList<ImageVO> immagini;
    private String hash;
    private ArrayList<LinkVO> documents;

    private boolean galleryCrop;

    /**
     * Lists are created before reading so readList has targets to fill. The read order must match
     * writeToParcel field by field, including galleryCrop as an int.
     */
    public StoryVO(Parcel in) {
        super();

        documents = new ArrayList<>();
        immagini = new ArrayList<>();
        // type travels by enum name, or as null when the JSON had no valid type.
        String typeName = in.readString();
        type = typeName == null ? null : STORY_TYPE.valueOf(typeName);
        title = in.readString();
        subtitle = in.readString();
        text = in.readString();
        textAfter = in.readString();
        image = in.readParcelable(ImageVO.class.getClassLoader());
        video = in.readParcelable(VideoVO.class.getClassLoader());
        url = in.readString();
        in.readList(immagini, ImageVO.class.getClassLoader());
        audio = in.readParcelable(MediaVO.class.getClassLoader());
        galleryCrop=in.readInt()==1;
        hash=in.readString();
        in.readList(documents, LinkVO.class.getClassLoader());

    }

    public StoryVO(JSONObject jsonObject) throws JSONException {
        documents = new ArrayList<>();
        immagini = new ArrayList<>();
        // Catches any exception, so a missing key and a name that valueOf rejects both leave type
        // null.
        try {
            type = STORY_TYPE.valueOf(jsonObject.getString(TAG_TYPE));
        } catch (Exception e) {
            type = null;
        }

        // These five keys are required. A missing one throws JSONException out of the constructor.
        title = jsonObject.getString(TAG_TITLE);
        subtitle = jsonObject.getString(TAG_SUBTITLE);
        text = jsonObject.getString(TAG_TEXT);
        textAfter = jsonObject.getString(TAG_TEXT_AFTER);
        url = jsonObject.getString(TAG_URL);
        try {
            hash = jsonObject.getString(TAG_HASH);
        } catch (Exception e) {
            hash = null;
        }

        try {
            // The nested value is stored as a string holding JSON, so it is fetched with getString
            // and then parsed. On any JSONException the image is null.
            image = new ImageVO(new JSONObject(jsonObject.getString(TAG_IMAGE)));
        } catch (JSONException e) {
            image = null;
        }
        try {
            video = new VideoVO(new JSONObject(jsonObject.getString(TAG_VIDEO)));
        } catch (JSONException e) {
            // Without a parsable video object, a VideoVO is still created from the story's url, so
            // getVideo does not return null for JSON-built stories.
            video = new VideoVO("", url);
        }

        try {
            audio = new MediaVO(new JSONObject(jsonObject.getString(TAG_AUDIO)));
        } catch (JSONException e) {
            audio = null;
        }

        // A missing documents array leaves the list empty. A failure partway through keeps the
        // entries already added.
        try {
            JSONArray arrayDocumenti = jsonObject.getJSONArray(TAG_DOCUMENTS);
            for (int i = 0; i < arrayDocumenti.length(); i++) {
                documents.add(new LinkVO(arrayDocumenti.getJSONObject(i)));
            }
        } catch (JSONException e) {
        }

        try {
            JSONArray array = jsonObject.getJSONArray(TAG_GALLERY);
            for (int i = 0; i < array.length(); i++) {
                immagini.add(new ImageVO(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
        }
        try {
            // Only the integer 1 enables cropping. Any other number, or a missing or non-numeric
            // key, gives false.
            galleryCrop=jsonObject.getInt(TAG_CROP)==1;
            Log.i(TAG,"Crop enable for: "+title+"--- "+galleryCrop);
        } catch (JSONException e) {
            galleryCrop=false;
        }



    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is written by name, and null when the JSON carried no usable type.
        dest.writeString(type == null ? null : type.name());
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(text);
        dest.writeString(textAfter);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(video, flags);
        dest.writeString(url);
        dest.writeList(immagini);
        dest.writeParcelable(audio, flags);
        dest.writeInt(galleryCrop?1:0);
        dest.writeString(hash);
        dest.writeList(documents);

    }

    public String getHash() {
        return hash;
    }

    public boolean isGalleryCrop() {
        return galleryCrop;
    }

    public MediaVO getAudio() {
        return audio;
    }

    public ArrayList<LinkVO> getDocuments() {
        return documents;
    }

    public ArrayList<ImageVO> getImmagini() {
        return immagini;
    }

    public STORY_TYPE getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getText() {
        return text;
    }

    public String getTextAfter() {
        return textAfter;
    }

    public ImageVO getImage() {
        return image;
    }

    public VideoVO getVideo() {
        return video;
    }

    public String getUrl() {
        return url;
    }

    public String getAbstractText(int maxLen) {

        String abstractText = "";
        // The abstract is taken from text when it is non-empty, otherwise from textAfter,
        // otherwise it is empty. The text is stripped of HTML and cut to maxLen characters.
        if (text != null && text.length() > 0) {
            abstractText = Html.fromHtml(text).toString();
        } else if (textAfter != null && textAfter.length() > 0) {
            abstractText = Html.fromHtml(textAfter).toString();

        }


        return abstractText.substring(0, Math.min(abstractText.length(), maxLen));
    }

    public ImageVO getPreviewImage() {
        // The story's own image takes precedence. Otherwise the first gallery image is used, and
        // otherwise null.
        return image != null ? image : immagini != null && immagini.size() > 0 && immagini.get(0) != null ? immagini.get(0) : null;
    }

    public int getResourcePreviewImage() {
        return R.drawable.not_available;
    }
}
