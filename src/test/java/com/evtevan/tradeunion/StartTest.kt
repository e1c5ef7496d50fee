package com.evtevan.tradeunion

import android.content.Intent
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.mvp.about_login.WelcomeAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.home.HomeFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The start: the launcher, the agreement accepted, then MainAct with the home tab showing what the server served. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest : ScreenTest() {
    @Test
    fun launcherGoesThroughTheAgreementToTheHomeTab() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.evtevan.tradeunion", WelcomeAct::class.java.name)
        val welcome = AppTestSupport.open(WelcomeAct::class.java, launch)
        // Moves the main looper clock forward so posts that WelcomeAct delays at start can run
        // before the wait below begins.
        AppTestSupport.idle(1600)
        val decor = welcome.window.decorView
        waitFor("the agreement popup") { decor.findViewById<android.view.View>(R.id.tvAgree) != null }
        // The id is looked up afresh for each click: the first accept brings up the second
        // agreement with its own tvAgree, and only after both does WelcomeAct start MainAct.
        decor.findViewById<android.view.View>(R.id.tvAgree).performClick()
        decor.findViewById<android.view.View>(R.id.tvAgree).performClick()
        val main = next(welcome, MainAct::class.java)
        waitFor("the home news") { texts(main.window.decorView).contains("劳模创新工作室交流会召开") }
        assertTrue(main.supportFragmentManager.fragments.any { it is HomeFragment && it.isVisible })
    }
}
