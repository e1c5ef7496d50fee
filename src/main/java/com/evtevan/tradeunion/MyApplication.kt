/*
 * Sets up app-wide state when the process starts: onCreate stores the application in the
 * companion, initializes the update, screen-size, digital-card, location-privacy, QZSdk and
 * video-permission libraries, then registers activity lifecycle callbacks. Those callbacks keep
 * activityCounter equal to the number of started but not yet stopped activities, and they forward
 * activities to AppManager on start, resume and destroy. attachBaseContext installs MultiDex
 * before onCreate runs.
 */
package com.evtevan.tradeunion

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.multidex.MultiDex

import com.aliyun.alivcsolution.utils.PermissionUtils
import com.amap.api.location.AMapLocationClient
import com.evtevan.tradeunion.utils.app.AppUtil
import com.evtevan.tradeunion.utils.tools.AppManager
import com.dalrevex.sdk.QZSdk
import com.dordevik.digitalcard.openapi.DigitalPocket
import com.dordevik.digitalcard.openapi.EnvEnum

import me.jessyan.autosize.AutoSizeConfig

import org.litepal.LitePalApplication

import update.UpdateAppUtils

class MyApplication : LitePalApplication() {

    override fun onCreate() {
        super.onCreate()
        // This is assigned first, so the lateinit instance is already readable by everything that
        // runs later in this method or afterwards.
        instance = this
        UpdateAppUtils.init(this)
        AutoSizeConfig.getInstance().isExcludeFontScale = true

        DigitalPocket.instance().init(
            applicationContext,
            EnvEnum.ENV_GRAY
        )

        //同意隐私合规弹窗
        AMapLocationClient.updatePrivacyAgree(this, true);
        //隐私合规弹窗已展示
        AMapLocationClient.updatePrivacyShow(this, true, true);

        QZSdk.getInstance().init(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET")
        PermissionUtils.initVedio(
            this,
            AppUtil.getAppName(this),
            packageName,
            AppUtil.getVersionName(this),
            AppUtil.getVersionCode(this)
        )

        /**
         * 注册activity的生命周期监听，并包含在后台还是前台
         */
        this.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, p1: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {
                // The counter goes up here and down in onActivityStopped, so it counts started
                // activities. Zero means none is started.
                activityCounter++
                AppManager.get().addActivity(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                // This runs on every resume, so AppManager's last activity follows the most
                // recently resumed one.
                AppManager.get().setLastActivity(activity)
            }

            override fun onActivityPaused(p0: Activity) {
            }

            override fun onActivityStopped(p0: Activity) {
                activityCounter--
            }

            override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                // The activity is handed to AppManager.finishActivity only when it is destroyed,
                // not when it stops.
                AppManager.get().finishActivity(activity)
            }

        })
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // This runs in attachBaseContext, before onCreate, so the extra dex files are loaded
        // before any library initialization in onCreate needs their classes.
        MultiDex.install(this)
    }

    companion object {
        /**
         * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
         */
        @get:JvmName("instance") lateinit var instance: MyApplication
        fun getInstance() = instance
        /**
         * The counter is unsynchronized and is changed only by the lifecycle callbacks, which run
         * on the main thread.
         */
        var activityCounter = 0
    }
}
