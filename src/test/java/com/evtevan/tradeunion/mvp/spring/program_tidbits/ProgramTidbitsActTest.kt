/*
 * Records one watch of a clip directly on the server with the login's token, then opens
 * ProgramTidbitsAct and checks the list against it. Two published titles must be shown and the
 * offline one left out. The watched clip's row must show a count of one, read from the tvLook view
 * next to its title.
 */
package com.evtevan.tradeunion.mvp.spring.program_tidbits

import android.view.View
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The older clips page (ProgramTidbitsAct), which nothing opens: by its intent it lists the published clips with their watches. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProgramTidbitsActTest : ScreenTest() {
    @Test
    fun theClipsListShowsThePublishedClipsAndAWatchCounts() {
        val token = loggedIn("13800000003")
        // The code "200" confirms the watch is stored before the page opens, so the page's first
        // load already counts it.
        assertEquals("200", serverPost("system/app/yearCoin/videoProgramWatch", """{"videoId":102}""", token).getString("code"))
        val clips = AppTestSupport.open(ProgramTidbitsAct::class.java)
        waitFor("the clips") { texts(clips.window.decorView).contains("彩排花絮：道具组的一天") }
        val shown = texts(clips.window.decorView)
        assertTrue(shown.contains("后台探班：演员们的年三十"))
        assertTrue(!shown.contains("已下线的花絮"))
        // The title's parent is taken as the row holding its watch count.
        val row = MainTestSupport.withText(clips.window.decorView, "彩排花絮：道具组的一天")!!.parent as View
        assertEquals("1", row.findViewById<TextView>(R.id.tvLook).text)
    }
}
