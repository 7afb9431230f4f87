/*
 * Holds a recent entry as a document id and a menu id, convertible to "documentId;menuId" text and
 * back, and parcelable as two ints.
 */
package com.meta.movio.pages.statics.recenti;

import android.os.Parcel;
import android.os.Parcelable;

public class RecentiElement implements Parcelable{

	private int documentId;
	private int menuId;
	
	public RecentiElement(int documentId, int menuId) {
		this.documentId = documentId;
		this.menuId = menuId;
	}
	
	/**
	 * Parses the text form: "12;5" gives document 12 and menu 5; text without ";" throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
	 */
	public RecentiElement(String text) {
		String[] tmp = text.split(";");
		this.documentId = Integer.parseInt(tmp[0]);
		this.menuId = Integer.parseInt(tmp[1]);
	}
	
	public int getDocumentId() {
		return documentId;
	}
	
	public int getMenuId() {
		return menuId;
	}
	public String convertToString() {
		return documentId+";"+menuId;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The document id is written first; the Parcel constructor reads the two ints in the same
		// order.
		dest.writeInt(documentId);
		dest.writeInt(menuId);
	
	}

	  public static final Parcelable.Creator<RecentiElement> CREATOR = new Creator<RecentiElement>() {
		
		@Override
		public RecentiElement[] newArray(int size) {
			return new RecentiElement[size];
		}
		
		@Override
		public RecentiElement createFromParcel(Parcel in) {
			return new RecentiElement(in);
		}
	};
	
	public RecentiElement(Parcel parcel) {
		documentId = parcel.readInt(); 
		menuId = parcel.readInt(); 
	}
}
