/*
 * Runs a full-text search over mobilefulltext_tbl and turns each matching row into a SearchResult
 * holding title, subtitle, linked content id and a snippet, returning them in cursor order.
 */
package com.meta.movio.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.meta.movio.models.vo.SearchResult;

import java.util.ArrayList;

public class FullTextTable implements BaseColumns {

	private static final String TAG = FullTextTable.class.getCanonicalName();

	private static final String TABLE_NAME = "mobilefulltext_tbl";
	private static final String FULLTEXT_1_COLUMN = "mobilefulltext_text";
	private static final String TITLE_COLUMN = "mobilefulltext_title";
	private static final String SUBTITLE_COLUMN = "mobilefulltext_subtitle";
	private static final String FK_CONTENT_ID_COLUMN = "mobilefulltext_FK_content_id";
	private static final String SNIPPET_COLUMN = "abstract";
	
	public static ArrayList<SearchResult> searchMatch(SQLiteDatabase db, String toSearch)
	{
		ArrayList<SearchResult> result = new ArrayList<SearchResult>();
		
		// The snippet() result is aliased as "abstract" so the loop can look it up by that column
		// name.
		String query ="SELECT "+FULLTEXT_1_COLUMN+
			","+FK_CONTENT_ID_COLUMN+
			","+TITLE_COLUMN+
			","+SUBTITLE_COLUMN+
			","+"snippet("+TABLE_NAME+") as "+SNIPPET_COLUMN+
			" FROM "+TABLE_NAME+" WHERE mobilefulltext_tbl MATCH ?"+
			";";
		// The match expression is bound as a parameter so the search text cannot alter the SQL
		String match = TITLE_COLUMN+":*"+toSearch+"* "+
			"OR "+FULLTEXT_1_COLUMN+": "+"*"+toSearch+"*";
		// For toSearch "arte" the bound match is "mobilefulltext_title:*arte* OR
		// mobilefulltext_text: *arte*", so only the title and text columns are searched.
		Cursor results = db.rawQuery(query, new String[]{match});
		// A null cursor gives an empty list; the finally block closes the cursor even if reading a
		// row throws.
		if(results!=null)
		{
			try
			{
				while(results.moveToNext())
				{
					String title = results.getString(results.getColumnIndex(TITLE_COLUMN));
					String subTitle = results.getString(results.getColumnIndex(SUBTITLE_COLUMN));
					String snippet = results.getString(results.getColumnIndex(SNIPPET_COLUMN));
					int id_pagina = results.getInt(results.getColumnIndex(FK_CONTENT_ID_COLUMN));
					result.add(new SearchResult(title, subTitle, id_pagina, snippet));
				}
			}
			finally
			{
				results.close();
			}
		}
		
		
		return(result);
	}
	

}
