/*
 * Holds one content row: numeric ids for content, menu, document and parent, a content type, a
 * title and a content string, set once by the constructor and read through getters. It crosses
 * Android Parcels with its fields written and read in the constructor's parameter order.
 */
package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.meta.movio.pages.common.dynamics.ContentTypes;

public class MovioDbItemVO implements Parcelable{

	  private int contentId;
	  private int menuId;
	  private int documentId;
	  private int parentId;
	  private ContentTypes contentType;
	  private String title;
	  private String content;

	  /**
	   * Nothing is checked: any ints and nulls are stored as given, but a null contentType stops
	   * writeToParcel later.
	   */
	  public MovioDbItemVO(int contentId, int menuId, int documentId,
	      int parentId, ContentTypes contentType, String title, String content) {
	    this.contentId = contentId;
	    this.menuId = menuId;
	    this.documentId = documentId;
	    this.parentId = parentId;
	    this.contentType = contentType;
	    this.title = title;
	    this.content = content;
	  }

	  public int getContentId() {
	    return contentId;
	  }

	  public int getDocumentId() {
	    return documentId;
	  }

	  public int getMenuId() {
	    return menuId;
	  }

	  public int getParentId() {
	    return parentId;
	  }

	  public String getTitle() {
	    return title;
	  }

	  public ContentTypes getContentType() {
	    return contentType;
	  }

	  public String getContent() {
	    return content;
	  }

	@Override
	public int describeContents() {
		return 0;
	}
	
	public MovioDbItemVO(Parcel in) {
		contentId = in.readInt();
		menuId = in.readInt();
		documentId = in.readInt();		
		parentId = in.readInt();
		// The type crosses as its constant name; an unknown name or a null string makes valueOf
		// throw.
		contentType = ContentTypes.valueOf(in.readString());
		title = in.readString();
		content = in.readString();		
	
	}


	
	public static final Parcelable.Creator<MovioDbItemVO> CREATOR = new Parcelable.Creator<MovioDbItemVO>() {
		public MovioDbItemVO createFromParcel(Parcel in) {
			return new MovioDbItemVO(in);
		}

		public MovioDbItemVO[] newArray(int size) {
			return new MovioDbItemVO[size];
		}

	};


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(contentId);
		dest.writeInt(menuId);
		dest.writeInt(documentId);
		dest.writeInt(parentId);
		// contentType must be non-null here, or name() throws NullPointerException.
		dest.writeString(contentType.name());
		dest.writeString(title);
		dest.writeString(content);
	}

}
