/*
 * Tests the festival home page, which appears on the HOME tab when the stored function config
 * enables it, and the screens its sections lead to. Before each test the flag is set in the stub
 * server's stored config. festival() logs in, starts MainAct and waits until every section's list
 * has rows; small helpers read the rows by id and the class of the next started activity. Some
 * tests first edit stored rows or config to move items into or out of their time windows. One
 * points the API host at a closed port so that a page request fails.
 */
package com.evtevan.tradeunion.mvp.main.spring5

import android.app.Activity
import android.view.View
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
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.circle.circle_home.CircleHomeAct
import com.evtevan.tradeunion.mvp.home.luck.LuckAct
import com.evtevan.tradeunion.mvp.home.news.HomeNewsAct
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.start
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.spring.SpringHtmlPageAct
import com.evtevan.tradeunion.mvp.spring5.archives.ArchivesAct
import com.evtevan.tradeunion.mvp.spring5.couplets.CoupletsAct
import com.evtevan.tradeunion.mvp.spring5.couplets_search.CoupletsSearchAct
import com.evtevan.tradeunion.mvp.spring5.dynamics.DynamicsAct
import com.evtevan.tradeunion.mvp.spring5.felicitate.FelicitateAct
import com.evtevan.tradeunion.mvp.spring5.play.PlayAct
import com.evtevan.tradeunion.mvp.spring5.program.ProgramAct
import com.evtevan.tradeunion.mvp.spring5.trivia.TriviaAct
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.mvp.video.player_view.AliyunListPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StubServer

