/*
 * Packs a list of entity child pages together with the document id of the selected child, so both
 * can travel in one Parcel. The list is written first and the id second, and the Parcel
 * constructor reads them back in that order.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Class EntityChildSelectedVO
 * Contiene la lista delle EntityChild e l'id del documento del figlio selezionato
 *  */
public class EntityChildSelectedVO implements Parcelable{

	/**
	 * Only stored and returned here; nothing in this class checks that a child in entityChilds has
	 * this id.
	 */
	private int documentIdOfChildSelected;
	private ArrayList<EntityChildPageVO> entityChilds;
	
	
	public static final Parcelable.Creator<EntityChildSelectedVO> CREATOR
    = new Parcelable.Creator<EntityChildSelectedVO>() {
		// Creo l'oggetto partendo da un parcel
		@Override
		public EntityChildSelectedVO createFromParcel(Parcel in) {
		    return new EntityChildSelectedVO(in);
		}
		
		@Override
		public EntityChildSelectedVO[] newArray(int size) {
		    return new EntityChildSelectedVO[size];
		}
	};
	
	public EntityChildSelectedVO(ArrayList<EntityChildPageVO> entityChilds, int documentIdOfChildSelected){
		this.entityChilds = entityChilds;
		this.documentIdOfChildSelected = documentIdOfChildSelected;
	}
	
	public EntityChildSelectedVO(Parcel in) {

	    // leggo gli elementi dell'oggetto uno alla volta
	    entityChilds = new ArrayList<EntityChildPageVO>();
	    // readList fills the new list, and then the int is read. This matches the order
	    // writeToParcel uses.
	    in.readList(entityChilds, EntityChildPageVO.class.getClassLoader());
	    documentIdOfChildSelected = in.readInt();
	        
	}
	
	public ArrayList<EntityChildPageVO> getEntityChilds() {
		return entityChilds;
	}

	public int getDocumentIdOfChildSelected() {
		return documentIdOfChildSelected;
	}
	
	public static Parcelable.Creator<EntityChildSelectedVO> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    // List first, id second. Changing this order requires the same change in the Parcel
	    // constructor.
	    dest.writeList(entityChilds);
	    dest.writeInt(documentIdOfChildSelected);	
	}

	
}
