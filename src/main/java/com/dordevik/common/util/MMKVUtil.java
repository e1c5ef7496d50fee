/*
 * The card wallet's key-value store. The SDK kept these values in MMKV, whose native library can't load on
 * every host, so this keeps them in one SharedPreferences file ("dc_mmkv") under the same keys. init must run
 * first (App.init does it); get() before that throws, as MMKV does when it was not initialised.
 */
package com.dordevik.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKVUtil {
    private static MMKVUtil instance;
    private final SharedPreferences sp;

    private MMKVUtil(Context context) {
        sp = context.getSharedPreferences("dc_mmkv", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new MMKVUtil(context.getApplicationContext());
        }
    }

    public static MMKVUtil get() {
        if (instance == null) {
            throw new IllegalStateException("MMKVUtil.init(context) was not called");
        }
        return instance;
    }

    /** The stored string, or "" when there is none. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    /** The stored int, or 0 when there is none. */
    public int getIntK(String key) {
        return sp.getInt(key, 0);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
