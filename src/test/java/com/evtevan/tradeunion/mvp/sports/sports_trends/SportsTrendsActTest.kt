/*
 * Reaches the highlights page by paging the home banner to its last page and tapping its more
 * arrow, then checks the list and where its items lead. The order is read from the page adapter's
 * data rather than from the screen. A video item must open PlayAct with a single video whose URL
 * ends in the opening clip. A news item must open NewsDetailAct showing the same title.
 */
package com.evtevan.tradeunion.mvp.sports.sports_trends

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.sports.SportsMeetSupport
import com.evtevan.tradeunion.mvp.spring.play.PlayAct
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.mvp.video.player_view.AliyunListPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** The highlights (SportsTrendsAct), from the sports home's banner, each opening as a video or as news. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SportsTrendsActTest : ScreenTest() {
    /** The "more" arrow on the banner's last page. */
    private fun fromBanner(): SportsTrendsAct {
        val home = SportsMeetSupport.home()
        val banner = home.findViewById<ViewGroup>(R.id.banner)
        // The banner's first child is taken as its ViewPager; a missing pager or adapter counts as
        // zero pages, so the wait goes on until at least one page exists.
        waitFor("the banner") { (banner.getChildAt(0) as? ViewPager)?.adapter?.count ?: 0 > 0 }
        val pager = banner.getChildAt(0) as ViewPager
        // Jumps to the last page, where the more arrow is shown.
        pager.currentItem = pager.adapter!!.count - 1
        AppTestSupport.idle(100)
        // The pager can hold several pages as children, so the one whose arrow is visible is
        // picked rather than a fixed child index.
        val last = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.findViewById<View>(R.id.ivMore).visibility == View.VISIBLE }
        last.findViewById<View>(R.id.ivMore).performClick()
        return next(home, SportsTrendsAct::class.java)
    }

    @Test
    fun aVideoHighlightPlaysAndANewsOneOpensTheArticle() {
        val trends = fromBanner()
        val rcv = trends.findViewById<View>(R.id.rcv)
        waitFor("the highlights") { texts(rcv).contains("开幕式精彩瞬间") }
        // the shown ones, newest first; the withdrawn one is not listed
        assertEquals(listOf("开幕式精彩瞬间", "职工技能比武决赛落幕", "4×100米接力决赛回放"), trends.adapter.data.map { it.dynamicHeading })
        // the player page's loading line animates without end
        ShadowChoreographer.setPaused(true)
        tap(rcv, "开幕式精彩瞬间")
        val play = next(trends, PlayAct::class.java)
        val player = play.findViewById<AliyunListPlayerView>(R.id.listPlayer)
        // The player gets exactly one video; single() fails on none or several.
        assertTrue(player.videoList.single().videoUrl.endsWith("/video/sports-opening.mp4"))
        // The second tap goes back to the same list on the trends page.
        tap(rcv, "职工技能比武决赛落幕")
        val news = next(trends, NewsDetailAct::class.java)
        waitFor("the article") { news.findViewById<TextView>(R.id.tvNewsTitle).text == "职工技能比武决赛落幕" }
    }
}
