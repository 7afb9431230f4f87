/*
 * Turns one JSON object text into a home-page box with a type, title, text, image, link title and
 * page id, and moves it to and from an Android Parcel. The JSON constructor reads every key with a
 * throwing getter, so the box is either fully built or the constructor throws JSONException. The
 * Parcel constructor and writeToParcel must handle the six fields in the same order: type, title,
 * text, image, link title, page id.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeSingleBoxContentVO implements Parcelable{
	
	private static final String TAG_LINK_TITLE = "linkTitle";
	private static final String TAG_PAGE_ID = "pageId";
	private static final String TAG_TYPE = "type";
	private static final String TAG_TITLE = "title";
	private static final String TAG_TEXT = "text";
	private static final String TAG_IMAGE = "image";
	private String type;
	private String title;
	private String text;
	private ImageVO imageVO;
	private String linkTitle;
	private String pageId;

	
	
	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public ImageVO getImageVO() {
		return imageVO;
	}

	public String getLinkTitle() {
		return linkTitle;
	}

	public String getPageId() {
		return pageId;
	}

	public HomeSingleBoxContentVO(String JSONString) throws JSONException {
		
		JSONObject jObject = new JSONObject(JSONString);
		type = jObject.getString(TAG_TYPE);
		title = jObject.getString(TAG_TITLE);
		text = jObject.getString(TAG_TEXT);		
		// The image value must be a JSON object, and ImageVO then requires its own fileName and
		// title keys inside it.
		imageVO = new ImageVO(jObject.getJSONObject(TAG_IMAGE));
		linkTitle = jObject.getString(TAG_LINK_TITLE);
		pageId = jObject.getString(TAG_PAGE_ID);
		
	}
	
	public HomeSingleBoxContentVO(Parcel in) {

		type = in.readString();
		title = in.readString();
		text = in.readString();
		// Reads the class name that writeParcelable stored and uses this loader to find ImageVO's
		// CREATOR; an image written as null comes back as null.
		imageVO = in.readParcelable(ImageVO.class.getClassLoader());
		linkTitle = in.readString();
		pageId = in.readString();
	}

	/**
	 * Parcelable.Creator required to implement for the Parcelable interface.
	 */
	public static final Parcelable.Creator<HomeSingleBoxContentVO> CREATOR = new Parcelable.Creator<HomeSingleBoxContentVO>() {
		public HomeSingleBoxContentVO createFromParcel(Parcel in) {
			return new HomeSingleBoxContentVO(in);
		}

		public HomeSingleBoxContentVO[] newArray(int size) {
			return new HomeSingleBoxContentVO[size];
		}

	};

	public static Parcelable.Creator<HomeSingleBoxContentVO> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		// Zero means the flattened data holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	
		// Each write pairs with the read at the same position in the Parcel constructor, so a new
		// field has to go into both in the same slot.
		dest.writeString(type);
		dest.writeString(title);
		dest.writeString(text);
		dest.writeParcelable(imageVO, flags);
		dest.writeString(linkTitle);
		dest.writeString(pageId);
	
		
	}
	
	



}
