/*
 * Stores the chosen database description, the last update value and a check URL as strings in one
 * private SharedPreferences file. Writes use apply, so they take effect in memory at once and
 * reach disk asynchronously. Reads return null for any key never written or cleared by init. The
 * database description is kept as the JSON string from DatabaseLanguage.getJsonString and rebuilt
 * through its constructor on read.
 */
package com.meta.movio.shared;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.meta.movio.database.DatabaseLanguage;
import com.meta.movio.utils.Log;

import org.json.JSONException;

public class PacchettoSharedPreference {

	private static final String DATABASE_SCELTA = "scelta_database";
	private static final String LAST_UPDATE_KEYWORD = "lastUpdate";
	private static final String LANGUAGE_KEYWORD = "language";
	private static final String CHECK_URL_KEYWORD = "checkUrl";
	private static final String TAG = PacchettoSharedPreference.class.getCanonicalName();

	/**
	 * Erases every key in the file, including the language, last update and check URL.
	 */
	public static void init(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(DATABASE_SCELTA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.apply();
	}

	/**
	 * Returns null both when no language was saved and when the saved JSON fails to parse; the
	 * parse error is only logged.
	 */
	public static DatabaseLanguage getDatabaseInformation(Activity activity) {
		DatabaseLanguage lingua = null;
		SharedPreferences sp = activity.getSharedPreferences(DATABASE_SCELTA, Context.MODE_PRIVATE);
		String language = sp.getString(LANGUAGE_KEYWORD, null);
		if (language != null) {
			try {
				lingua = new DatabaseLanguage(language);
			} catch (JSONException e) {
				Log.e(TAG, "Impossibile parsare il json, ",e);
			}

		}
		return lingua;
	}

	public static void saveDatabaseInformation(Activity activity, DatabaseLanguage database) {
		SharedPreferences sp = activity.getSharedPreferences(DATABASE_SCELTA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(LANGUAGE_KEYWORD, database.getJsonString());
		editor.apply();
	}

	/**
	 * The date string is stored as given, with no parsing.
	 */
	public static void saveLastUpdate(Activity activity, String date) {
		SharedPreferences sp = activity.getSharedPreferences(DATABASE_SCELTA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(LAST_UPDATE_KEYWORD, date);
		editor.apply();
	}
	public static void saveCheckUrl(Activity activity, String checkUrl) {
		SharedPreferences sp = activity.getSharedPreferences(DATABASE_SCELTA, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CHECK_URL_KEYWORD, checkUrl);
		editor.apply();
	}

	public static String getCheckUrl(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(DATABASE_SCELTA, Context.MODE_PRIVATE);
		return sp.getString(CHECK_URL_KEYWORD, null);
	}
	
	public static String getLastUpdate(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(DATABASE_SCELTA, Context.MODE_PRIVATE);
		return sp.getString(LAST_UPDATE_KEYWORD, null);
	}
}
