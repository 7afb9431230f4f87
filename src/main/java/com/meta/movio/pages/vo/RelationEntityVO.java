/*
 * Describes an entity related to a page: a title, an optional image, an entity type id and a
 * document id. It is built either from a JSON object or directly from values. It can also be
 * passed through a Parcel, where writeToParcel and the Parcel constructor must agree on field
 * order.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.meta.movio.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationEntityVO implements Parcelable {

    private static final String TAG = RelationEntityVO.class.getCanonicalName();

    public static Parcelable.Creator<RelationEntityVO> getCreator() {
        return CREATOR;
    }

    public static final Parcelable.Creator<RelationEntityVO> CREATOR = new Parcelable.Creator<RelationEntityVO>() {
        public RelationEntityVO createFromParcel(final Parcel in) {
            return new RelationEntityVO(in);
        }

        public RelationEntityVO[] newArray(final int size) {
            return new RelationEntityVO[size];
        }
    };

    private String title;
    private ImageVO image;
    private String entityTypeId;
    private String documentId;
    private static final String TAG_TITLE = "title";
    private static final String TAG_IMAGE = "image";
    private static final String TAG_ENTITY_TYPE_ID = "entityTypeId";
    private static final String TAG_DOCUMENT_ID = "document_id";


    /**
     * Title, image, entityTypeId and document_id must all be present, or getString throws out of
     * the constructor. The image value is read as a string and parsed separately.
     */
    public RelationEntityVO(JSONObject jObject) throws JSONException {

        title = jObject.getString(TAG_TITLE);
        String jsonImage=jObject.getString(TAG_IMAGE);
        // An image value that is not a valid JSON object is only logged, so image stays null.
        // Parsing then continues with the remaining fields.
        try {
            image = new ImageVO(new JSONObject(jsonImage));
        } catch (JSONException e) {
            Log.d(TAG,"Errore durante il parsing dell'immagine. JSON: "+jsonImage);
        }
        entityTypeId = jObject.getString(TAG_ENTITY_TYPE_ID);
        documentId = jObject.getString(TAG_DOCUMENT_ID);
    }


    public RelationEntityVO(String title, ImageVO image, String entityTypeId, String documentId) {
        this.title = title;
        this.image = image;
        this.entityTypeId = entityTypeId;
        this.documentId = documentId;
    }

    public String getTitle() {
        return title;
    }

    public ImageVO getImage() {
        return image;
    }

    public String getEntityTypeId() {
        return entityTypeId;
    }

    public String getDocumentId() {
        return documentId;
    }

    /**
     * Reads in the same order writeToParcel writes: title, image, entity type id, document id. The
     * image may come back null, since writeParcelable accepts a null image.
     */
    public RelationEntityVO(Parcel in) {
        title = in.readString();
        image = in.readParcelable(ImageVO.class.getClassLoader());
        entityTypeId = in.readString();
        documentId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeParcelable(image, flags);
        dest.writeString(entityTypeId);
        dest.writeString(documentId);
    }
}
