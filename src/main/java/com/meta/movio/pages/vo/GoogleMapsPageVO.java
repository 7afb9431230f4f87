/*
 * Holds a map page built from JSON: body text, map caption, a centre point with zoom, and a list
 * of markers. The JSON constructor fails with a JSONException when the geo value does not yield
 * latitude, longitude and zoom, or when the marker array is missing. The Parcel constructor and
 * writeToParcel carry the same fields in matching order. getAbstractText returns a plain-text
 * excerpt of the body text.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.meta.movio.utils.JSONObjectExtended;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleMapsPageVO extends APageVO implements Parcelable {
	private static final String TAG = GoogleMapsPageVO.class.getCanonicalName();

	private static final String TAG_TEXT = "text";
	private static final String TAG_MAP_TEXT = "map-text";
	private static final String TAG_WIDTH = "map-width";
	private static final String TAG_HEIGHT = "map-height";
	private static final String TAG_GEO = "map-geo";
	private static final String TAG_MARKERS = "map-markers";

	private ArrayList<MapMarkerVO> markers = new ArrayList<MapMarkerVO>();
	private String text, mapText;
	private double lat, lon;
	private int zoom;

	/**
	 * Reads text, map caption, coordinates, zoom and markers in the same order writeToParcel
	 * writes them.
	 */
	public GoogleMapsPageVO(Parcel in) {
		super(in);
		this.text = in.readString();
		this.mapText = in.readString();
		this.lat = in.readDouble();
		this.lon = in.readDouble();
		this.zoom = in.readInt();
		in.readList(markers, MapMarkerVO.class.getClassLoader());
	}

	public GoogleMapsPageVO(String title, String JSONString)
	        throws JSONException {
		super(title, JSONString);
		JSONObjectExtended jObject = new JSONObjectExtended(JSONString);
		this.text = jObject.getString(TAG_TEXT);
		this.mapText = jObject.getString(TAG_MAP_TEXT);
		// The value is split on commas: "41.9,12.5,13" gives lat 41.9, lon 12.5 and zoom 13.
		String[] coord = jObject.getString(TAG_GEO).split(",");
		try {
			lat = Double.parseDouble(coord[0]);
			lon = Double.parseDouble(coord[1]);
			zoom = Integer.parseInt(coord[2]);
		} catch (Exception e) {
			throw new JSONException("Parsing " + TAG_GEO + " fail, "
			        + e.getMessage());
		}
		// Each array element must be a JSON object, and it is turned into one marker in array
		// order.
		JSONArray array = jObject.getJSONArray(TAG_MARKERS);
		for (int i = 0; i < array.length(); ++i) {
			Log.d(TAG, "Parsing marker: " + i);
			JSONObject markerObj = array.getJSONObject(i);
			markers.add(new MapMarkerVO(markerObj));
		}
	}

	public ArrayList<MapMarkerVO> getMarkers() {
		return markers;
	}

	public String getText() {
		return text;
	}

	public String getMapText() {
		return mapText;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public int getZoom() {
		return zoom;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeString(this.text);
		dest.writeString(this.mapText);
		dest.writeDouble(this.lat);
		dest.writeDouble(this.lon);
		dest.writeInt(this.zoom);
		dest.writeList(markers);
	}

	public static final Parcelable.Creator<GoogleMapsPageVO> CREATOR = new Parcelable.Creator<GoogleMapsPageVO>() {
		public GoogleMapsPageVO createFromParcel(Parcel in) {
			return new GoogleMapsPageVO(in);
		}

		public GoogleMapsPageVO[] newArray(int size) {
			return new GoogleMapsPageVO[size];
		}
	};

	@Override
	public int getResourceForImagePreview() {
		return R.drawable.ic_map_location;
	}

	/**
	 * The markup is stripped and the text is cut to at most maxLen characters; a null text gives
	 * an empty string.
	 */
	@Override
	public String getAbstractText(int maxLen) {
		if (text == null) {
			return "";
		} else {
			String abstractText = Html.fromHtml(text).toString();
			return abstractText.substring(0, Math.min(abstractText.length(), maxLen));
		}

	}

	/**
	 * There is never a preview image, so the map drawable from getResourceForImagePreview is what
	 * stands in.
	 */
	@Override
	public ImageVO getImagePreview() {
		return null;
	}
}
