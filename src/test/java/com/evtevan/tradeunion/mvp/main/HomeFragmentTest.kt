/*
 * Checks the default home page inside MainAct against the server: the helpers reach the home view
 * through MainTestSupport.homeView, read a section's texts by view id, and report the class of the
 * last screen started. Each test starts the shell into the shared main field, waits in loaded
 * until the news, posts, circles and columns have rows and the sports image is visible, and only
 * then taps. A logged-in user, a guest and, per the test name, an unverified user are compared:
 * which taps open a screen, which ask for the login and which ask for verification.
 */
package com.evtevan.tradeunion.mvp.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.bean.NewsColumn
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.circle.circle_detail.CircleDetailAct
import com.evtevan.tradeunion.mvp.circle.posts_detail.PostsDetailAct
import com.evtevan.tradeunion.mvp.function.online.enroll.EnrollAct
import com.evtevan.tradeunion.mvp.function.zcfg.ZCFGAct
import com.evtevan.tradeunion.mvp.home.news.HomeNewsAct
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.start
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.withText
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.sports.sports_home.SportsHomeAct
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.mvp.unione.news_list.NewsListAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The default home page (HomeFragment, HomePresenter): what it shows from the server and where its taps lead. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeFragmentTest : ScreenTest() {
    /**
     * Set by each test from start(); every helper below reads it, so none may run before that.
     */
    private lateinit var main: ActivityController<MainAct>

    private fun act() = main.get()
    private fun home() = MainTestSupport.homeView(act())
    private fun <T : View> inHome(id: Int): T = home().findViewById(id)
    private fun rows(id: Int) = texts(inHome(id))
    /**
     * Class name of the last intent that opened reports for the activity.
     */
    private fun openedClass() = opened(act()).component!!.className

    /** The banner page at the position (the banner pages sideways, a page a width). */
    private fun bannerPage(position: Int): View {
        // The banner's first child is its ViewPager; after setting the item, idling 100 ms lets
        // the pager scroll and lay out.
        val pager = inHome<View>(R.id.banner).let { (it as android.view.ViewGroup).getChildAt(0) as ViewPager }
        pager.currentItem = position
        AppTestSupport.idle(100)
        // Child order need not match page order, so the page is found by its left edge: in a pager
        // 720 pixels wide, page 2 is the child whose left is 1440.
        return (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == position * pager.width }
    }

    /**
     * Sections load separately, so the wait covers every one the tests tap, including the sports
     * image becoming visible.
     */
    private fun loaded() = waitFor("every section") {
        rows(R.id.rcvNews).isNotEmpty() && rows(R.id.rcvPosts).isNotEmpty() && rows(R.id.rcvCircle).isNotEmpty()
                && rows(R.id.rcvHomeColumn).isNotEmpty() && inHome<View>(R.id.ivSports).visibility == View.VISIBLE
    }

    @Test
    fun homeShowsEverySectionFromTheServerAndItsTapsOpenTheirScreens() {
        loggedIn("13800000003")
        main = start()
        // The entries row is waited on by itself because loaded does not cover it; a guest gets no
        // entries at all.
        waitFor("the entries") { rows(R.id.rcvHomeType).isNotEmpty() }
        loaded()
        // Three banners from the server give a pager adapter of three pages.
        assertEquals(3, (((inHome<View>(R.id.banner) as android.view.ViewGroup).getChildAt(0)) as ViewPager).adapter!!.count)
        // The horn text joins the headlines, each followed by a run of spaces.
        assertEquals("第五届职工微视频大赛开始征集作品       职工之家App全新改版上线       ", inHome<TextView>(R.id.tvHorn).text)
        assertEquals(listOf("在线报名", "在线答题", "积分中心"), rows(R.id.rcvHomeType))
        assertEquals(listOf("工会要闻", "基层动态"), rows(R.id.rcvHomeColumn))
        assertEquals(3, inHome<RecyclerView>(R.id.rcvVideo).adapter!!.itemCount)
        // Rows mix titles with dates or counts; dropping texts that start with a digit keeps only
        // the titles.
        assertEquals(listOf("劳模创新工作室交流会召开", "工会召开年中工作推进会", "采油一厂开展夏季送清凉活动", "采油二厂职工书屋举办读书分享会",
            "职工技能比武决赛落幕"), rows(R.id.rcvNews).filter { !it.first().isDigit() })
        assertEquals(listOf("健步走", "摄影爱好者"), rows(R.id.rcvCircle).filter { !it.first().isDigit() })
        assertEquals(listOf("夕阳下的抽油机", "今天走了两万步，打卡！", "推荐一本好书：《平凡的世界》"),
            rows(R.id.rcvPosts).filter { it.contains("抽油机") || it.contains("打卡") || it.contains("好书") })
        // withText gives null when no view in the grid shows that label.
        assertTrue(withText(inHome(R.id.rcvFunction), "活动抽奖") != null)

        // Banner 0 routes to a news detail carrying news id 1.
        bannerPage(0).performClick()
        val banner = opened(act())
        assertEquals(NewsDetailAct::class.java.name, banner.component!!.className)
        assertEquals(1, banner.getBundleExtra("bundle")!!.getInt("newsId"))
        tap(inHome(R.id.rcvNews), "采油一厂开展夏季送清凉活动")
        // A news row passes its article id, 3 for this row.
        assertEquals(3, opened(act()).getBundleExtra("bundle")!!.getInt("newsId"))
        tap(inHome(R.id.rcvHomeColumn), "基层动态")
        val column = opened(act())
        assertEquals(NewsListAct::class.java.name, column.component!!.className)
        // The column is passed whole as a Serializable NewsColumn, its child columns included.
        assertEquals(listOf("一厂动态", "二厂动态"),
            (column.getBundleExtra("bundle")!!.getSerializable("column") as NewsColumn).childrenList.map { it.name })
        tap(inHome(R.id.rcvHomeType), "在线报名")
        assertEquals(EnrollAct::class.java.name, openedClass())
        tap(inHome(R.id.rcvCircle), "摄影爱好者")
        val circle = opened(act())
        assertEquals(CircleDetailAct::class.java.name, circle.component!!.className)
        assertEquals(2, circle.getBundleExtra("bundle")!!.getInt("circle"))
        tap(inHome(R.id.rcvPosts), "夕阳下的抽油机")
        assertEquals(PostsDetailAct::class.java.name, openedClass())
        // The cover of video row 1 is clicked directly; the player receives that position under
        // the key positon.
        inHome<RecyclerView>(R.id.rcvVideo).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.rivCover).performClick()
        val video = opened(act())
        assertEquals(PlayerAct::class.java.name, video.component!!.className)
        assertEquals(1, video.getBundleExtra("bundle")!!.getInt("positon"))
        click(home(), R.id.ivSports)
        assertEquals(SportsHomeAct::class.java.name, openedClass())
        click(home(), R.id.llMoreNews)
        assertEquals(HomeNewsAct::class.java.name, openedClass())
        click(home(), R.id.llHotVideo)
        // The hot-video header switches the shell to its video fragment instead of starting a
        // screen.
        waitFor("the video tab") { act().supportFragmentManager.findFragmentByTag(MainAct.VIDEO)?.isVisible == true }
    }

    @Test
    fun likingAPostOnHomeCountsOnTheServer() {
        val token = loggedIn("13800000003")
        main = start()
        loaded()
        // Rebuilt on each call since the list may rebind after the like; it walks up the parents
        // from the title view until it reaches the row root llItem.
        fun post() = generateSequence(withText(inHome(R.id.rcvPosts), "推荐一本好书：《平凡的世界》")) { it.parent as? View }
            .first { it.id == R.id.llItem }
        post().findViewById<View>(R.id.llFollow).performClick()
        waitFor("the like counted") { post().findViewById<TextView>(R.id.tvLike).text == "1" }
        // The server's recommended list is read back with the same token to confirm the like was
        // stored there, not only drawn.
        val posts = serverPost("system/anonymous/recommendCirclePostsList", """{"recommendType":"0"}""", token)
            .getJSONObject("data").getJSONArray("records")
        // Post 3 is picked out of the records by its id.
        val post = (0 until posts.length()).map { posts.getJSONObject(it) }.first { it.getInt("circlePostsId") == 3 }
        assertEquals(1, post.getInt("likedCount"))
        assertTrue(post.getBoolean("ifLiked"))
    }

    // ---- rules the page rests on

    @Test
    fun aGuestSeesTheFeedsWithoutEntriesOrPointsAndEveryFeatureTapAsksForTheLogin() {
        main = start()
        loaded()
        // A guest sees two dashes in place of points.
        assertEquals("--", inHome<TextView>(R.id.tvIntegral).text)
        // Entries need a login, so the row stays empty for a guest.
        assertTrue(rows(R.id.rcvHomeType).isEmpty())
        tap(inHome(R.id.rcvFunction), "圈子")
        assertEquals(LoginAct::class.java.name, openedClass())
        tap(inHome(R.id.rcvCircle), "健步走")
        assertEquals(LoginAct::class.java.name, openedClass())
        tap(inHome(R.id.rcvPosts), "夕阳下的抽油机")
        assertEquals(LoginAct::class.java.name, openedClass())
        // The sports image also asks a guest to log in.
        click(home(), R.id.ivSports)
        assertEquals(LoginAct::class.java.name, openedClass())
        // the news and the banners are open to guests
        tap(inHome(R.id.rcvNews), "劳模创新工作室交流会召开")
        assertEquals(NewsDetailAct::class.java.name, openedClass())
    }

    @Test
    fun anUnverifiedUserIsAskedToVerifyWhereTheConfigSaysSoAndBannersRouteByTheirType() {
        loggedIn("13800000002")
        main = start()
        loaded()
        // circles need real names; policies don't (channelNewsNeedRealName false)
        tap(inHome(R.id.rcvFunction), "圈子")
        val prompt = popup(act())
        assertTrue(texts(prompt).contains("查看圈子需要实名认证"))
        tap(prompt, "立即认证")
        assertEquals(CheckNameAct::class.java.name, openedClass())
        // The policies entry opens straight away, with no verification popup.
        tap(inHome(R.id.rcvFunction), "政策法规")
        assertEquals(ZCFGAct::class.java.name, openedClass())

        // Banner 1 routes by its type to a circle with id 1; banner 2 is a link opened in
        // HtmlPageAct1 with its url in the bundle.
        bannerPage(1).performClick()
        val circle = opened(act())
        assertEquals(CircleDetailAct::class.java.name, circle.component!!.className)
        assertEquals(1, circle.getBundleExtra("bundle")!!.getInt("circle"))
        bannerPage(2).performClick()
        val link = opened(act())
        assertEquals(HtmlPageAct1::class.java.name, link.component!!.className)
        assertTrue(link.getBundleExtra("bundle")!!.getString("url")!!.endsWith("/pages/guide.html"))
    }
}
