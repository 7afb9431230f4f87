/*
 * Static helpers over the bookmarks SQLite table: the creation SQL, plus insert, delete, existence
 * test and full listing of Bookmark rows. A bookmark is identified by the pair of linked page id
 * and an internal flag stored as 1 or 0, so removeBookmark and isBookmark match both columns, and
 * one page id can be bookmarked once as internal and once as not.
 */
package com.meta.movio.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.meta.movio.models.vo.Bookmark;
import com.meta.movio.pages.common.dynamics.ContentTypes;
import com.meta.movio.utils.Log;

import java.util.ArrayList;

public class BookmarksTable implements BaseColumns{
	
	private static final String TAG = BookmarksTable.class.getCanonicalName();
	
	public static final String TABLE_NAME = "bookmarks";
	public static final String TITLE_COLUMN = "title";
	private static final String ID_COLUMN = "id_pagina";
	private static final String IS_INTERNAL_COLUMN = "is_internal";
	public static final String PAGE_TYPE_COLUMN = "pageType";
	private static final ContentTypes DEFAULT_PAGE_TYPE = ContentTypes.Page;
	
	/**
	 * The autoincrement _ID records insertion order, which getBookmarks uses for sorting; the
	 * table definition has no uniqueness constraint on the page id and flag pair.
	 */
	public static String getSqlForTableCreation()
	{
		return(
			"CREATE TABLE "+
			TABLE_NAME+
			" (" +
			_ID +
			" INTEGER PRIMARY KEY AUTOINCREMENT,  " +
			TITLE_COLUMN +
			" TEXT DEFAULT '', "+
			ID_COLUMN +
			" NUMBER NOT NULL, "+
			IS_INTERNAL_COLUMN +
			" NUMBER NOT NULL" +
			")"
			);
	}
	
	/**
	 * Returns the number of rows deleted: 0 if the pair was not bookmarked, more than 1 if it was
	 * stored more than once.
	 */
	public static int removeBookmark(SQLiteDatabase db, int pageId, boolean isInternal)
	{
		return(db.delete(
			TABLE_NAME, 
			ID_COLUMN+
			"='"+pageId+"' AND "+
			IS_INTERNAL_COLUMN+
			"='"+(isInternal ? "1" : "0")+"'", 
			null));
	}
	
	public static boolean addBookmark(SQLiteDatabase db, Bookmark bookmark)
	{
		ContentValues cv = new ContentValues();
		cv.put(TITLE_COLUMN, bookmark.getTitle());
		cv.put(ID_COLUMN, bookmark.getIdPaginaCollegata());
		cv.put(IS_INTERNAL_COLUMN, bookmark.isInternal() ? 1 : 0);
		
		// insert returns -1 on failure, so the result is false only then; nothing here checks for
		// an existing equal bookmark first.
		long bookmarkId = db.insert(TABLE_NAME, "", cv);
		return(bookmarkId!=-1);
	}
	
	/**
	 * Ritorna un true se è un bookmark
	 */
	public static boolean isBookmark(SQLiteDatabase db, int pageId, boolean isInternal)
	{
		Cursor c = db.query(
			TABLE_NAME, 
			null, 
			ID_COLUMN+
				"='"+pageId+"' AND "+
				IS_INTERNAL_COLUMN+
				"='"+(isInternal ? "1" : "0")+"'", 
			null, 
			null, 
			null, 
			null, 
			null);
		// Any matching row counts as a bookmark; a null cursor leaves the result false.
		boolean result = false;
		if(c!=null)
		{
			result = (c.getCount()>0);
			c.close();
		}
		
		return(result);
	}

	public static ArrayList<Bookmark> getBookmarks(SQLiteDatabase db)
	{
		ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
		Cursor bookmarksCursor = db.query(
			TABLE_NAME,
			null, 
			null, 
			null, 
			null, 
			null, 
			_ID+" ASC");
		// Rows come back oldest first; is_internal is true only when the stored value is exactly
		// 1, and the finally block closes the cursor even if a read throws. A null cursor is
		// logged and yields an empty list.
		if(bookmarksCursor!=null)
		{
			try
			{
				while (bookmarksCursor.moveToNext())
				{
					String title=bookmarksCursor.getString(bookmarksCursor.getColumnIndex(TITLE_COLUMN));
					int idPaginaCollegata=bookmarksCursor.getInt(bookmarksCursor.getColumnIndex(ID_COLUMN));
					boolean isInternal=bookmarksCursor.getInt(bookmarksCursor.getColumnIndex(IS_INTERNAL_COLUMN))==1;
					Bookmark bookmark = new Bookmark(title, idPaginaCollegata, isInternal);
					bookmarks.add(bookmark);
				}	
			}
			finally
			{
				bookmarksCursor.close();
			}
		}
		else
		{
			Log.e(TAG, "Impossibile estrarre i bookmarks: Cursor \ufffd null");
		}
		return(bookmarks);
	}
}