/** The festival home page (Spring5Fragment, the HOME tab when the config sets openNewYearActivity2025) and the gala jobs it leads to. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Spring5FragmentTest : ScreenTest() {
    private lateinit var main: ActivityController<MainAct>

    /**
     * Runs before each test so that MainAct picks Spring5Fragment for the HOME tab. Without the
     * flag, the SPRING tag is never found and home() throws.
     */
    @Before fun festivalOn() = storedSetting("functionConfig").addProperty("openNewYearActivity2025", true)

    private fun act() = main.get()
    private fun home() = act().supportFragmentManager.findFragmentByTag(MainAct.SPRING)!!.requireView()
    private fun <T : View> inHome(id: Int): T = home().findViewById(id)
    /**
     * The texts under the list with that id, in layout order.
     */
    private fun rows(id: Int) = texts(inHome(id))
    private fun openedClass() = opened(act()).component!!.className

    /** The gala player the screen opened, its page at the position laid out; the page's loading line animates without end. */
    private fun player(from: Activity, position: Int): PlayAct {
        // Pausing the Choreographer stops frame callbacks, so the endless loading animation cannot
        // keep the looper busy and the waits below can end.
        ShadowChoreographer.setPaused(true)
        val play = next(from, PlayAct::class.java)
        // The view holder at the position exists only once the player's list has laid out that
        // page.
        waitFor("the page") { play.findViewById<RecyclerView>(R.id.rcvListPlayer).findViewHolderForAdapterPosition(position) != null }
        return play
    }

    /** MainAct with the festival page loaded for the user (null: a guest). */
    private fun festival(phone: String? = "13800000003") {
        // With null no session is stored, so the page loads as a guest.
        if (phone != null) loggedIn(phone)
        main = start()
        // Waits for all six lists, because each section loads from its own request and the answers
        // may arrive in any order.
        waitFor("every section") {
            act().supportFragmentManager.findFragmentByTag(MainAct.SPRING)?.isResumed == true && rows(R.id.rcvProgram).isNotEmpty()
                    && rows(R.id.rcvSpring).isNotEmpty() && rows(R.id.rcvHddt).isNotEmpty() && rows(R.id.rcvNews).isNotEmpty()
                    && rows(R.id.rcvCircle).isNotEmpty() && rows(R.id.rcvPosts).isNotEmpty()
        }
    }

    @Test
    fun theFestivalPageShowsItsSectionsAndItsTapsOpenTheirScreens() {
        festival()
        assertEquals(View.VISIBLE, inHome<View>(R.id.tvHeci).visibility)
        assertEquals(View.VISIBLE, inHome<View>(R.id.rlVideo).visibility)
        // The programme and archive lists are compared in full, so their order matters. The other
        // sections are only checked for containment.
        assertEquals(listOf("开场舞《油城春早》", "相声《井场趣事》", "压轴《明年春天》"), rows(R.id.rcvProgram))
        assertEquals(listOf("2024网络春晚", "2023网络春晚", "2022网络春晚"), rows(R.id.rcvSpring))
        assertTrue(rows(R.id.rcvHddt).containsAll(listOf("春晚彩排圆满完成", "网络春晚节目征集启动")))
        assertTrue(rows(R.id.rcvNews).contains("劳模创新工作室交流会召开"))
        assertTrue(rows(R.id.rcvCircle).contains("健步走"))
        assertTrue(rows(R.id.rcvPosts).contains("夕阳下的抽油机"))
        tap(inHome(R.id.rcvNews), "劳模创新工作室交流会召开")
        assertEquals(NewsDetailAct::class.java.name, openedClass())
        tap(inHome(R.id.rcvFunction), "圈子")
        assertEquals(CircleHomeAct::class.java.name, openedClass())
        tap(inHome(R.id.rcvFunction), "活动抽奖")
        assertEquals(LuckAct::class.java.name, openedClass())
        click(home(), R.id.llMoreNews)
        assertEquals(HomeNewsAct::class.java.name, openedClass())
    }

    @Test
    fun aPostShowsItsLikesViewsAndCommentsEachInItsPlace() {
        festival()
        val posts = inHome<RecyclerView>(R.id.rcvPosts)
        val row = (0 until posts.childCount).map { posts.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvCircelTitle).text == "夕阳下的抽油机" }
        // Each count is read from its own view. With views at 150 and both other counts at 1,
        // showing views in the wrong place fails.
        assertEquals(listOf("1", "150", "1"), listOf(R.id.tvZan, R.id.tvlooks, R.id.tvComments).map { row.findViewById<TextView>(it).text.toString() })
    }

    /** The gala live stream inside its window opens its page. */
    @Test
    fun theGalaBlockOpensTheLiveStreamPage() {
        festival()
        click(home(), R.id.rlVideo)
        val page = opened(act())
        assertEquals(SpringHtmlPageAct::class.java.name, page.component!!.className)
        assertTrue(page.getBundleExtra("bundle")!!.getString("url")!!.endsWith("/pages/gala-live.html"))
    }

    /** With the live window past, the replay inside its own window plays in PlayAct. */
    @Test
    fun theReplayInsideItsWindowPlaysTheVideo() {
        // The first video config's window is moved into the past and the second's far into the
        // future, so the block falls through to the replay.
        storedRows("springVideoConfigs").forEach {
            if (it["id"].asInt == 1) it.addProperty("endTime", "2001-01-01 00:00:00")
            if (it["id"].asInt == 2) it.addProperty("endTime", "2099-12-31 23:59:59")
        }
        festival()
        click(home(), R.id.rlVideo)
        val play = opened(act())
        assertEquals(PlayAct::class.java.name, play.component!!.className)
        // The replay hands the player a list of exactly one video.
        assertTrue((play.getBundleExtra("bundle")!!.getSerializable("videoList") as List<*>).size == 1)
    }

    /** A programme row plays it and a view of more than ten seconds counts; "more" lists the programmes. */
    @Test
    fun aProgrammePlaysItsViewCountsAndMoreListsThem() {
        festival()
        // the programme still to come can't be played yet
        tap(inHome(R.id.rcvProgram), "压轴《明年春天》")
        AppTestSupport.idle(200)
        // A programme still to come starts nothing. The queue of started activities staying empty
        // after 200 ms shows this.
        assertNull(shadowOf(act()).peekNextStartedActivity())
        tap(inHome(R.id.rcvProgram), "相声《井场趣事》")
        val play = player(act(), 1)
        // A playTime of 11 is over ten seconds, so closing the player must record a watch.
        play.findViewById<AliyunListPlayerView>(R.id.listPlayer).playTime = 11
        AppTestSupport.close(play)
        // There must be exactly one watch row, for video 2. A second record or the wrong id fails
        // the wait.
        waitFor("the view counted") { storedRows("programWatches").map { it["videoId"].asInt } == listOf(2) }
        click(home(), R.id.llMoreJmzb)
        val list = next(act(), ProgramAct::class.java)
        waitFor("the programmes") { texts(list.window.decorView).contains("开场舞《油城春早》") }
        MainTestSupport.tap(list.window.decorView, "开场舞《油城春早》")
        // The first programme in the list must open the player at position 0.
        player(list, 0)
    }

    /** The trivia section opens the clips list. */
    @Test
    fun triviaMoreListsTheClips() {
        festival()
        click(home(), R.id.llMoreJchx)
        val trivia = next(act(), TriviaAct::class.java)
        waitFor("the clips") { texts(trivia.window.decorView).containsAll(listOf("后台探班：演员们的年三十", "彩排花絮：道具组的一天")) }
        // A clip that is offline must not be listed.
        assertTrue(!texts(trivia.window.decorView).contains("已下线的花絮"))
        MainTestSupport.tap(trivia.window.decorView, "彩排花絮：道具组的一天")
        player(trivia, 1)
    }

    /** An archive inside its window opens its programmes; a locked one does nothing. */
    @Test
    fun anOpenArchiveListsItsProgrammesAndALockedOneDoesNothing() {
        festival()
        tap(inHome(R.id.rcvSpring), "2022网络春晚")
        AppTestSupport.idle(200)
        // The locked 2022 archive starts nothing, while the 2024 one opens ArchivesAct.
        assertNull(shadowOf(act()).peekNextStartedActivity())
        tap(inHome(R.id.rcvSpring), "2024网络春晚")
        val archives = next(act(), ArchivesAct::class.java)
        waitFor("the programmes") { texts(archives.window.decorView).containsAll(listOf("2024合唱《石油工人之歌》", "2024小品《回家》")) }
        MainTestSupport.tap(archives.window.decorView, "2024小品《回家》")
        player(archives, 1)
    }

    /** The inclusive services, which no grid entry names, hand their Alipay link to the browser once confirmed. */
    @Test
    fun theInclusiveServicesHandTheirLinkToTheBrowser() {
        festival()
        (act().supportFragmentManager.findFragmentByTag(MainAct.SPRING) as Spring5Fragment).openActivity("普惠服务")
        tap(popup(act()), "确定")
        // The started Intent carries the browser Intent inside EXTRA_INTENT, so the link is read
        // from there.
        val link = opened(act()).getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals(android.content.Intent.ACTION_VIEW, link.action)
        assertTrue(link.dataString!!.startsWith("https://ds.alipay.com/?scheme=alipays"))
    }

    /** Activity news lists the items and one opens its page. */
    @Test
    fun activityNewsOpensTheItemsPage() {
        festival()
        click(home(), R.id.llMoreHddt)
        val news = next(act(), DynamicsAct::class.java)
        waitFor("the news") { texts(news.window.decorView).contains("网络春晚节目征集启动") }
        MainTestSupport.tap(news.window.decorView, "网络春晚节目征集启动")
        val page = opened(news)
        assertEquals(HtmlPageAct1::class.java.name, page.component!!.className)
        assertTrue(page.getBundleExtra("bundle")!!.getString("url")!!.endsWith("/pages/dynamic-1.html"))
    }

    /** The greeting inside its window opens and shows it. */
    @Test
    fun theGreetingOpensAndShowsIt() {
        festival()
        click(home(), R.id.tvHeci)
        val greeting = next(act(), FelicitateAct::class.java)
        assertTrue(texts(greeting.window.decorView).contains("2025新春贺词"))
        assertEquals(View.VISIBLE, greeting.findViewById<View>(R.id.rlVideo).visibility)
    }

    /** The unit couplets list, and a search by unit finds that unit's. */
    @Test
    fun theCoupletsListAndSearchByUnit() {
        festival()
        click(home(), R.id.ivChunlian)
        val couplets = next(act(), CoupletsAct::class.java)
        waitFor("the couplets") { texts(couplets.window.decorView).containsAll(listOf("油海扬帆千帆竞", "钻塔高耸迎新岁")) }
        click(couplets, R.id.tvSearch)
        val search = next(couplets, CoupletsSearchAct::class.java)
        AppTestSupport.type(search, R.id.etContent, "二厂")
        waitFor("the unit's couplet") { texts(search.window.decorView).contains("钻塔高耸迎新岁") }
        assertTrue(!texts(search.window.decorView).contains("油海扬帆千帆竞"))
    }

    /** A further page of the search that fails is asked again, not skipped. */
    @Test
    fun aFailedFurtherPageOfTheSearchIsAskedAgain() {
        val model = storedRows("couplets").first { it.get("id").asInt == 2 }
        // Adds twenty copies of couplet 2 with ids from 101 and order numbers from 3. A search by
        // its unit then finds 21 rows: a full first page of 20 and one row on the second page.
        repeat(20) { i -> storedRows("couplets").add(model.deepCopy().apply { addProperty("id", 101 + i); addProperty("orderNum", 3 + i) }) }
        festival()
        click(home(), R.id.ivChunlian)
        val couplets = next(act(), CoupletsAct::class.java)
        click(couplets, R.id.tvSearch)
        val search = next(couplets, CoupletsSearchAct::class.java)
        AppTestSupport.type(search, R.id.etContent, "二厂")
        waitFor("the first page") { search.adapter.data.size == 20 }
        val refresh = search.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
        // a footer, which ends each further page's loading so that another can follow
        refresh.setRefreshFooter(com.scwang.smart.refresh.footer.ClassicsFooter(search))
        // Scrolls to the last row so that pullUp can trigger loading the next page.
        search.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv).scrollToPosition(19)
        AppTestSupport.idle(100)
        // Nothing listens on port 1 of the loopback address, so the next-page request fails.
        RequestURL.TESTHOST = "http://127.0.0.1:1"
        AppTestSupport.pullUp(refresh)
        // The state returning to None means the failed load has ended, so another one can start.
        waitFor("the failed page's end") { refresh.state == com.scwang.smart.refresh.layout.constant.RefreshState.None }
        RequestURL.TESTHOST = StubServer.address()
        AppTestSupport.pullUp(refresh)
        // A 21st row appears only if page 2 was requested again after the failure. If the page
        // counter had moved past it, the row would never load.
        waitFor("the second page") { search.adapter.data.size == 21 }
    }

    // ---- rules the page rests on

    @Test
    fun sectionsOutsideTheirWindowsAreHidden() {
        // All greetings and video configs end in the past. With the programme close time past and
        // the gags show time in the future, four sections must end up hidden.
        storedRows("springGreetings").forEach { it.addProperty("endTime", "2001-01-01 00:00:00") }
        storedRows("springVideoConfigs").forEach { it.addProperty("endTime", "2001-01-01 00:00:00") }
        storedSetting("functionConfig").addProperty("homePageProgramCloseTime", "2001-01-01 00:00:00")
        storedSetting("functionConfig").addProperty("homePageProgramGagsShowTime", "2099-01-01 00:00:00")
        loggedIn("13800000003")
        main = start()
        // Also waits for llJchx to be GONE. The idle that follows gives late answers time to
        // arrive, so they cannot reveal a section after the checks.
        waitFor("the sections loaded") {
            act().supportFragmentManager.findFragmentByTag(MainAct.SPRING)?.isResumed == true && rows(R.id.rcvHddt).isNotEmpty()
                    && rows(R.id.rcvNews).isNotEmpty() && inHome<View>(R.id.llJchx).visibility == View.GONE
        }
        AppTestSupport.idle(500)
        assertEquals(View.GONE, inHome<View>(R.id.tvHeci).visibility)
        assertEquals(View.GONE, inHome<View>(R.id.rlVideo).visibility)
        assertEquals(View.GONE, inHome<View>(R.id.llJmzb).visibility)
        assertEquals(View.GONE, inHome<View>(R.id.llJchx).visibility)
    }

    @Test
    fun anUnverifiedUserIsAskedToVerifyBeforeTheGala() {
        // The second account is unverified, so both the gala block and the couplets stop at the
        // verification prompt.
        festival("13800000002")
        click(home(), R.id.rlVideo)
        val prompt = popup(act())
        MainTestSupport.tap(prompt, "立即认证")
        assertEquals(CheckNameAct::class.java.name, openedClass())
        click(home(), R.id.ivChunlian)
        assertTrue(texts(popup(act())).contains("需要实名认证"))
    }
}
