/*
 * Parcelable value for one full-text search hit; the constructor's snippet is stored as abs and
 * returned by getAbs. Fields are written and read in the same order: title, subtitle, content id,
 * abs.
 */
package com.meta.movio.models.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Risultato della ricerca full text: titolo, sottotitolo, content id e snippet html (abs).
 */
public class SearchResult implements Parcelable {

	private String title;
	private String subtitle;
	private int contentId;
	private String abs;

	public SearchResult(String title, String subtitle, int contentId, String snippet) {
		this.title = title;
		this.subtitle = subtitle;
		this.contentId = contentId;
		this.abs = snippet;
	}

	public SearchResult(Parcel in) {
		this.title = in.readString();
		this.subtitle = in.readString();
		// The reads mirror writeToParcel one to one, so a new field must be added at the same
		// place in both.
		this.contentId = in.readInt();
		this.abs = in.readString();
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getContentId() {
		return contentId;
	}

	public String getAbs() {
		return abs;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
		public SearchResult createFromParcel(Parcel in) { return new SearchResult(in); }
		public SearchResult[] newArray(int size) { return new SearchResult[size]; }
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.subtitle);
		dest.writeInt(this.contentId);
		dest.writeString(this.abs);
	}
}
