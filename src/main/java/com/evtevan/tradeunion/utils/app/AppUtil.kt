/*
 * App facts read from the PackageManager (label, version name and code), and the bitmap-to-bytes
 * conversion used for share thumbnails.
 */
package com.evtevan.tradeunion.utils.app

import android.content.Context
import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object AppUtil {

    @JvmStatic
    fun getAppName(context: Context): String {
        val pm = context.packageManager
        return pm.getApplicationLabel(context.applicationInfo).toString()
    }

    @JvmStatic
    fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    @JvmStatic
    fun getVersionCode(context: Context): Int {
        @Suppress("DEPRECATION")
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

    /**
     * The bitmap as PNG bytes.
     */
    @JvmStatic
    fun bmpToByteArray(bitmap: Bitmap): ByteArray {
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        return output.toByteArray()
    }
}
