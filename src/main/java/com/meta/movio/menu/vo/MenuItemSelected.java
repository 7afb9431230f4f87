/*
 * Holds a selected menu entry as two ints, menu type and menu id, that can be written to and
 * rebuilt from an Android Parcel so it can travel inside a Bundle or Intent; the Parcel
 * constructor must read the fields in the same order writeToParcel writes them.
 */
package com.meta.movio.menu.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuItemSelected implements Parcelable {
	
	private int menuType; 
	private int menuId;

	public MenuItemSelected(int menuType, int menuId) {
		this.menuType = menuType;
		this.menuId = menuId;
	}
	
	public int getMenuType() {
		return this.menuType;
	}
	
	public int getMenuId(){
		return this.menuId;
	}
	
	public void setMenuType(int menuType){
		this.menuType = menuType;
	}
	
	public void setMenuId(int menuId){
		this.menuId = menuId;
	}
	
	public static Creator<MenuItemSelected> getCreator() {
		return CREATOR;
	}

	/**
	 * Android requires a public static CREATOR on every Parcelable to rebuild instances;
	 * getCreator just exposes this same object.
	 */
	public static final Creator<MenuItemSelected> CREATOR = new Creator<MenuItemSelected>() {
        public MenuItemSelected createFromParcel(Parcel in) { return new MenuItemSelected(in);  }
        public MenuItemSelected[] newArray(int size) { return new MenuItemSelected[size];  }
    };
    
    public MenuItemSelected(Parcel in) {
    	this.menuType = in.readInt();
    	this.menuId = in.readInt();
    }
	
    @Override
	public int describeContents() { return 0;  }
	
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		// Type first, then id: the Parcel constructor depends on exactly this order.
		dest.writeInt(this.menuType);
		dest.writeInt(this.menuId);		
	}	
}
