/*
 * Tests the year-coin centre the way the festival reaches it. @Before switches the festival on in
 * the stored config. coinCentre() logs in, opens the festival grid on the main page, then the
 * lottery page, and calls the coin-centre method of that page's JavaScript bridge. player() goes
 * on from the centre to a programme's player page. The helpers set the centre and play fields, and
 * backTo(centre) returns to that same centre to read the balance again. The assist and watch tests
 * check both the screen and the stored rows for user 1 and video 22; the balances of 8 and 9 are
 * one and two above the 7 the first test shows.
 */
package com.evtevan.tradeunion.mvp.spring.yearcoin

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.storedSetting
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.home.luck.LuckAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.spring.celebrate.CelebrateAct
import com.evtevan.tradeunion.mvp.spring.play.PlayAct
import com.evtevan.tradeunion.mvp.spring.yearcoin_detail.YearcoinDetailAct
import com.evtevan.tradeunion.mvp.video.player_view.AliyunListPlayerView
import com.google.gson.JsonObject
import com.evtevan.tradeunion.utils.app.MyConstant
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** The year-coin centre (YearcoinAct) from the lottery page's bridge, its history, and the programmes to assist. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class YearcoinActTest : ScreenTest() {
    /**
     * Set before each test, ahead of any page being opened.
     */
    @Before fun festivalOn() = storedSetting("functionConfig").addProperty("openNewYearActivity2025", true)

    /**
     * Kept in a field so later steps can return to this same centre with backTo().
     */
    private lateinit var centre: YearcoinAct

    /** The coin centre as the lottery page opens it: the grid's lottery, then the page's bridge call. */
    private fun coinCentre(): YearcoinAct {
        // The login used by every test here.
        loggedIn("13800000001")
        val main = MainTestSupport.start().get()
        // Waits both for the grid's lottery item and for the login's real-name status to be
        // loaded.
        waitFor("the festival grid") {
            main.supportFragmentManager.findFragmentByTag(MainAct.SPRING)?.view?.let { texts(it).contains("活动抽奖") } == true
                    && MyConstant.myInfo.realStatus == "yishiming"
        }
        // The tap goes to the function grid inside the spring fragment's view.
        tap(main.supportFragmentManager.findFragmentByTag(MainAct.SPRING)!!.requireView().findViewById(R.id.rcvFunction), "活动抽奖")
        val luck = next(main, LuckAct::class.java)
        // Robolectric's WebView shadow returns the object registered under jsObj; its method is
        // then called by reflection, as a script on the page would call it.
        val bridge = shadowOf(luck.findViewById<WebView>(R.id.webView)).getJavascriptInterface("jsObj")
        bridge.javaClass.getMethod("newYearsCoinCenter").invoke(bridge)
        return next(luck, YearcoinAct::class.java)
    }

    @Test
    fun theCoinCentreShowsTheBalanceHistoryAndTheProgrammesToAssist() {
        centre = coinCentre()
        // The balance is polled until the server's value is shown.
        waitFor("the balance") { centre.findViewById<TextView>(R.id.tvYearcoin).text == "7" }
        assertEquals("观看节目、为节目助力可获得年币。", centre.findViewById<TextView>(R.id.tvRule).text.toString())
        click(centre, R.id.tvDetail)
        val detail = next(centre, YearcoinDetailAct::class.java)
        // The history page must list all three kinds of entry.
        waitFor("the history") { texts(detail.window.decorView).containsAll(listOf("年币抽奖", "观看节目", "实名认证奖励")) }

        click(centre, R.id.tvHelp)
        val celebrate = next(centre, CelebrateAct::class.java)
        waitFor("the programmes") { texts(celebrate.window.decorView).contains("助力《巡井路上》") }
        tap(celebrate.window.decorView, "助力《巡井路上》")
        val play = MainTestSupport.opened(celebrate)
        assertEquals(PlayAct::class.java.name, play.component!!.className)
        // The bundle's type extra is compared as an int.
        assertEquals(2, play.getBundleExtra("bundle")!!.getInt("type"))
        // The position extra, 1, is the same index that player() later waits for in the player's
        // list.
        assertEquals(1, play.getBundleExtra("bundle")!!.getInt("positon"))
    }

    /** The celebration player on the programme, as the centre's help list opens it; the page's loading line animates without end. */
    private fun player(title: String, position: Int): View {
        centre = coinCentre()
        click(centre, R.id.tvHelp)
        val celebrate = next(centre, CelebrateAct::class.java)
        waitFor("the programmes") { texts(celebrate.window.decorView).contains(title) }
        // Paused before the tap so the player page's animation never runs frames.
        ShadowChoreographer.setPaused(true)
        tap(celebrate.window.decorView, title)
        // Kept in the field so the tests can read the page's popups and close it.
        play = next(celebrate, PlayAct::class.java)
        val list = play.findViewById<RecyclerView>(R.id.rcvListPlayer)
        // Waits until the list has bound the view holder at that position, which is the tapped
        // programme's page.
        waitFor("the page of $title") { list.findViewHolderForAdapterPosition(position) != null }
        // The programme's page inside the player list.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Set by player(), which every test that reads it calls first.
     */
    private lateinit var play: PlayAct
    /**
     * Counts only the stored assist rows for user 1 and video 22, the pair these tests check.
     */
    private fun assists() = storedRows("programAssists").count { it["userId"].asInt == 1 && it["videoId"].asInt == 22 }

    @Test
    fun anAssistCountsAndEarnsItsCoins() {
        val page = player("助力《巡井路上》", 1)
        // The programme's total before the click.
        assertEquals("2", page.findViewById<TextView>(R.id.tvZL).text)
        click(page, R.id.llZL)
        // The shown total rises to 3 once the click's assist is accepted.
        waitFor("the assist counted") { page.findViewById<TextView>(R.id.tvZL).text == "3" }
        // The popup's count is a separate figure from the programme total just checked.
        assertEquals("2次", popup(play).findViewById<TextView>(R.id.tvMyAssistCount).text)
        // Exactly one stored row shows the click sent one assist.
        assertEquals(1, assists())
        AppTestSupport.backTo(centre)
        // Back at the same centre, the balance is polled until it rises from 7 to 8.
        waitFor("the coin earned") { centre.findViewById<TextView>(R.id.tvYearcoin).text == "8" }
    }

    @Test
    fun assistsBeyondTheDailyLimitAreNotSent() {
        // The seeded rows carry the current time in the same pattern, so they fall on the day the
        // test runs.
        val now = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date())
        // Three assists for this user and programme before the page opens.
        repeat(3) { storedRows("programAssists").add(JsonObject().apply {
            addProperty("userId", 1); addProperty("videoId", 22); addProperty("createTime", now) }) }
        val page = player("助力《巡井路上》", 1)
        click(page, R.id.llZL)
        // Checked straight after the click, with no wait.
        assertEquals("已完成助力", popup(play).findViewById<TextView>(R.id.tvTitle).text)
        // The idle gives any request from the click time to reach the server.
        AppTestSupport.idle(300)
        // The count staying at the three seeded rows shows no assist was sent.
        assertEquals(3, assists())
        // 5 is the total of 2 seen by the first assist test plus the three seeded rows.
        assertEquals("5", page.findViewById<TextView>(R.id.tvZL).text)
    }

    /** More than ten seconds watched, then closed: the view is counted and earns its coins. */
    @Test
    fun aProgrammeWatchedIsCountedAndEarnsItsCoins() {
        // Sets the play field used below.
        player("助力《巡井路上》", 1)
        // The watched time is set straight on the player to 11 instead of playing the video.
        play.findViewById<AliyunListPlayerView>(R.id.listPlayer).playTime = 11
        // Closing the page is the step that reports the watch.
        AppTestSupport.close(play)
        // Polls until a stored watch row exists for this user and programme.
        waitFor("the watch counted") { storedRows("programWatches").any { it["userId"].asInt == 1 && it["videoId"].asInt == 22 } }
        AppTestSupport.backTo(centre)
        // 9 is two above the 7 that the centre first shows.
        waitFor("the coins earned") { centre.findViewById<TextView>(R.id.tvYearcoin).text == "9" }
    }
}
