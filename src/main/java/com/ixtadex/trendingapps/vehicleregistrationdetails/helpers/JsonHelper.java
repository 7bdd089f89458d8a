/*
 * Wraps org.json reads so that missing keys and type mismatches yield null or a fallback value
 * instead of exceptions. Mismatches are mostly recorded to Crashlytics. isKeyExists is the guard
 * that getJSONObject and getJSONArray check before reading, and it also tolerates a null object.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /**
     * Returns null when the text is not valid JSON; the error is only printed, not recorded, so
     * callers have to null-check the result.
     */
    public static JSONObject toJsonObj(String str) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static boolean isKeyExists(JSONObject jsonObject, String key) {
        // A key mapped to JSON null counts as absent, e.g. {"a":null} gives false for "a".
        return jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }

    public static String getValue(JSONObject jsonObject, String key) {
        return getValue(jsonObject, key, null);
    }

    /**
     * getString converts non-string values to text, e.g. a stored number 5 comes back as "5".
     */
    public static String getValue(JSONObject jsonObject, String key, String defVal) {
        try {
            if (jsonObject.has(key) && !jsonObject.isNull(key)) {
                return jsonObject.getString(key);
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return defVal;
        }

        return null;
    }

    /**
     * getInt also accepts numeric strings, e.g. "12" gives 12; a non-numeric value throws, is
     * recorded and yields defVal.
     */
    public static int getValue(JSONObject jsonObject, String key, int defVal) {
        try {
            if (jsonObject.has(key) && !jsonObject.isNull(key)) {
                return jsonObject.getInt(key);
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return defVal;
        }

        return -1;
    }

    /**
     * Returns null when the key is missing, maps to null or holds something other than an object;
     * only the last case is recorded.
     */
    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        if (isKeyExists(jsonObject, key)) {
            try {
                return jsonObject.getJSONObject(key);
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return null;
    }

    /**
     * Same rules as getJSONObject, for arrays.
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        if (isKeyExists(jsonObject, key)) {
            try {
                return jsonObject.getJSONArray(key);
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return null;
    }
}
