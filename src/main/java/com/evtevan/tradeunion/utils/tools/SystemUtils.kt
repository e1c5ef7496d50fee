/*
 * Static helpers that query the Android system about the running app: service and
 * foreground-activity state, fingerprint readiness, HarmonyOS detection, screen size, app version,
 * a device-derived ID and installed packages. The methods keep no state and never call one
 * another. The screen-size methods read the window of the activity that AppManager reports as
 * last, so one must exist when they are called.
 */
package com.evtevan.tradeunion.utils.tools

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics

import com.coder.vincent.smart_toast.SmartToast

import java.util.ArrayList
import java.util.UUID

/**
 * 手机系统相关工具类
 */
object SystemUtils {

    /**
     * 判断后台服务是否还存活
     */
    fun isRunService(context: Context): Boolean {
        // The ActivityManager is forced non-null, so a missing system service throws instead of
        // returning false.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        return activityManager!!.getRunningServices(Int.MAX_VALUE).any { it.service.className == "com.evtevan.tradeunion.myservice.StepService" }
    }

    /**
     * 手机是否支持指纹功能
     */
    fun supportFingerprint(context: Context, isShowToast: Boolean = false): Boolean {
        // Checks run in order and stop at the first failure: API level below M, then no
        // fingerprint hardware, then no enrolled fingerprint. True is returned only when all three
        // pass, and a toast naming the failed check appears only when isShowToast is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (isShowToast)
                SmartToast.emotion().waiting("您的系统版本过低，不支持指纹功能")
            return false
        } else {
            // A null FingerprintManager returns false silently, with no toast even when
            // isShowToast is true.
            val fingerprintManager = context.getSystemService(FingerprintManager::class.java) ?: return false
            if (!fingerprintManager.isHardwareDetected) {
                if (isShowToast)
                    SmartToast.emotion().waiting("您的手机不支持指纹功能")
                return false
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                if (isShowToast)
                    SmartToast.emotion().waiting("您至少需要在系统设置中添加一个指纹")
                return false
            }
        }
        return true
    }


    /**
     * 是否为鸿蒙系统
     */
    fun isHarmonyOSa(): Boolean {
        var isHarmonyOS: Boolean
        try {
            // If the class or the method cannot be found, the exception path sets the result to
            // false.
            val c = Class.forName("com.huawei.system.BuildEx")
            val m = c.getMethod("getOsBrand")
            val classLoader = c.classLoader
            // The brand is read only when the class came from a loader whose parent is null;
            // otherwise the result stays false.
            isHarmonyOS = classLoader != null && classLoader.parent == null          //系统类的classLoader没有parent
            if (isHarmonyOS)
                // getOsBrand is invoked with the Class object as its receiver, and only an exact
                // match with "harmony" gives true.
                isHarmonyOS = "harmony" == m.invoke(c)
        } catch (e: Exception) {
            isHarmonyOS = false
        }

        return isHarmonyOS
    }

    fun getWidthPixels(): Int {
        val dm = DisplayMetrics()
        // lastActivity is forced non-null, so calling this while AppManager tracks no activity
        // throws.
        AppManager.get().lastActivity!!.windowManager.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    fun getHeightPixels(): Int {
        val dm = DisplayMetrics()
        // Uses the same metrics lookup as getWidthPixels but returns heightPixels.
        AppManager.get().lastActivity!!.windowManager.defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }

    /***
     * 打开一个新界面，并传递bundle参数到新界面
     * @param context
     * @param pclass
     * @param bundle
     */
    fun openActivity(context: Context, pclass: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(context, pclass)
        // The whole bundle is stored under the single extra key "bundle", so the target activity
        // must read it from that key rather than from its top-level extras.
        if (bundle != null)
            intent.putExtra("bundle", bundle)
        context.startActivity(intent)
    }

    //判断指定activity类名是否在前台显示
    fun isForeground(context: Context?, className: String): Boolean {
        if (context != null && !StringUtil.isEmpty(className)) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Only the top task is requested, so only the activity at the top of the front task is
            // compared; a null or empty list returns false.
            val taskList = am.getRunningTasks(1)
            if (taskList != null && taskList.isNotEmpty()) {
                val cn = taskList[0].topActivity
                // The comparison uses ComponentName.className, so className must be the full class
                // name to match.
                if (className == cn!!.className) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 获取app版本号
     */
    fun getAppVersion(context: Context): String {
        var versionName: String
        try {
            val packageName = context.packageName
            // Any exception, such as a failed package lookup, gives an empty string.
            versionName = context.packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: Exception) {
            versionName = ""
        }
        return versionName
    }

    /**
     * 获取手机设备id
     */
    fun getUniquePsuedoID(): String {
        // After the "35" prefix, each of the thirteen Build fields adds one digit, its length
        // modulo 10, for fifteen characters in all. For example, a MODEL of length 12 adds "2".
        val m_szDevIDShort =
                "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10 +
                        Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 +
                        Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 +
                        Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 +
                        Build.USER.length % 10 //13 位
        var serial: String? = null
        try {
            // The UUID takes its high bits from the hash of the digit string and its low bits from
            // the hash of the serial. If reading SERIAL throws, the fixed text "serial" is hashed
            // instead, so the ID then depends only on the Build fields.
            serial = android.os.Build::class.java.getField("SERIAL").get(null).toString()
            //使用serial号
            return UUID(m_szDevIDShort.hashCode().toLong(), serial.hashCode().toLong()).toString()
        } catch (exception: Exception) {
            //serial需要一个初始化
            serial = "serial" // 随便一个初始化
        }
        //使用硬件信息拼凑出来的15位号码生成UUID
        return UUID(m_szDevIDShort.hashCode().toLong(), serial!!.hashCode().toLong()).toString()

    }

    /**
     * 获得SDK版本号
     * @return
     */
    fun getSDKVersionNumber(): Int {
        var sdkVersion: Int
        try {
            sdkVersion = Build.VERSION.SDK_INT
        } catch (e: NumberFormatException) {
            sdkVersion = 0
        }

        return sdkVersion
    }

    /**
     * 检查手机上是否安装了指定的软件
     * @param context
     * @param packageName：应用包名
     * @return
     */
    fun isAvilible(context: Context, packageName: String): Boolean {
        //获取packagemanager
        val packageManager = context.packageManager
        //获取所有已安装程序的包信息
        val packageInfos: List<PackageInfo> = packageManager.getInstalledPackages(0)
        //用于存储所有已安装程序的包名
        val packageNames = ArrayList<String>()
        //从pinfo中将包名字逐一取出，压入pName list中
        for (i in packageInfos.indices) {
            // Names are collected and then searched with contains, so only an exact package-name
            // match gives true, among the packages that getInstalledPackages returns.
            packageNames.add(packageInfos[i].packageName)
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName)
    }

}
