/*
 * Checks, on the application Robolectric builds from the manifest, that MyApplication.onCreate has
 * set its singleton and configured the digital-card SDK, the WeChat API and AutoSize. It then
 * checks that the lifecycle callbacks it registers hand each activity to AppManager and move the
 * activity counter.
 */
package com.evtevan.tradeunion

import android.app.Activity
import com.dalrevex.sdk.wxapi.WxPayAndShare
import com.dordevik.digitalcard.App
import com.dordevik.digitalcard.openapi.EnvEnum
import com.evtevan.tradeunion.utils.tools.AppManager
import me.jessyan.autosize.AutoSizeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The host creates MyApplication from the manifest; its onCreate runs every init and feeds AppManager. */
@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {
    @Test
    fun onCreateRunsEveryInitAndActivitiesReachAppManager() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        assertSame(app, MyApplication.instance)
        assertEquals(EnvEnum.ENV_GRAY, App.get().env)
        assertSame(app.applicationContext, App.getContext())
        assertNotNull(WxPayAndShare.getInstance(app).iwxApi)
        assertEquals(true, AutoSizeConfig.getInstance().isExcludeFontScale)

        // Read as a baseline, since earlier activities in the JVM may have moved it; setup()
        // raises it by one and stop() alone brings it back.
        val started = MyApplication.activityCounter
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(controller.get(), AppManager.get().lastActivity)
        assertEquals(started + 1, MyApplication.activityCounter)
        controller.stop()
        assertEquals(started, MyApplication.activityCounter)
    }
}
