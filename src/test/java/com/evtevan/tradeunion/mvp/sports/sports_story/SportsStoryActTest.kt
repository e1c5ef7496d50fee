/*
 * Checks the athlete stories from the sports home through the full list to one story's page. The
 * home's story list must hold the two recommended titles but not the third. The list page reached
 * by the more link shows all three in order, once texts starting with a digit are dropped. Tapping
 * a title opens SportsStoryDetailAct, whose title, time and WebView body are then checked.
 */
package com.evtevan.tradeunion.mvp.sports.sports_story

import android.webkit.WebView
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.sports.SportsMeetSupport
import com.evtevan.tradeunion.mvp.sports.sports_story_detial.SportsStoryDetailAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The athlete stories (SportsStoryAct) and the chosen one (SportsStoryDetailAct). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SportsStoryActTest : ScreenTest() {
    @Test
    fun theHomeShowsTheRecommendedStoriesAndTheListOpensTheChosenOne() {
        val home = SportsMeetSupport.home()
        val titles = listOf("坚持晨跑二十年的老石油人", "拔河队里的“定海神针”")
        waitFor("the recommended stories") { texts(home.findViewById(R.id.rcvStory)).containsAll(titles) }
        // The third story exists, as the full list shows it, but it is not among those on the
        // home.
        assertTrue(!texts(home.findViewById(R.id.rcvStory)).contains("带伤跑完最后一棒"))
        click(home, R.id.tvMoreStory)
        val list = next(home, SportsStoryAct::class.java)
        val rcv = list.findViewById<android.view.View>(R.id.rcv)
        waitFor("the stories") { texts(rcv).contains("带伤跑完最后一棒") }
        // the published ones, newest first; the draft is not listed
        assertEquals(titles + "带伤跑完最后一棒", texts(rcv).filter { !it.first().isDigit() })
        tap(rcv, "带伤跑完最后一棒")
        val detail = next(list, SportsStoryDetailAct::class.java)
        assertEquals("带伤跑完最后一棒", detail.findViewById<TextView>(R.id.tvTitle).text)
        // The time is compared as the exact text shown.
        assertEquals("2025-08-04 09:00:00", detail.findViewById<TextView>(R.id.tvTime).text)
        // The body is read through Robolectric's WebView shadow from the data last passed to
        // loadDataWithBaseURL, and checked for a word from the story.
        assertTrue(shadowOf(detail.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("刘晓燕"))
    }
}
