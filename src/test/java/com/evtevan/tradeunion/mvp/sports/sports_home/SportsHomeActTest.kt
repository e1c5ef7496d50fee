/*
 * Checks the sports-meet home page against the stub server. loaded() waits until the shortcut,
 * today's schedule and product lists have rows, and the tests then read section texts, check
 * stored server rows and follow taps to the intents they start. The main test walks the page from
 * the notice popup through flashes, schedule, projects, products, guess and live, then tries the
 * live button, the banner news and two shortcuts. The rule tests check two things: once the notice
 * is stored as read, a second open shows no popup; and an unverified login is prompted to verify
 * when it taps the guess shortcut.
 */
package com.evtevan.tradeunion.mvp.sports.sports_home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.sports.SportsMeetSupport
import com.evtevan.tradeunion.mvp.sports.sports_guess.SportsGuessAct
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sports-meet home page (SportsHomeAct) and its popup notice (SportsHomeDialog). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SportsHomeActTest : ScreenTest() {
    /**
     * Texts of the RecyclerView with the given id, as texts() collects them.
     */
    private fun rows(home: SportsHomeAct, id: Int) = texts(home.findViewById<RecyclerView>(id))

    /** The home page once its shortcuts, today's schedule and its last section (the products) are in. */
    private fun loaded(home: SportsHomeAct): SportsHomeAct {
        waitFor("the home page's sections") {
            rows(home, R.id.rcvJgq).contains("有奖竞猜") && rows(home, R.id.rcvPlayDetail).isNotEmpty() && rows(home, R.id.rcvZb).isNotEmpty()
        }
        return home
    }

    /**
     * Scans only the decor view's direct children for a BasePopupView and returns false when there
     * is none, which lets the once-only rule assert that no popup is shown.
     */
    private fun hasPopup(home: SportsHomeAct) = (home.window.decorView as ViewGroup).let { d -> (0 until d.childCount).any { d.getChildAt(it) is BasePopupView } }

    @Test
    fun theHomePageShowsTheMeetFromTheServerAndOpensItsParts() {
        val home = loaded(SportsMeetSupport.home())
        // the unread notice pops up and is marked read on the server
        assertTrue(popup(home) is BasePopupView)
        // Polls until a stored read row exists for notice id 2 and user id 3.
        waitFor("the notice marked read") { storedRows("sportPopupNoticeReads").any { it["noticeId"].asInt == 2 && it["userId"].asInt == 3 } }
        // Only the start of the flashes line is compared, so further items after these two do not
        // break the check.
        waitFor("the flashes") { home.findViewById<TextView>(R.id.tvSskx).text.startsWith("男子4×100米接力：采油一厂45秒60夺金。拔河决赛") }
        // today's schedule, by start time; the finished race offers its result
        assertEquals(listOf("男子4×100米接力决赛", "采油一厂 vs 采油二厂", "采油三厂 vs 机关"),
            (0 until 3).map { home.findViewById<RecyclerView>(R.id.rcvPlayDetail).getChildAt(it).findViewById<TextView>(R.id.tvPlayTeam).text.toString() })
        // Project chips in the order the page lists them.
        assertEquals(listOf("田径", "拔河", "篮球", "乒乓球"), rows(home, R.id.rcvProject))
        assertEquals(listOf("纪念徽章", "吉祥物玩偶"), rows(home, R.id.rcvZb))
        waitFor("the guess and the live") {
            home.findViewById<TextView>(R.id.tvGuessTitle).text == "男子篮球冠军竞猜" && home.findViewById<TextView>(R.id.tvLive).text == "篮球半决赛直播"
        }
        assertTrue(home.findViewById<TextView>(R.id.tvJckx).text.contains("赵一鸣获得运动毛巾"))
        // the live running now opens its page; the highlights' news opens the article
        click(home, R.id.btnToLive)
        val live = opened(home)
        assertEquals(HtmlPageAct1::class.java.name, live.component!!.className)
        // Only the end of the URL is checked, leaving the host to the stub server's address.
        assertTrue(live.getBundleExtra("bundle")!!.getString("url")!!.endsWith("/daqingShare/live.html?id=2"))
        // The banner fills separately from the sections loaded() waits for, so the news title is
        // polled for before it is tapped.
        waitFor("the highlights") { MainTestSupport.withText(home.findViewById(R.id.banner), "职工技能比武决赛落幕") != null }
        tap(home.findViewById(R.id.banner), "职工技能比武决赛落幕")
        val news = opened(home)
        assertEquals(NewsDetailAct::class.java.name, news.component!!.className)
        // The article is passed on by its id inside the bundle extra.
        assertEquals(5, news.getBundleExtra("bundle")!!.getInt("newsId"))
        // a shortcut scrolls to its section, the guess shortcut opens the guesses
        tap(home.findViewById(R.id.rcvJgq), "排行榜")
        // The scroll is only seen as a nonzero scrollY, since the exact offset depends on the
        // layout at the configured screen size.
        assertTrue(home.findViewById<NestedScrollView>(R.id.nsv).scrollY > 0)
        tap(home.findViewById(R.id.rcvJgq), "有奖竞猜")
        assertEquals(SportsGuessAct::class.java.name, opened(home).component!!.className)
    }

    // ---- rules

    @Test
    fun thePopupNoticeIsShownOnlyOnce() {
        val first = loaded(SportsMeetSupport.home())
        // Waiting for two read rows makes sure the read is on the server before the page closes,
        // which the second open relies on.
        waitFor("the notice marked read") { storedRows("sportPopupNoticeReads").size == 2 }
        assertTrue(hasPopup(first))
        AppTestSupport.close(first)
        // Reopened directly with open() rather than through SportsMeetSupport.home().
        val again = loaded(AppTestSupport.open(SportsHomeAct::class.java))
        // A fixed idle gives any popup time to appear; asserting at once could pass even if the
        // page showed the notice a little later.
        AppTestSupport.idle(500)
        assertFalse(hasPopup(again))
    }

    @Test
    fun anUnverifiedUserIsAskedToVerifyBeforeGuessing() {
        val home = loaded(SportsMeetSupport.home("13800000002"))
        // The notice is waited for first, so the guess shortcut is tapped only after the notice
        // popup is on screen.
        waitFor("the notice") { hasPopup(home) }
        tap(home.findViewById(R.id.rcvJgq), "有奖竞猜")
        val prompt = popup(home)
        // The prompt's texts must name the guessing feature, which tells it apart from the
        // cloud-sport prompt.
        assertTrue(texts(prompt).contains("有奖竞猜需要实名认证"))
        tap(prompt, "立即认证")
        assertEquals(CheckNameAct::class.java.name, opened(home).component!!.className)
    }
}
