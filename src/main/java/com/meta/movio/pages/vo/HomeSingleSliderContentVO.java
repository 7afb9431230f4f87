/*
 * Builds a home-page slider item (title, text, image, page id) from JSON text and moves it through
 * an Android Parcel. Parsing goes through JSONObjectExtended, while the Parcel constructor and
 * writeToParcel share one field order: title, text, image, page id. Unlike the box item, it has no
 * type or link title to read or write.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.meta.movio.utils.JSONObjectExtended;

import org.json.JSONException;

public class HomeSingleSliderContentVO implements Parcelable{
	
	private static final String TAG_PAGE_ID = "pageId";
	private static final String TAG_TITLE = "title";
	private static final String TAG_TEXT = "text";
	private static final String TAG_IMAGE = "image";
	
	
	
	private String title;
	private String text;
	private ImageVO imageVO;
	private String pageId;
	
	
	
	public String getPageId() {
		return pageId;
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

	public HomeSingleSliderContentVO(String JSONString) throws JSONException {
		
		JSONObjectExtended jObject = new JSONObjectExtended(JSONString);
		title = jObject.getString(TAG_TITLE);
		text = jObject.getString(TAG_TEXT);		
		// The image value is handed to ImageVO, which needs fileName and title keys inside it.
		imageVO = new ImageVO(jObject.getJSONObject(TAG_IMAGE));
		pageId = jObject.getString(TAG_PAGE_ID);
		
	}
	
	public HomeSingleSliderContentVO(Parcel in) {

		title = in.readString();
		text = in.readString();
		// ImageVO's class loader lets readParcelable find the CREATOR for the class name stored in
		// the parcel.
		imageVO = in.readParcelable(ImageVO.class.getClassLoader());		
		pageId = in.readString();
		
	}

	/**
	 * Parcelable.Creator required to implement for the Parcelable interface.
	 */
	public static final Parcelable.Creator<HomeSingleSliderContentVO> CREATOR = new Parcelable.Creator<HomeSingleSliderContentVO>() {
		public HomeSingleSliderContentVO createFromParcel(Parcel in) {
			return new HomeSingleSliderContentVO(in);
		}

		public HomeSingleSliderContentVO[] newArray(int size) {
			return new HomeSingleSliderContentVO[size];
		}

	};

	public static Parcelable.Creator<HomeSingleSliderContentVO> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	
		// The order must mirror the Parcel constructor exactly; swapping the first two writes
		// would put the text into the title after unparcelling.
		dest.writeString(title);
		dest.writeString(text);
		dest.writeParcelable(imageVO, flags);
		dest.writeString(pageId);
	
		
	}
	
	



}
