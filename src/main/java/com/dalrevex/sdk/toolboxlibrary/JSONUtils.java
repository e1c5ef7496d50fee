/*
 * Reads a key of a JSONObject as text or as a boolean, with "" or false when it is absent.
 */
package com.dalrevex.sdk.toolboxlibrary;

import org.json.JSONObject;

public class JSONUtils {
    public static String getValueFromJSONObject(JSONObject jsonObject, String key) {
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key, "");
    }

    public static boolean getBooleanValueFromJSONObject(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return false;
        }
        return jsonObject.optBoolean(key, false);
    }
}
