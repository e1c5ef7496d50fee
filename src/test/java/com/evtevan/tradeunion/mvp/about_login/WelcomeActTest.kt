/*
 * Launches WelcomeAct as the launcher would and refuses the agreement. It then checks that the
 * activity finishes, that nothing else starts even five seconds later, and that the "startup" flag
 * stays false.
 */
package com.evtevan.tradeunion.mvp.about_login

import android.content.Intent
import android.view.View
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.utils.tools.SharedUtil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** First run, the branch StartTest doesn't take: refusing the agreement. */
@RunWith(RobolectricTestRunner::class)
class WelcomeActTest : ScreenTest() {
    @Test
    fun refusingTheAgreementClosesTheAppWithoutConsent() {
        // A launcher intent makes WelcomeAct take its cold-start path.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.evtevan.tradeunion", WelcomeAct::class.java.name)
        val welcome = AppTestSupport.open(WelcomeAct::class.java, launch)
        // 1600 ms pass so that the agreement popup can appear.
        AppTestSupport.idle(1600)
        waitFor("the agreement popup") { welcome.window.decorView.findViewById<View>(R.id.tvDisagree) != null }
        welcome.window.decorView.findViewById<View>(R.id.tvDisagree).performClick()
        assertTrue(welcome.isFinishing)
        // Five more seconds give any delayed navigation time to fire, and none must.
        AppTestSupport.idle(5000)
        assertNull(shadowOf(welcome).peekNextStartedActivity())
        assertFalse(SharedUtil.get().getBoolean("startup"))
    }
}
