/*
 * Holds the home page: a list of slider entries and a list of boxes, each built from the string
 * form of one JSON array element. The JSON constructor parses each section on its own, so a
 * missing or malformed section is only logged and leaves that list empty, and a bad element is
 * skipped without stopping the rest. The Parcel constructor and writeToParcel carry both lists,
 * slider first. getImagePreview prefers the first box's image over the first slider's, and
 * getAbstractText falls back to the page title.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.meta.movio.utils.JSONObjectExtended;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class HomePageVO extends APageVO implements Parcelable {
	private static final String TAG = HomePageVO.class.getCanonicalName();
	private static final String TAG_SLIDER = "slider";
	private static final String TAG_BOXES = "boxes-boxes";

	private ArrayList<HomeSingleSliderContentVO> slider = new ArrayList<HomeSingleSliderContentVO>();
	private ArrayList<HomeSingleBoxContentVO> boxes = new ArrayList<HomeSingleBoxContentVO>();

	public HomePageVO(Parcel in) {
		super(in);
		in.readList(this.slider, HomeSingleSliderContentVO.class.getClassLoader());
		in.readList(this.boxes, HomeSingleBoxContentVO.class.getClassLoader());
	}

	/**
	 * The two sections are parsed in separate try blocks, so a failure in one never stops the
	 * other.
	 */
	public HomePageVO(String title, String JSONString) throws JSONException {
		super(title, JSONString);

		JSONObjectExtended jObject = new JSONObjectExtended(JSONString);
		String sliderString, boxesString;
		try {
			sliderString = jObject.getString(TAG_SLIDER);
			parseContentsForSlider(sliderString);
		} catch (JSONException e) {
			Log.d(TAG, "Tag slider non presente nella Home");
		}
		try {
			boxesString = jObject.getString(TAG_BOXES);
			parseContentsForBoxes(boxesString);
		} catch (JSONException e) {
			Log.d(TAG, "Tag boxes-boxes non presente nella Home");
		}
	}

	public ArrayList<HomeSingleSliderContentVO> getSliderImages() {
		return slider;
	}

	public ArrayList<HomeSingleBoxContentVO> getBoxes() {
		return boxes;
	}

	/**
	 * Throws only when the whole string is not a JSON array. A failure in a single element is
	 * logged and that element is skipped.
	 */
	private void parseContentsForSlider(String JSONString) throws JSONException {
		JSONArray jsonArray = new JSONArray(JSONString);
		HomeSingleSliderContentVO sliderContent = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				sliderContent = new HomeSingleSliderContentVO(jsonArray.getString(i));
				slider.add(sliderContent);
			} catch (JSONException e) {
				Log.d(TAG, "Slider Image error");
			}
		}
	}

	/**
	 * Catches every Exception per element, not just JSONException, so any failure inside the box
	 * constructor drops only that box.
	 */
	private void parseContentsForBoxes(String JSONString) throws JSONException {
		JSONArray jsonArray = new JSONArray(JSONString);
		HomeSingleBoxContentVO boxContent = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				boxContent = new HomeSingleBoxContentVO(jsonArray.getString(i));
				boxes.add(boxContent);
			} catch (Exception e) {
				Log.d(TAG, "Box error");
			}
		}
	}

	public static final Parcelable.Creator<HomePageVO> CREATOR = new Parcelable.Creator<HomePageVO>() {
		public HomePageVO createFromParcel(Parcel in) {
			return new HomePageVO(in);
		}

		public HomePageVO[] newArray(int size) {
			return new HomePageVO[size];
		}
	};

	/**
	 * Returns the same shared CREATOR instance.
	 */
	public static Parcelable.Creator<HomePageVO> getCreator() {
		return CREATOR;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(this.slider);
		dest.writeList(this.boxes);
	}

	/**
	 * The box check runs second and overwrites the slider result. If both the first slider entry
	 * and the first box have images, the box image is returned. If only the slider entry has one,
	 * the slider image is returned, and if neither has one, the result is null.
	 */
	@Override
	public ImageVO getImagePreview() {
		ImageVO preview = null;
		if (slider != null && slider.size()>0 && slider.get(0) !=null && slider.get(0).getImageVO()!=null) {
			preview = slider.get(0).getImageVO();
		}
		if(boxes != null && boxes.size()>0 && boxes.get(0) !=null && boxes.get(0).getImageVO()!=null){
			preview = boxes.get(0).getImageVO();
		}
		return preview;
	}

	@Override
	public int getResourceForImagePreview() {
		return R.drawable.not_available;
	}

	/**
	 * There is no body text, so the title is used, cut to maxLen characters: a 30-character title
	 * with maxLen 10 gives its first 10 characters, and a null title gives an empty string.
	 */
	@Override
	public String getAbstractText(int maxLen) {
		String text = getTitle();
		return text != null ? text.substring(0, Math.min(text.length(), maxLen)) : "";
	}
}
