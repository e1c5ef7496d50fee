/*
 * The SDK's debug log, under the tag QZSdk or a tag the caller gives.
 */
package com.dalrevex.sdk.toolboxlibrary;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "QZSdk";

    public static void showLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void showLog(String tag, Object value) {
        Log.d(tag, String.valueOf(value));
    }
}
