/*
 * Parcelable bookmark value: a title, a linked page id and whether that id is internal, which
 * getUrl turns into an openable link through OpenContentCmd. Instances are written by
 * writeToParcel and rebuilt by the Parcel constructor, which must read the fields in the order
 * they were written.
 */
package com.meta.movio.models.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.meta.movio.controllers.OpenContentCmd;

/**
 * Pagina salvata nei preferiti: idPaginaCollegata è un menu id se isInternal, altrimenti un
 * document id.
 */
public class Bookmark implements Parcelable {

	private String title;
	private int idPaginaCollegata;
	private boolean isInternal;

	public Bookmark(String title, int idPaginaCollegata, boolean isInternal) {
		this.title = title;
		this.idPaginaCollegata = idPaginaCollegata;
		this.isInternal = isInternal;
	}

	public Bookmark(Parcel in) {
		this.title = in.readString();
		this.idPaginaCollegata = in.readInt();
		// The flag is stored as an int, 1 for true and 0 for false, to match writeToParcel; any
		// other value reads as false.
		this.isInternal = in.readInt() == 1;
	}

	public String getTitle() {
		return title;
	}

	public int getIdPaginaCollegata() {
		return idPaginaCollegata;
	}

	public boolean isInternal() {
		return isInternal;
	}

	/**
	 * The link OpenContentCmd opens: "internal:&lt;menuId&gt;" or "movioContent:&lt;documentId&gt;".
	 */
	public String getUrl() {
		return OpenContentCmd.OpenContentBody.makeUrl(isInternal, String.valueOf(idPaginaCollegata));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Bookmark> CREATOR = new Creator<Bookmark>() {
		public Bookmark createFromParcel(Parcel in) { return new Bookmark(in); }
		public Bookmark[] newArray(int size) { return new Bookmark[size]; }
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeInt(this.idPaginaCollegata);
		dest.writeInt(this.isInternal ? 1 : 0);
	}
}
