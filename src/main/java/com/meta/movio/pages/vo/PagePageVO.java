/*
 * Holds one generic content page built from its JSON: body text plus three optional image lists,
 * gallery, fixed images and an image list. The constructor parses the JSON once, and the getters
 * then decide which list plays which role. If the gallery is empty, the fixed images stand in for
 * it and are not offered separately. The object also travels between Android components as a
 * Parcel. The field order written in writeToParcel must match the order read in the Parcel
 * constructor.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagePageVO extends APageVO implements Parcelable {

    private static final String TAG = PagePageVO.class.getCanonicalName();
    public static final Parcelable.Creator<PagePageVO> CREATOR = new Parcelable.Creator<PagePageVO>() {
        public PagePageVO createFromParcel(final Parcel in) {
            return new PagePageVO(in);
        }

        public PagePageVO[] newArray(final int size) {
            return new PagePageVO[size];
        }
    };
    private static final String TAG_TEXT = "text";
    private static final String TAG_IMAGEGALLERY = "photogallery";
    private static final String TAG_FIXEDIMAGES = "images";
    private static final String TAG_IMAGELIST = "imagelist";
    private static final String TAG_CONTENT = "content";
    private static final String TAG_IMAGE = "image";
    private ArrayList<ImageVO> imageGallery = new ArrayList<ImageVO>();
    private String text;
    private ArrayList<ImageVO> fixedImages = new ArrayList<ImageVO>();
    private ArrayList<ImageVO> imageList = new ArrayList<ImageVO>();

    public PagePageVO() {
        super();
    }

    /**
     * Reads the fields after the base class's own fields, in exactly the order writeToParcel
     * writes them: gallery, text, fixed images, image list. Any change to one side must be made on
     * the other.
     */
    public PagePageVO(Parcel in) {
        super(in);
        in.readList(imageGallery, ImageVO.class.getClassLoader());
        text = in.readString();
        in.readList(fixedImages, ImageVO.class.getClassLoader());
        in.readList(imageList, ImageVO.class.getClassLoader());
    }

    public PagePageVO(String title, String JSONString) throws JSONException {
        super(title, JSONString);
        JSONObject jObject = new JSONObject(JSONString);
        // Falls back to the "content" key when "text" is absent. If neither key exists, the second
        // getString throws out of the constructor.
        try {
            text = jObject.getString(TAG_TEXT);
        } catch (JSONException e) {
            text = jObject.getString(TAG_CONTENT);
            Log.d(TAG, "Tag " + TAG_TEXT + " non presente nella pagina con titolo " + title);

        }
        // Each image list is optional. A missing or malformed key is logged and leaves that list
        // empty, or partly filled if parsing stopped midway through the array.
        try {
            String imagesString = jObject.getString(TAG_IMAGEGALLERY);
            parseImagesList(imagesString, imageGallery);
        } catch (JSONException e) {
            Log.d(TAG, "Tag " + TAG_IMAGEGALLERY + " non presente nella pagina con titolo " + title);
        }

        try {
            String imagesString = jObject.getString(TAG_FIXEDIMAGES);
            parseImagesList(imagesString, fixedImages);

        } catch (JSONException jsone) {
            Log.e(TAG, "Tag " + TAG_FIXEDIMAGES + " non presente nella pagina con titolo " + title, jsone);
        }
        try {
            String imagesString = jObject.getString(TAG_IMAGELIST);
            parseImagesList(imagesString, imageList);
        } catch (JSONException e) {
            Log.d(TAG, "Tag " + TAG_IMAGELIST + " non presente nella pagina con titolo " + title);
        }


    }

    /**
     * Parses the value as a JSON array string and appends one ImageVO per element in array order.
     * It throws on the first bad element, so elements parsed before it stay in the list.
     */
    private void parseImagesList(String JSONString, ArrayList<ImageVO> imagesArrayList) throws JSONException {
        JSONArray jsonArray = new JSONArray(JSONString);
        for (int i = 0; i < jsonArray.length(); i++) {
            imagesArrayList.add(new ImageVO(jsonArray.getJSONObject(i)));
        }
    }

    public ArrayList<ImageVO> getImageGallery() {
        // A non-empty gallery wins; otherwise the fixed images are returned in its place. For
        // example, with no gallery entries and 2 fixed images, this returns those 2 images.
        return imageGallery != null && imageGallery.size() > 0 ? imageGallery : fixedImages;
    }

    public String getText() {
        return text;
    }

    public ArrayList<ImageVO> getFixedImages() {
        // Mirrors getImageGallery: fixed images are returned here only when the gallery is
        // non-empty, and null otherwise. This means they are never shown in both places.
        return imageGallery != null && imageGallery.size() > 0 ? fixedImages : null;
    }

    public ArrayList<ImageVO> getImageList() {
        return imageList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(imageGallery);
        dest.writeString(text);
        dest.writeList(fixedImages);
        dest.writeList(imageList);
    }



    @Override
    public ImageVO getImagePreview() {
        ImageVO preview = null;
        // Uses the first non-null head element among gallery, fixed images and image list, in that
        // priority. It returns null when all three are empty.
        if (imageGallery != null && imageGallery.size() > 0 && imageGallery.get(0) != null) {
            preview = imageGallery.get(0);
        } else if (fixedImages != null && fixedImages.size() > 0 && fixedImages.get(0) != null) {
            preview = fixedImages.get(0);
        } else if (imageList != null && imageList.size() > 0 && imageList.get(0) != null) {
            preview = imageList.get(0);

        }

        return preview;
    }

    @Override
    public int getResourceForImagePreview() {
        return R.drawable.not_available;
    }

    @Override
    public String getAbstractText(int maxLen) {
        if (text == null)
            return "";
        // Strips HTML before cutting. For example, "<b>Coin</b> of Athens" with maxLen 4 yields
        // "Coin". Math.min keeps short texts whole.
        String abstractText = Html.fromHtml(text).toString();

        return abstractText.substring(0, Math.min(abstractText.length(), maxLen));
    }
}
