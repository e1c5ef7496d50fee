/*
 * Drives the video tab of MainAct under Robolectric against the test server's stored rows. Each
 * test signs a user in or stays a guest, opens MainAct, switches to the video tab and waits for
 * the first list. It then works the type tabs, the filter popup, the publish button or the refresh
 * layout. It checks the adapter's titles, popup texts, toasts or the intent started next. Some
 * tests edit storedRows before videoTab() so the server answers from the changed data. The helpers
 * look the fragment up again by its MainAct.VIDEO tag on every call, so videoTab() must run first.
 */
package com.evtevan.tradeunion.mvp.main.video5

import android.Manifest
import android.view.View
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.angcyo.tablayout.DslTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The VIDEO tab (Video5Fragment, Video5Presenter, Video5FilterPopup): the feed, its tabs and filters, and publishing. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Video5FragmentTest : ScreenTest() {
    /**
     * Set only by videoTab(). Every helper below reads it, so a test calls videoTab() before any
     * of them.
     */
    private lateinit var main: MainAct

    /**
     * A plain cast with no null check: before the tab is opened the tag finds no fragment and this
     * throws. That is why videoTab's wait first tests the fragment with a safe call.
     */
    private fun video() = main.supportFragmentManager.findFragmentByTag(MainAct.VIDEO) as Video5Fragment
    /**
     * Keeps the adapter's order, so assertions on this list also check sorting, such as the
     * most-watched order under 热门.
     */
    private fun titles() = video().adapter.data.map { it.title }
    /**
     * Selects a type tab by its visible label, not by its index.
     */
    private fun tab(name: String) = tap(video().requireView().findViewById<DslTabLayout>(R.id.tabType), name)

    /** MainAct of a user (null: a guest) on the video tab, its first list loaded. */
    private fun videoTab(phone: String?, userId: Int = 0) {
        // Signs in before MainAct starts, so the first requests already carry the user's token.
        if (phone != null) loggedIn(phone)
        main = MainTestSupport.start().get()
        // Waits until the profile MainAct loads is the expected user. Tabs that depend on the
        // user, such as 同事, then use that user's unit. Guests skip this wait.
        if (phone != null) waitFor("the user's profile") { MyConstant.myInfo.id == userId }
        click(main, R.id.ll_video)
        // The safe call lets the wait poll before the fragment exists; video() is reached only
        // once the view is there.
        waitFor("the first list") { main.supportFragmentManager.findFragmentByTag(MainAct.VIDEO)?.view != null && video().adapter.data.isNotEmpty() }
    }

    @Test
    fun feedListsEachTabsVideosNarrowsByTheFilterAndOpensThePlayerWithTheList() {
        // User 3 is the verified manager of 采油二厂, whose name and post appear in the rows below.
        videoTab("13800000003", 3)
        // tab 0: the newest of the season's first category only (the pending video of that category is not shown)
        assertEquals(listOf("抽油机日常巡检"), titles())
        tab("热门")
        waitFor("the most watched first") {
            titles() == listOf("班组安全早会", "思政微课：劳模精神", "抽油机日常巡检", "我的一天：井场日出", "家庭生活：周末包饺子")
        }
        // The rows show the uploader's name, unit and post as well as the title, so the check
        // reads every text in the list.
        val shown = texts(video().requireView().findViewById(R.id.rcvVideo))
        assertTrue(shown.containsAll(listOf("孙三强", "采油二厂", "管理人员", "赵一鸣")))
        tab("同事")
        waitFor("the colleagues' videos (unit 采油二厂)") { titles() == listOf("班组安全早会", "思政微课：劳模精神") }

        click(video().requireView(), R.id.ivFilter)
        val filter = popup(main)
        val themes = texts(filter.findViewById(R.id.tabTheme))
        // Only the ends are pinned: 全部 comes first and 案例选题 last, and the themes in between are
        // only checked for presence.
        assertEquals(listOf("全部", "案例选题"), listOf(themes.first(), themes.last()))
        assertTrue(themes.containsAll(listOf("劳动最光荣", "安全在我心", "思政微课")))
        tap(filter.findViewById(R.id.tabTheme), "劳动最光荣")
        // The theme filter narrows the tab that is shown, here 同事, whose two videos are outside
        // the theme.
        waitFor("nothing of the theme by colleagues") { titles().isEmpty() }
        // Switching tabs keeps the chosen theme, so 热门 now lists only that theme's videos, still
        // most watched first.
        tab("热门")
        waitFor("the theme's videos") { titles() == listOf("抽油机日常巡检", "我的一天：井场日出") }
        click(video().requireView(), R.id.ivFilter)
        tap(popup(main).findViewById(R.id.tabTopic), "记录生活")
        // A topic narrows the list further on top of the theme: of the theme's two videos, one
        // remains.
        waitFor("the theme's videos recording life (topics of type JLGZ)") { titles() == listOf("我的一天：井场日出") }

        // Taps the first row's rl_item, the part of the row that opens the player.
        video().requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcvVideo)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rl_item).performClick()
        val intent = opened(main)
        assertEquals(PlayerAct::class.java.name, intent.component!!.className)
        // The bundle carries the current videoType (2 while 热门 is shown), the chosen theme's id
        // and the shown list, here the single video with id 3.
        val player = intent.getBundleExtra("bundle")!!
        assertEquals(2, player.getInt("videoType"))
        assertEquals(1, player.getInt("themeId"))
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(3), (player.getSerializable("videoList") as ArrayList<Video>).map { it.id })
    }

    @Test
    fun theFilterOpensWhenTheSeasonHasNoTopicsOfItsOwn() {
        // Empties the stored topics. The wait below then shows the presenter still fills
        // topicList, and the popup lists the two labels 全部 and 记录生活.
        storedRows("videoTopics").clear()
        videoTab(null)
        // The popup builds its topic tabs from topicList, so the click waits until the list is
        // filled.
        waitFor("the topics") { video().presenter.topicList.size == 2 }
        click(video().requireView(), R.id.ivFilter)
        assertEquals(listOf("全部", "记录生活"), texts(popup(main).findViewById(R.id.tabTopic)))
    }

    @Test
    fun guestsAreSentToLoginForTheFirstAndColleaguesTabsAndForPublishing() {
        videoTab(null)
        assertEquals(listOf("抽油机日常巡检"), titles())
        tab("同事")
        // A guest tapping 同事 is sent to LoginAct instead of loading the tab.
        assertEquals(LoginAct::class.java.name, opened(main).component!!.className)
        idle(500)
        // After the redirect the tab bar is back on index 0 and videoType is still 0, so the
        // refused tab never took effect.
        assertEquals(0, video().requireView().findViewById<DslTabLayout>(R.id.tabType).currentItemIndex)
        assertEquals(0, video().videoType)
        click(video().requireView(), R.id.ivFbsp)
        assertEquals(LoginAct::class.java.name, opened(main).component!!.className)
        // 最新 needs no login: a guest gets the newest videos at once.
        tab("最新")
        waitFor("the newest first, with no login") { titles() == listOf("抽油机日常巡检", "班组安全早会", "我的一天：井场日出", "思政微课：劳模精神", "家庭生活：周末包饺子") }
    }

    @Test
    fun colleaguesVideosAndPublishingNeedTheRealNameAndTheRecorderIsNotInThisBuild() {
        // User 2 is not real-name verified, so the colleagues' tab and publishing both stop at a
        // popup.
        videoTab("13800000002", 2)
        tab("热门")
        waitFor("the most watched") { titles().size == 5 }
        tab("同事")
        assertTrue(texts(popup(main)).contains("观看同事视频需要实名认证"))
        // videoType moves to 4 while the verification popup waits, unlike the guest case, where it
        // stays 0.
        assertEquals("the colleagues' tab waits for the check", 4, video().videoType)
        // the user's unit has colleagues' videos to fetch
        storedRows("users").first { it.get("id").asInt == 2 }.addProperty("secondDeptId", 110)
        val refresh = video().requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
        // autoRefresh() returns true only when a pull actually starts.
        assertTrue(refresh.autoRefresh())
        idle(1000)
        waitFor("the pull's end") { refresh.state == com.scwang.smart.refresh.layout.constant.RefreshState.None }
        // Even with colleagues now on record, the pull fetches nothing while the user is
        // unverified.
        assertEquals("a pull still waits for the check", emptyList<String>(), titles())
        // Closes every screen and starts MainAct again, so the publish check begins from a fresh
        // tab.
        MainTestSupport.closeAll()
        videoTab("13800000002", 2)
        click(video().requireView(), R.id.ivFbsp)
        assertTrue(texts(popup(main)).contains("发布视频需要实名认证"))
        // The refusal is a popup only, with no toast beside it.
        assertNull(toast())

        MainTestSupport.closeAll()
        videoTab("13800000001", 1)
        // User 1 is verified. Granting these permissions lets the publish button reach the
        // recorder rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO)
        click(video().requireView(), R.id.ivFbsp)
        waitFor("the recorder's answer") { toast() != null }
        assertEquals("当前版本不支持视频录制", toast())
    }

    @Test
    fun theNextPageLoadsOnLoadMoreUntilTheListEnds() {
        // twenty more published videos: the most watched are 25, a page holds 20
        val model = storedRows("videos").first { it.get("id").asInt == 5 }
        // deepCopy gives each new row its own object. Ids 1001 to 1020 and a lookCount of 0 put
        // them after the five seeded videos in the most-watched order.
        repeat(20) { i -> storedRows("videos").add(model.deepCopy().apply { addProperty("id", 1001 + i); addProperty("title", "巡检随手拍${i + 1}"); addProperty("lookCount", 0) }) }
        videoTab(null)
        tab("热门")
        // The first page holds 20 of the 25 published videos.
        waitFor("the first page") { video().adapter.data.size == 20 }
        val refresh = video().requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
        assertTrue(refresh.autoLoadMore())
        // 25 = 20 from the first page + 5 from the second.
        waitFor("the second page") { video().adapter.data.size == 25 }
        // All 25 titles are different, so the second page adds rows without repeating the first.
        assertEquals(25, titles().distinct().size)
        // Once the last page is in, autoLoadMore() returns false because no further load starts.
        assertFalse("the end of the list", refresh.autoLoadMore())
    }
}
