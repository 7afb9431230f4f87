/*
 * Test fixture that builds a content package on the emulated device: the constructor creates the
 * package folder, media subfolder and an SQLite database with the three tables, and the chained
 * content, fullText, code, media and file calls fill them. open() must come last: it closes the
 * database, writes the languages file and web templates, saves the language choice, then starts
 * MainActivity and lets it run for a while.
 */
package com.meta.movio;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.meta.movio.database.DatabaseLanguage;
import com.meta.movio.shared.PacchettoSharedPreference;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Device;

/**
 * A content package that a test makes, left in the app's files folder as the splash leaves it after
 * the download (languages file, one language's database, media, the web templates), and MainActivity
 * opened on it as StartMainActivityCmd opens it.
 */
public final class TestPackage {

    /**
     * The same entry is written both into the languages file and into the saved preference, and
     * its "file" value names the database the constructor creates.
     */
    public static final String LANGUAGE = "{\"file\":\"content_en.db\",\"code\":\"en\",\"label\":\"English\"}";

    private final SQLiteDatabase db;
    private final File folder;

    public TestPackage() {
        Context ctx = Device.app();
        folder = new File(ctx.getFilesDir(), ctx.getString(R.string.content_main_folder));
        // mkdirs also creates the package folder itself, so the database below can be opened in
        // it.
        new File(folder, ctx.getString(R.string.assets_subdirectory_for_media)).mkdirs();
        // Opening with a null cursor factory creates the file when it is missing.
        db = SQLiteDatabase.openOrCreateDatabase(new File(folder, "content_en.db"), null);
        db.setVersion(1);
        db.execSQL("CREATE TABLE mobilecontents_tbl (content_id INTEGER PRIMARY KEY, content_menuId INTEGER NOT NULL DEFAULT 0,"
                + " content_documentId INTEGER NOT NULL, content_parent INTEGER NOT NULL DEFAULT 0, content_type TEXT NOT NULL,"
                + " content_title TEXT, content_content TEXT, content_pageType TEXT)");
        // An fts3 virtual table, so rows can be matched with full-text queries; its columns are
        // untyped.
        db.execSQL("CREATE VIRTUAL TABLE mobilefulltext_tbl USING fts3(mobilefulltext_text, mobilefulltext_title,"
                + " mobilefulltext_subtitle, mobilefulltext_FK_content_id)");
        db.execSQL("CREATE TABLE mobilecodes_tbl (mobilecode_id INTEGER PRIMARY KEY, mobilecode_code TEXT, mobilecode_link TEXT NOT NULL)");
    }

    /** A mobilecontents_tbl row; content JSON as the page type's VO reads it. */
    public TestPackage content(int contentId, int menuId, int documentId, int parent, String type, String title, String json, String pageType) {
        // Every builder returns this so calls chain; insertOrThrow raises an SQLException on a
        // duplicate content_id or a null NOT NULL column.
        ContentValues v = new ContentValues();
        v.put("content_id", contentId);
        v.put("content_menuId", menuId);
        v.put("content_documentId", documentId);
        v.put("content_parent", parent);
        v.put("content_type", type);
        v.put("content_title", title);
        v.put("content_content", json);
        v.put("content_pageType", pageType);
        db.insertOrThrow("mobilecontents_tbl", null, v);
        return this;
    }

    public TestPackage fullText(int contentId, String title, String subtitle, String text) {
        ContentValues v = new ContentValues();
        v.put("mobilefulltext_FK_content_id", contentId);
        v.put("mobilefulltext_title", title);
        v.put("mobilefulltext_subtitle", subtitle);
        v.put("mobilefulltext_text", text);
        db.insertOrThrow("mobilefulltext_tbl", null, v);
        return this;
    }

    public TestPackage code(int id, String code, String link) {
        ContentValues v = new ContentValues();
        v.put("mobilecode_id", id);
        v.put("mobilecode_code", code);
        v.put("mobilecode_link", link);
        db.insertOrThrow("mobilecodes_tbl", null, v);
        return this;
    }

    /** A placeholder image in the media folder. */
    public TestPackage media(String fileName) throws IOException {
        Context ctx = Device.app();
        File f = new File(new File(folder, ctx.getString(R.string.assets_subdirectory_for_media)), fileName);
        // A 64 × 64 solid blue PNG, enough for any image view to decode and draw.
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return this;
    }

    /** Any other file of the package (a graph file, a document). */
    public TestPackage file(String path, String text) throws IOException {
        // The path is relative to the package folder; missing parent folders are created, and an
        // existing file is overwritten.
        File f = new File(folder, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return this;
    }

    /** Closes the database, writes the languages file and the templates, and opens MainActivity. */
    public ActivityController<MainActivity> open() throws Exception {
        // The database is closed before MainActivity opens the same file.
        db.close();
        // The languages file is a JSON array holding the single LANGUAGE entry.
        file(Device.app().getString(R.string.database_config_json_filename), "[" + LANGUAGE + "]");
        // The web templates from the test assets are copied to the top of the package folder.
        Utils.copyAssetFolder(Device.app().getAssets(), "web", folder.getAbsolutePath() + File.separator);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The language is saved before setup(), so it is already there when the activity is
        // created.
        chooseLanguage(controller.get());
        controller.setup();
        // The condition never holds, so this waits for the whole limit of 1000 while the app
        // finishes loading.
        Device.runUntil(() -> false, 1000);
        return controller;
    }

    public static void chooseLanguage(Activity activity) throws Exception {
        PacchettoSharedPreference.saveDatabaseInformation(activity, new DatabaseLanguage(LANGUAGE));
    }
}
