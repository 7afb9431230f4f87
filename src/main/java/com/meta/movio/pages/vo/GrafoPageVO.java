/*
 * Holds a graph page built from JSON: an integer entity selection, body text, an alternative text
 * and an optional graph file name. The JSON constructor reads the graph file name with a null
 * default. The Parcel constructor and writeToParcel carry the four fields in the same order.
 * Because there is no preview image, the graph drawable stands in, and getAbstractText returns a
 * plain-text excerpt of the body text, cut to a maximum length.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.meta.movio.utils.JSONObjectExtended;

import it.evvobex.movio.greek_coins.R;

import org.json.JSONException;

public class GrafoPageVO extends APageVO implements Parcelable {
	private static final String TAG = GrafoPageVO.class.getCanonicalName();

	private static final String TAG_TEXT = "text";
	private static final String TAG_GRAFO = "graph";
	private static final String TAG_ALTERNATIVE_TEXT = "????";
	private static final String TAG_ENTITY_SELECT = "entitySelect";

	private int entitySelect;
	private String text, alternativeText, graphFilename;

	public GrafoPageVO(String title, String JSONString) throws JSONException {
		super(title, JSONString);
		JSONObjectExtended jObject = new JSONObjectExtended(JSONString);
		// The entity selection is read as an integer, and no fallback is given here.
		this.entitySelect = jObject.getInt(TAG_ENTITY_SELECT);
		this.text = jObject.getString(TAG_TEXT);
		this.alternativeText = jObject.getString(TAG_ALTERNATIVE_TEXT);
		this.graphFilename = jObject.getString(TAG_GRAFO, null);
	}

	public int getEntitySelect() {
		return entitySelect;
	}

	public String getText() {
		return text;
	}

	public String getAlternativeText() {
		return alternativeText;
	}

	public String getGraphFilename() {
		return graphFilename;
	}

	/**
	 * Reads the four fields after the superclass part, in the order writeToParcel writes them.
	 */
	public GrafoPageVO(Parcel in) {
		super(in);
		this.entitySelect = in.readInt();
		this.text = in.readString();
		this.alternativeText = in.readString();
		this.graphFilename = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.entitySelect);
		dest.writeString(this.text);
		dest.writeString(this.alternativeText);
		dest.writeString(this.graphFilename);
	}

	public static final Parcelable.Creator<GrafoPageVO> CREATOR = new Parcelable.Creator<GrafoPageVO>() {
		public GrafoPageVO createFromParcel(Parcel in) {
			return new GrafoPageVO(in);
		}

		public GrafoPageVO[] newArray(int size) {
			return new GrafoPageVO[size];
		}
	};

	/**
	 * Always null, so callers use the drawable from getResourceForImagePreview.
	 */
	@Override
	public ImageVO getImagePreview() {
		return null;
	}

	@Override
	public int getResourceForImagePreview() {
		return R.drawable.ic_graph;
	}

	/**
	 * The HTML is stripped and then cut: a 40-character text with maxLen 100 is returned whole,
	 * and a null text gives an empty string.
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
}
