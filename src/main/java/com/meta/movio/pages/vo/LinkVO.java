package com.meta.movio.pages.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Link to a document: a title and the document id it opens.
 */
public class LinkVO {

    private static final String TAG_TITLE = "title";
    private static final String TAG_ID = "id";

    private String title;
    private int id;

    /**
     * Both keys are required. The id may be a number or a numeric string.
     */
    public LinkVO(JSONObject jObject) throws JSONException {
        title = jObject.getString(TAG_TITLE);
        id = jObject.getInt(TAG_ID);
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
