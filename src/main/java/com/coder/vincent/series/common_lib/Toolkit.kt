/*
 * Shared helpers of the vincent-series libraries: the application context (the running process's
 * application), main-thread checks and the debug log.
 */
package com.coder.vincent.series.common_lib

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Looper
import android.util.Log

object Toolkit {
    private const val TAG = "vincent_series"

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    @JvmStatic
    fun context(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun logD(msg: String) {
        Log.d(TAG, msg)
    }
}
