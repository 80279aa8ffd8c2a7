/*
 * Static wrappers over JSONObject: the get methods pass JSONException on to the caller, while
 * optString returns null instead of throwing.
 */
package com.cynovio.android.ocr.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads required values (a missing key throws JSONException) and optional ones from JSON objects.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String getString(JSONObject object, String key) throws JSONException {
        return object.getString(key);
    }

    public static double getDouble(JSONObject object, String key) throws JSONException {
        return object.getDouble(key);
    }

    public static int getInt(JSONObject object, String key) throws JSONException {
        return object.getInt(key);
    }

    public static boolean getBoolean(JSONObject object, String key) throws JSONException {
        return object.getBoolean(key);
    }

    /**
     * @return the value, or null when the key is missing or null
     */
    public static String optString(JSONObject object, String key) {
        // isNull is true for a missing key and for JSON null alike, so both give null here rather
        // than optString's empty string.
        return object.isNull(key) ? null : object.optString(key);
    }
}
