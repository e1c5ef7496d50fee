/*
 * Hands a route to an installed map app (Baidu, Tencent or AMap). Each open call takes a start
 * (0.0, 0.0 and a null name mean "where I am") and a destination with its name; the map app plans
 * the route. The isXInstalled checks ask the PackageManager for the app's package.
 */
package com.evtevan.tradeunion.utils.maputile

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.evtevan.tradeunion.MyApplication

object MapUtil {
    /**
     * Each package name serves two purposes: the installed check, and setPackage so the intent
     * goes only to that map app.
     */
    private const val BAIDU = "com.baidu.BaiduMap"
    private const val TENCENT = "com.tencent.map"
    private const val GAODE = "com.autonavi.minimap"

    @JvmStatic
    fun isBaiduMapInstalled(): Boolean = isInstalled(BAIDU)

    @JvmStatic
    fun isTencentMapInstalled(): Boolean = isInstalled(TENCENT)

    @JvmStatic
    fun isGdMapInstalled(): Boolean = isInstalled(GAODE)

    @JvmStatic
    fun openBaiDuNavi(activity: Activity, slat: Double, slon: Double, sname: String?, dlat: Double, dlon: Double, dname: String) {
        // coord_type=gcj02 tells Baidu that both points are GCJ-02 coordinates, so callers must
        // pass lat/lon in that system.
        val uri = StringBuilder("baidumap://map/direction?mode=driving&coord_type=gcj02")
        if (hasStart(slat, slon)) {
            // Names go through Uri.encode so characters such as '&' or '|' cannot break the query.
            // A null sname becomes an empty name.
            uri.append("&origin=name:").append(Uri.encode(sname ?: "")).append("|latlng:").append(slat).append(",").append(slon)
        }
        uri.append("&destination=name:").append(Uri.encode(dname)).append("|latlng:").append(dlat).append(",").append(dlon)
        open(activity, uri.toString(), BAIDU)
    }

    @JvmStatic
    fun openTencentMap(activity: Activity, slat: Double, slon: Double, sname: String?, dlat: Double, dlon: Double, dname: String) {
        val uri = StringBuilder("qqmap://map/routeplan?type=drive")
        if (hasStart(slat, slon)) {
            uri.append("&from=").append(Uri.encode(sname ?: "")).append("&fromcoord=").append(slat).append(",").append(slon)
        } else {
            // Tencent receives an explicit CurrentLocation rather than having the start left out,
            // as the Baidu and AMap branches do.
            uri.append("&fromcoord=CurrentLocation")
        }
        uri.append("&to=").append(Uri.encode(dname)).append("&tocoord=").append(dlat).append(",").append(dlon)
        open(activity, uri.toString(), TENCENT)
    }

    @JvmStatic
    fun openGaoDeNavi(activity: Activity, slat: Double, slon: Double, sname: String?, dlat: Double, dlon: Double, dname: String) {
        // sourceApplication carries this app's package name, encoded like the place names.
        val uri = StringBuilder("amapuri://route/plan/?sourceApplication=").append(Uri.encode(activity.packageName))
        if (hasStart(slat, slon)) {
            uri.append("&slat=").append(slat).append("&slon=").append(slon).append("&sname=").append(Uri.encode(sname ?: ""))
        }
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon).append("&dname=").append(Uri.encode(dname))
        uri.append("&dev=0&t=0")
        open(activity, uri.toString(), GAODE)
    }

    /**
     * The start is dropped only when both values are exactly 0.0. For example, (0.0, 116.4) still
     * counts as a start.
     */
    private fun hasStart(slat: Double, slon: Double) = slat != 0.0 || slon != 0.0

    private fun open(activity: Activity, uri: String, pkg: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        intent.setPackage(pkg)
        // startActivity throws ActivityNotFoundException when that package cannot handle the URI.
        // Check the matching isXInstalled before calling an open method.
        activity.startActivity(intent)
    }

    private fun isInstalled(pkg: String): Boolean {
        return try {
            // Only the lookup's outcome matters. A NameNotFoundException means the app is absent,
            // and the package info itself is discarded.
            MyApplication.instance.packageManager.getPackageInfo(pkg, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
