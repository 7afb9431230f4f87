/*
 * Holds a subject page: the base title and subtitle plus a list of child entity pages passed in by
 * the caller. It parcels the base fields first, then the child list. Its abstract text is borrowed
 * from the first child. Its preview image is always null, and its placeholder is a fixed drawable.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

/** Value Object for Subject Pages */
public class EntityPageVO extends APageVO implements Parcelable {

	public static final Parcelable.Creator<EntityPageVO> CREATOR = new Parcelable.Creator<EntityPageVO>() {
																	    // Creo l'oggetto partendo da un parcel
																	    @Override
																	    public EntityPageVO createFromParcel(Parcel in) {
																	        return new EntityPageVO(in);
																	    }

																	    @Override
																	    public EntityPageVO[] newArray(int size) {
																	        return new EntityPageVO[size];
																	    }
																	};

	private ArrayList<EntityChildPageVO> children;

	public EntityPageVO(String title, String JSONString,
	        ArrayList<EntityChildPageVO> children) {
	    super(title, JSONString);
	    this.children = children;
	}

	/** Restituisce la lista di EntityChildPageVO */
	public ArrayList<EntityChildPageVO> getChildren() {
	    return this.children;
	}

	public static Parcelable.Creator<EntityPageVO> getCreator() {
	    return CREATOR;
	}

	/**
	 * Base fields are read first, as the base writeToParcel writes them first. The children list
	 * is then filled through readList.
	 */
	public EntityPageVO(Parcel in) {
	    super(in);

	    children = new ArrayList<EntityChildPageVO>();
	    in.readList(children, EntityChildPageVO.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    super.writeToParcel(dest, flags);
	    dest.writeList(children);
	}

	@Override
	public ImageVO getImagePreview() {
		// This page type never supplies a preview image.
		return null;
	}

	@Override
	public int getResourceForImagePreview() {
	    return R.drawable.not_available;
	}

	@Override
	public String getAbstractText(final int length) {
	    // Delegates to the first child. A null or empty list, or a null first child, gives "". For
	    // example, with children [a, b], the result is a.getAbstractText(length).
	    return (children != null && !children.isEmpty() && children.get(0) != null) ? children.get(0)
	            .getAbstractText(length) : "";

	}

}
