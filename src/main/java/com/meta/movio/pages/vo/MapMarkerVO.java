/*
 * Parses a map marker from JSON, given as text or as an object, into latitude, longitude, zoom and
 * a caption, and carries it through a Parcel. Both JSON constructors share init, which splits the
 * "poi" string into its three numbers.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MapMarkerVO implements Parcelable {

	private static final String TAG_MARKERS_POI = "poi";
	private static final String TAG_MARKERS_TEXT = "text";

	private double latitude;
	private double longitude;
	private int zoom;
	private String text;

	public MapMarkerVO(String jSonString) throws JSONException {
		JSONObject jObject = new JSONObject(jSonString);
		init(jObject);
	}

	public MapMarkerVO(JSONObject jObject) throws JSONException {
		init(jObject);
	}

	private void init(JSONObject jObject) throws JSONException {
		// "37.97,23.72,15" gives latitude 37.97, longitude 23.72 and zoom 15; parts after the
		// third are ignored.
		String[] coord = jObject.getString(TAG_MARKERS_POI).split(",");
		// Fewer than three parts, a non-numeric part or a decimal zoom such as "15.5" throw here
		// and are rethrown as JSONException; a space before the zoom also fails, since parseInt
		// does not trim while parseDouble does.
		try {
			latitude = Double.parseDouble(coord[0]);
			longitude = Double.parseDouble(coord[1]);
			zoom = Integer.parseInt(coord[2]);

		} catch (Exception e) {
			throw new JSONException("Parsing poi fail, " + e.getMessage());
		}
		text = jObject.getString(TAG_MARKERS_TEXT);

	}

	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * @return the zoom
	 */
	public int getZoom() {
		return zoom;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	public MapMarkerVO(Parcel in) {
		// The parcel order is text, latitude, longitude, zoom, not the field order, and
		// writeToParcel must stay in step with it.
		text = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
		zoom = in.readInt();
	}

	/**
	 * Parcelable.Creator required to implement for the Parcelable interface.
	 */
	public static final Parcelable.Creator<MapMarkerVO> CREATOR = new Parcelable.Creator<MapMarkerVO>() {
		public MapMarkerVO createFromParcel(Parcel in) {
			return new MapMarkerVO(in);
		}

		public MapMarkerVO[] newArray(int size) {
			return new MapMarkerVO[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeInt(zoom);

	}

	@Override
	public int describeContents() {
		return 0;
	}

}
