/*
 * Holds the data of a digital exhibition page, built from the page's JSON text or rebuilt from a
 * Parcel. The JSON constructor first lets the base class pick up title and subtitle, then reads
 * the plain text fields. A text field that fails to read fails the whole construction. The banner,
 * image list, attachment list and video are optional, and each falls back to null or a partly
 * filled list. The Parcel constructor and writeToParcel walk the same fixed field sequence, so
 * adding or moving a field means editing both in step. The preview image prefers the banner over
 * the first gallery image.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.meta.movio.utils.JSONObjectExtended;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DigitalExibithionPageVO extends APageVO {

    /* Tags */
    private static final String     TAG_DATA                            = "date";
    private static final String     TAG_USER                            = "targetUser";
    private static final String     TAG_URL                             = "urlExternal";
    private static final String     TAG_IDENTIFY                        = "identifier";
    private static final String     TAG_LANGUAGE                        = "language";
    private static final String     TAG_CATEGORY                        = "category";
    private static final String     TAG_LINKED_EXIBITION                = "linkedExhibition";
    private static final String     TAG_DESCRIPTION                     = "description";
    private static final String     TAG_CREDITS                         = "credits";
    private static final String     TAG_SPONSOR_1                       = "sponsor1";
    private static final String     TAG_SPONSOR_2                       = "sponsor2";
    private static final String     TAG_SPONSOR_3                       = "sponsor3";
    private static final String     TAG_BANNER                          = "banner";
    private static final String     TAG_IMAGES                          = "images";
    private static final String     TAG_ATTACHMENTS                     = "attaches";
    private static final String     TAG_VIDEO                           = "video";
    private static final String     TAG_HONORARY_COMMITTEE              = "honoraryCommittee";
    private static final String     TAG_SCIENTIFIC_COMMITTEE            = "scientificCommittee";
    private static final String     TAG_DEDICATION                      = "dedication";
    private static final String     TAG_AKNOWLEDGEMENTS                 = "aknowledgements";
    private static final String     TAG_CONTACTS                        = "contacts";
    private static final String     TAG_SERVICES                        = "services";
    private static final String     TAG_MEDIA                           = "media";
    private static final String     TAG_IMAGE                           = "image";

    private static final String     TAG                                 = DigitalExibithionPageVO.class
                                                                                .getCanonicalName();

    private String                  data;
    private String                  user;
    private String                  url;
    private String                  identifier;
    private String                  language                            = "";
    private String                  category;
    private String                  linkedExibition;
    private String                  description                         = "";
    private String                  credits                             = "";
    private String                  sponsor1                            = "";
    private String                  sponsor2                            = "";
    private String                  sponsor3                            = "";
    private String                  honoraryCommittee                   = "";
    private String                  scientificCommittee                 = "";
    private String                  dedication                          = "";
    private String                  aknowledgements                     = "";
    private String                  contacts                            = "";
    private String                  services                            = "";
    /**
     * banner and video are null when their JSON is missing or unparsable. The two lists start
     * empty so that both constructors can append to them.
     */
    private ImageVO                 banner;
    private VideoVO                 video;
    private ArrayList<ImageVO>      immagini                            = new ArrayList<ImageVO>();
    private ArrayList<MediaVO>      allegati                            = new ArrayList<MediaVO>();

    /**
     * Android finds this public static CREATOR when it unparcels the object; createFromParcel
     * hands the Parcel to the Parcel constructor below.
     */
    public static final Parcelable.Creator<DigitalExibithionPageVO> CREATOR = new Parcelable.Creator<DigitalExibithionPageVO>() {
        public DigitalExibithionPageVO createFromParcel(Parcel in) {
            return new DigitalExibithionPageVO(in);
        }

        public DigitalExibithionPageVO[] newArray(int size) {
            return new DigitalExibithionPageVO[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes: base fields, texts, banner, video, images, attachments.
     */
    public DigitalExibithionPageVO(Parcel in) {
        // Must come first because the base writeToParcel writes title and subtitle before any
        // field of this class.
        super(in);
        this.data = in.readString();
        this.user = in.readString();
        this.url = in.readString();
        this.identifier = in.readString();
        this.language = in.readString();
        this.category = in.readString();
        this.linkedExibition = in.readString();
        this.description = in.readString();
        this.credits = in.readString();
        this.sponsor1 = in.readString();
        this.sponsor2 = in.readString();
        this.sponsor3 = in.readString();
        this.honoraryCommittee = in.readString();
        this.scientificCommittee = in.readString();
        this.dedication = in.readString();
        this.aknowledgements = in.readString();
        this.contacts = in.readString();
        this.services = in.readString();
        this.banner = in.readParcelable(ImageVO.class.getClassLoader());
        this.video = in.readParcelable(VideoVO.class.getClassLoader());
        // readList appends into the lists made by the field initializers. Those run after
        // super(in) and before this body, so the lists are empty and non-null here.
        in.readList(immagini, ImageVO.class.getClassLoader());
        in.readList(allegati, MediaVO.class.getClassLoader());
    }

    public DigitalExibithionPageVO(String title, String JSONString) throws JSONException {
        // The base constructor parses the same text for title and subtitle. It is then parsed a
        // second time here for the remaining fields.
        super(title, JSONString);
        JSONObjectExtended jObject = new JSONObjectExtended(JSONString);
        // These reads are not wrapped in try, so any JSONException thrown for a text field leaves
        // the constructor and no object is built.
        this.data = jObject.getString(TAG_DATA);
        this.user = jObject.getString(TAG_USER);
        this.url = jObject.getString(TAG_URL);
        this.identifier = jObject.getString(TAG_IDENTIFY);
        this.language = jObject.getString(TAG_LANGUAGE);
        this.category = jObject.getString(TAG_CATEGORY);
        this.linkedExibition = jObject.getString(TAG_LINKED_EXIBITION);
        this.description = jObject.getString(TAG_DESCRIPTION);
        this.credits = jObject.getString(TAG_CREDITS);
        this.sponsor1 = jObject.getString(TAG_SPONSOR_1);
        this.sponsor2 = jObject.getString(TAG_SPONSOR_2);
        this.sponsor3 = jObject.getString(TAG_SPONSOR_3);
        this.honoraryCommittee = jObject.getString(TAG_HONORARY_COMMITTEE);
        this.scientificCommittee = jObject.getString(TAG_SCIENTIFIC_COMMITTEE);
        this.dedication = jObject.getString(TAG_DEDICATION);
        this.aknowledgements = jObject.getString(TAG_AKNOWLEDGEMENTS);
        this.contacts = jObject.getString(TAG_CONTACTS);
        this.services = jObject.getString(TAG_SERVICES);
        // The banner is read as text and parsed again as a JSONObject. Any JSONException sets it
        // to null, and construction goes on.
        try {
            this.banner = new ImageVO(new JSONObject(jObject.getString(TAG_BANNER)));
        } catch (JSONException e) {
            this.banner = null;
        }
        JSONArray images;
        // Items are added one by one, so a failure at index i keeps items 0..i-1 and drops the
        // rest without error. For example, with three entries where the second is not an object,
        // immagini ends up holding one image. A missing key leaves the list empty.
        try {
            images = jObject.getJSONArray(TAG_IMAGES);
            for (int i = 0; i < images.length(); i++) {
                immagini.add(new ImageVO(images.getJSONObject(i)));
            }
        } catch (JSONException e) {

        }
        // Attachments follow the same partial-fill rule as images, each entry becoming a MediaVO.
        try {
            JSONArray arrayMedia = jObject.getJSONArray(TAG_ATTACHMENTS);
            for (int i = 0; i < arrayMedia.length(); i++) {
                allegati.add(new MediaVO(arrayMedia.getJSONObject(i)));
            }
        } catch (JSONException e) {

        }
        // The video follows the same rule as the banner: text re-parsed as a JSONObject, and null
        // on JSONException.
        try {
            this.video = new VideoVO(new JSONObject(jObject.getString(TAG_VIDEO)));
        } catch (JSONException e) {
            this.video = null;
        }
    }

    public String getData() {
        return data;
    }

    public String getUser() {
        return user;
    }

    public String getUrl() {
        return url;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getCategory() {
        return category;
    }

    public String getLinkedExibition() {
        return linkedExibition;
    }

    public String getDescription() {
        return description;
    }

    public String getCredits() {
        return credits;
    }

    public String getLanguage() {
        return language;
    }

    public String getSponsor1() {
        return sponsor1;
    }

    public String getSponsor2() {
        return sponsor2;
    }

    public String getSponsor3() {
        return sponsor3;
    }

    public ImageVO getBanner() {
        return banner;
    }

    public VideoVO getVideo() {
        return video;
    }

    /**
     * Returns the internal list itself, so changes made by a caller also show up in what
     * writeToParcel writes.
     */
    public ArrayList<ImageVO> getImmagini() {
        return immagini;
    }

    public String getHonoraryCommittee() {
        return honoraryCommittee;
    }

    public String getScientificCommittee() {
        return scientificCommittee;
    }

    public String getDedication() {
        return dedication;
    }

    public String getAknowledgements() {
        return aknowledgements;
    }

    public String getContacts() {
        return contacts;
    }

    public String getServices() {
        return services;
    }

    public ArrayList<MediaVO> getAllegati() {
        return allegati;
    }

    @Override
    public ImageVO getImagePreview() {
        // Choice order is banner first, then the first gallery image, else null. For example, with
        // no banner and two images, the first image is returned.
        ImageVO preview = null;
        if (banner != null) {
            preview = banner;
        } else if (immagini != null && immagini.size() > 0) {
            preview = immagini.get(0);
        }
        return preview;
    }

    @Override
    public int getResourceForImagePreview() {
        // Every instance returns the same drawable id, whatever its content.
        return R.drawable.not_available;
    }

    @Override
    public String getAbstractText(final int length) {
        // A null description gives "". Otherwise Html.fromHtml strips the markup and the text is
        // cut to at most length characters. For example, "<b>Greek</b> coins" with length 5 gives
        // "Greek", and with length 100 gives the whole "Greek coins" with no padding. A negative
        // length makes substring throw.
        String s;
        if (description == null) {
            s = "";
        } else {
            final String abstractText = Html.fromHtml(description).toString();
            s = abstractText.substring(0, Math.min(abstractText.length(), length));
        }
        return s;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below must mirror the Parcel constructor exactly. A mismatch would shift every
        // later read onto the wrong field.
        super.writeToParcel(dest, flags);
        dest.writeString(this.data);
        dest.writeString(this.user);
        dest.writeString(this.url);
        dest.writeString(this.identifier);
        dest.writeString(this.language);
        dest.writeString(this.category);
        dest.writeString(this.linkedExibition);
        dest.writeString(this.description);
        dest.writeString(this.credits);
        dest.writeString(this.sponsor1);
        dest.writeString(this.sponsor2);
        dest.writeString(this.sponsor3);
        dest.writeString(this.honoraryCommittee);
        dest.writeString(this.scientificCommittee);
        dest.writeString(this.dedication);
        dest.writeString(this.aknowledgements);
        dest.writeString(this.contacts);
        dest.writeString(this.services);
        // writeParcelable stores the class name with the object, which lets readParcelable rebuild
        // it. A null banner or video comes back as null.
        dest.writeParcelable(this.banner, flags);
        dest.writeParcelable(this.video, flags);
        // writeList writes each element through Parcel.writeValue, so ImageVO and MediaVO elements
        // must be types it can write for readList to restore them.
        dest.writeList(this.immagini);
        dest.writeList(this.allegati);
    }

}
