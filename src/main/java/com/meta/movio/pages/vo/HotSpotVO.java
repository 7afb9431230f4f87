/*
 * Describes one hotspot region on an image: a numeric id, a rectangle given by top, left, width
 * and height, an action type, a shape, a description and two source strings. One constructor reads
 * it from a JSON object, the other from a Parcel filled by writeToParcel, and both set the same
 * ten fields. The two enum fields cross the parcel as their constant names.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.meta.movio.pages.dynamics.imagehotspot.view.HOTSPOT_ACTION_TYPE;
import com.meta.movio.pages.dynamics.imagehotspot.view.HOTSPOT_SHAPE_TYPE;

import org.json.JSONException;
import org.json.JSONObject;

public class HotSpotVO implements Parcelable {
	private static final String TAG_ID = "id";
	private static final String TAG_TOP = "top";
	private static final String TAG_LEFT = "left";
	private static final String TAG_WIDTH = "width";
	private static final String TAG_HEIGHT = "height";
	private static final String TAG_TYPE = "type";
	private static final String TAG_FORM = "form";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_SRC = "src";
	private static final String TAG_SRC_INT = "srcInt";

	private int id;
	private float top;
	private float left;
	private float width;
	private float height;
	private HOTSPOT_ACTION_TYPE type;
	private HOTSPOT_SHAPE_TYPE form;
	private String description;
	private String src;
	private String srcInt;

	public HotSpotVO(JSONObject jsonObject) throws JSONException {
		id = jsonObject.getInt(TAG_ID);
		// Fractions are kept: 12.7 in the JSON stays 12.7.
		top = (float) jsonObject.getDouble(TAG_TOP);
		left = (float) jsonObject.getDouble(TAG_LEFT);
		width = (float) jsonObject.getDouble(TAG_WIDTH);
		height = (float) jsonObject.getDouble(TAG_HEIGHT);
		description = jsonObject.getString(TAG_DESCRIPTION);
		src = jsonObject.getString(TAG_SRC);
		srcInt = jsonObject.getString(TAG_SRC_INT);
		// The form and type strings must match a constant name exactly, including case; otherwise
		// valueOf throws IllegalArgumentException, which is not a JSONException.
		String tipo = jsonObject.getString(TAG_FORM);
		form = HOTSPOT_SHAPE_TYPE.valueOf(tipo);
		String typeLink = jsonObject.getString(TAG_TYPE);
		type = HOTSPOT_ACTION_TYPE.valueOf(typeLink);
	}

	public HotSpotVO(Parcel in) {
		// Reads in the order writeToParcel writes: id, the four coordinates, type, form,
		// description, src, srcInt.
		id = in.readInt();
		// Coordinates are stored as doubles in the parcel; widening a float to double and
		// narrowing it back gives the same float, so 12.7f survives the round trip.
		top = (float) in.readDouble();
		left = (float) in.readDouble();
		width = (float) in.readDouble();
		height = (float) in.readDouble();
		// A null name here makes valueOf throw; writeToParcel can call name() because both
		// constructors either set type and form or throw.
		type = HOTSPOT_ACTION_TYPE.valueOf(in.readString());
		form = HOTSPOT_SHAPE_TYPE.valueOf(in.readString());
		description = in.readString();
		src = in.readString();
		srcInt = in.readString();
	}

	/**
	 * Parcelable.Creator required to implement for the Parcelable interface.
	 */
	public static final Parcelable.Creator<HotSpotVO> CREATOR = new Parcelable.Creator<HotSpotVO>() {
		public HotSpotVO createFromParcel(Parcel in) {
			return new HotSpotVO(in);
		}

		public HotSpotVO[] newArray(int size) {
			return new HotSpotVO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeDouble(top);
		dest.writeDouble(left);
		dest.writeDouble(width);
		dest.writeDouble(height);
		// Type is written before form, while the JSON constructor reads form first; only this
		// parcel order has to match the Parcel constructor.
		dest.writeString(type.name());
		dest.writeString(form.name());
		dest.writeString(description);
		dest.writeString(src);
		dest.writeString(srcInt);
	}

	public int getId() {
		return id;
	}

	public float getTop() {
		return top;
	}

	public float getLeft() {
		return left;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public HOTSPOT_ACTION_TYPE getType() {
		return type;
	}

	public HOTSPOT_SHAPE_TYPE getForm() {
		return form;
	}

	public String getDescription() {
		return description;
	}

	public String getSrc() {
		return src;
	}

	public String getSrcInt() {
		return srcInt;
	}

}
