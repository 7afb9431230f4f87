/*
 * Parcelable record of a page choice made of menu type, menu id and document id, written as three
 * ints; ContentProxy uses a non-zero menu id in preference to the document id when resolving it.
 */
package com.meta.movio.menu.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class MovioPageSelected implements Parcelable {
	
	private int menuType; 
	private int menuId;
	private int documentId;

	public int getMenuType() {
		return this.menuType;
	}
	
	public int getMenuId(){
		return this.menuId;
	}
	
	public int getDocumentId(){
		return this.documentId;
	}
	
	public MovioPageSelected(int menuType, int idMenu, int idDocument) {
		this.menuType = menuType;
		this.menuId = idMenu;		
		this.documentId = idDocument; 
	}
	
	/**
	 * Reads type, menu id and document id in the exact order writeToParcel writes them; swapping
	 * any two would silently mix up the values.
	 */
	public MovioPageSelected(Parcel in) {
    	this.menuType = in.readInt();
    	this.menuId = in.readInt();
    	this.documentId = in.readInt();
    }
	
    @Override
	public int describeContents() { return 0;  }
	
	public static final Creator<MovioPageSelected> CREATOR = new Creator<MovioPageSelected>() {
        public MovioPageSelected createFromParcel(Parcel in) { return new MovioPageSelected(in);  }
        public MovioPageSelected[] newArray(int size) { return new MovioPageSelected[size];  }
    };	
    
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the Parcel constructor above.
		dest.writeInt(this.menuType);
		dest.writeInt(this.menuId);		
		dest.writeInt(this.documentId);		
	}		
}
