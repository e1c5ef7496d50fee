/*
 * Reads extras from an intent, with false or "" when the extra is absent.
 */
package com.dalrevex.sdk.toolboxlibrary;

import android.content.Intent;

public class IntentDataUtils {
    public static boolean getBooleanData(Intent intent, String key) {
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra(key, false);
    }

    public static String getStringData(Intent intent, String key) {
        if (intent == null) {
            return "";
        }
        String value = intent.getStringExtra(key);
        return value == null ? "" : value;
    }
}
