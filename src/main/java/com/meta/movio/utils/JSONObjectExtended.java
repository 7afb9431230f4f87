package com.meta.movio.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Estende JSONObject aggiungendo una versione sicura di getString() nel
 * caso in cui sia presente o meno la chiave all'interno dell'oggetto
 * JSON.
 *
 */
public class JSONObjectExtended extends JSONObject {

    public JSONObjectExtended(String json) throws JSONException {
        super(json);
    }

    @Override
    public String getString(String name){
        // Returns "" wherever JSONObject.getString would throw, for example on a missing key.
        return getString(name, "");
    }

    public String getString(String name, String defaultValue) {
        String value = defaultValue;
        try
        {
            // Any JSONException leaves defaultValue as the result.
            value = super.getString(name);
        } catch(JSONException e)
        {
        }

        return value;
    }
}
