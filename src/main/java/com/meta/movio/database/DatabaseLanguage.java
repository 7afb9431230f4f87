/*
 * Serializable description of one database language, parsed from a JSON object whose "file",
 * "code" and "label" strings become filename, locale and name; the original JSON text is kept so
 * getJsonString returns it unchanged. A missing key makes the constructor throw JSONException.
 */
package com.meta.movio.database;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseLanguage implements Serializable
{
	private static final String TAG_FILE = "file";
	private static final String TAG_LOCALE = "code";
	private static final String TAG_LABEL = "label";
		
	private String filename;
	private String locale;
	private String name;
	private String jsonString;
	
	public String getFilename() {
		return filename;
	}

	public String getLocale() {
		return locale;
	}

	public String getName() {
		return name;
	}
	
	public DatabaseLanguage(String jsonString) throws JSONException
	{
		this.jsonString = jsonString;
		JSONObject jobject = new JSONObject(jsonString);
		this.filename = jobject.getString(TAG_FILE);
		this.locale = jobject.getString(TAG_LOCALE);
		this.name = jobject.getString(TAG_LABEL);
	}
	
	public String getJsonString()
	{
		return(this.jsonString);
	}
}
