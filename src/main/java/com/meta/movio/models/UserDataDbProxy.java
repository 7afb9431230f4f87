/*
 * Keeps the app's local SQLite database, created with a bookmarks table, and exposes bookmark
 * reads, lookups and a toggle. Each call hands a database handle from the helper to
 * BookmarksTable, and Guice injects one shared instance.
 */
package com.meta.movio.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.meta.movio.database.BookmarksTable;
import com.meta.movio.models.vo.Bookmark;

import java.util.ArrayList;

@Singleton
public class UserDataDbProxy extends SQLiteOpenHelper {

    private static final String TAG = UserDataDbProxy.class.getCanonicalName();

    private static final String DATABASE_NAME = "static_movio_db";

    private static final int VERSION = 1;

    @Inject
    public UserDataDbProxy(Context pContext) {
        // The application context is passed, so the helper holds no reference to the activity that
        // injected it.
        super(pContext.getApplicationContext(), DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql;

        sql = BookmarksTable.getSqlForTableCreation();
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public ArrayList<Bookmark> getBookmarks() {
        return BookmarksTable.getBookmarks(getReadableDatabase());
    }

    /**
     * Aggiunge il bookmark se non presente, altrimenti lo rimuove
     */
    public boolean addBookmark(Bookmark pBookmark) {
        boolean lResult = true;

        // Matching uses the linked page id together with the internal flag, so the toggle removes
        // the same row that isBookmark found. Removal counts as success only when a nonzero number
        // of rows was deleted.
        if (isBookmark(pBookmark)) {

            lResult = BookmarksTable.removeBookmark(getReadableDatabase(), pBookmark.getIdPaginaCollegata(), pBookmark.isInternal()) != 0;
        } else {
            lResult = BookmarksTable.addBookmark(getReadableDatabase(), pBookmark);
        }
        return lResult;
    }

    public boolean isBookmark(Bookmark pPage) {
        return BookmarksTable.isBookmark(getReadableDatabase(), pPage.getIdPaginaCollegata(), pPage.isInternal());
    }

}
