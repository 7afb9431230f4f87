/*
 * Opens the packaged content SQLite database and exposes read-only queries on it; each method gets
 * a readable database from SQLiteOpenHelper and passes it to a static method of the contents,
 * full-text or QR code table class.
 */
package com.meta.movio.models;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.meta.movio.database.FullTextTable;
import com.meta.movio.database.MovioContentsTable;
import com.meta.movio.database.QrcodeTableResolver;
import com.meta.movio.menu.treenode.Tree;
import com.meta.movio.menu.vo.MovioMenuItem;
import com.meta.movio.models.vo.SearchResult;
import com.meta.movio.pages.common.dynamics.ContentTypes;
import com.meta.movio.pages.vo.MovioDbItemVO;
import com.meta.movio.shared.PacchettoSharedPreference;

import it.evvobex.movio.greek_coins.R;

import java.io.File;
import java.util.ArrayList;

@Singleton
public class MovioDbProxy extends SQLiteOpenHelper {

	/**
	 * Passed to SQLiteOpenHelper; raising it would make the helper call onUpgrade, which does
	 * nothing.
	 */
	private static final int VERSION = 1; 
	private static final String TAG = MovioDbProxy.class.getCanonicalName();
	
	/**
	 * Guice supplies the Activity. The database file sits under the app's files directory, in the
	 * folder named by the content_main_folder string resource, with a file name read from shared
	 * preferences; the application context is handed to the helper, so it does not hold the
	 * Activity itself.
	 */
	@Inject
	public MovioDbProxy(Activity context) {
		super(context.getApplicationContext(), context.getFilesDir().getAbsolutePath() + File.separator + context.getString(R.string.content_main_folder) + File.separator + PacchettoSharedPreference.getDatabaseInformation(context).getFilename(), null, VERSION);
	}

	/**
	 * getReadableDatabase opens the file on first use, and SQLiteOpenHelper reuses that open
	 * connection on later calls.
	 */
	public int getHomePageMenuId() {
		return MovioContentsTable.getHomePageMenuId(this.getReadableDatabase());
	}
	
	public String getHomeContent() {
		return MovioContentsTable.getHomeContent(this.getReadableDatabase());
	}

	public Tree<MovioMenuItem> getMenuTree() {
		return MovioContentsTable.getMenuTree(this.getReadableDatabase());
	}
	
	public ArrayList<MovioDbItemVO> extractFromPageType(ContentTypes contentTypes){
		return MovioContentsTable.extractItemFromPagetype(this.getReadableDatabase(), contentTypes);
	}
	
	public MovioDbItemVO getMovioItemFromMenuId(int menuId){
		return MovioContentsTable.extractItemFromMenuId(this.getReadableDatabase(), menuId);
	}
	
	public MovioDbItemVO getMovioItemFromContentId(int contentId){
		return MovioContentsTable.extractItemFromContentId(this.getReadableDatabase(), contentId);
	}
	
	public MovioDbItemVO getMovioItemFromDocumentId(int documentId) {
		return MovioContentsTable.extractItemFromDocumentId(this.getReadableDatabase(), documentId);
	}
	
	public ArrayList<MovioDbItemVO> extractChildrenOfMenuId(int menuId) {
		return MovioContentsTable.extractChildrenOfMenuId(this.getReadableDatabase(), menuId);
	}
	
	public ArrayList<MovioDbItemVO> extractChildrenOfContentId(int contentId) {
		return MovioContentsTable.extractChildrenOfContentId(this.getReadableDatabase(), contentId);
	}
	
	public ArrayList<MovioDbItemVO> extractBrothersFromDocumentId(int documentId) {
		return MovioContentsTable.extractBrothersFromDocumentId(this.getReadableDatabase(), documentId);
	}
	
	public ArrayList<SearchResult> searchMatch(String toSearch) {
		return FullTextTable.searchMatch(this.getReadableDatabase(), toSearch);
	}
	
	public String resolveQRCode(String code){
		return QrcodeTableResolver.getLinkFromCode(this.getReadableDatabase(), code);
	}

	public MovioDbItemVO extractFatherOfEntityChild(int documentId) {
		return MovioContentsTable.extractFather(this.getReadableDatabase(), documentId);
	}
	
	/**
	 * No tables are created here, so every query relies on the file at the constructed path
	 * already containing them.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) { }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
