/*
 * Follows the message centre as a seeded user. The shell is started on its Mine tab, the centre is
 * opened from Mine's notice row, and each group is checked against the stub server's notices. The
 * centre shows each group's latest notice and the system unread count. MessageAct lists a group's
 * notices, NoticeAct the system messages and InteractAct the likes. Opening the lists marks
 * messages read on the server, so once the shell is paused and resumed, Mine's unread dot must
 * disappear. A second test checks that the home page's bell asks an unverified user to verify
 * first.
 */
package com.evtevan.tradeunion.mvp.notice.notice_home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.home.notice.NoticeAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.notice.interact.InteractAct
import com.evtevan.tradeunion.mvp.notice.message.MessageAct
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The message centre: NoticeHomeAct from the Mine tab, its notice lists (MessageAct), likes and system messages. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NoticeHomeActTest : ScreenTest() {
    /**
     * The shell on its Mine tab. The home-page notices are read first, as the start-up popups would, so
     * that the centre's groups do not depend on when those popups run.
     */
    private fun mine(token: String): ActivityController<MainAct> {
        // Posted with the user's token before MainTestSupport.start, so the shell's first load
        // already sees these notices as read.
        serverPost("system/app/messageNotice/readMessageNotice", """{"messageNoticeIds":[1,4]}""", token)
        val main = MainTestSupport.start()
        click(main.get(), R.id.ll_mine)
        // The Mine fragment is found by the shell's MINE tag; the wait makes sure its views are
        // shown before any of them is clicked.
        waitFor("the Mine tab") { main.get().supportFragmentManager.findFragmentByTag(MainAct.MINE)?.isVisible == true }
        return main
    }

    /**
     * Mine's root view, which holds the notice row and the unread dot; it throws if the Mine
     * fragment has not been added.
     */
    private fun mineView(main: ActivityController<MainAct>) = main.get().supportFragmentManager.findFragmentByTag(MainAct.MINE)!!.requireView()

    private fun centre(main: ActivityController<MainAct>): NoticeHomeAct {
        click(mineView(main), R.id.llNotice)
        return next(main.get(), NoticeHomeAct::class.java)
    }

    private fun text(act: NoticeHomeAct, id: Int) = act.findViewById<TextView>(id).text.toString()

    /**
     * Opens a group's list and waits until the adapter holds data, so callers can read
     * adapter.data at once.
     */
    private fun list(centre: NoticeHomeAct, row: Int): MessageAct {
        click(centre, row)
        val list = next(centre, MessageAct::class.java)
        waitFor("the notices") { list.adapter.data.isNotEmpty() }
        return list
    }

    @Test
    fun theCentreShowsEachGroupsNewestUnreadNoticeAndUnreadCountAndReadingThemClearsTheDot() {
        val token = loggedIn("13800000001")
        val main = mine(token)
        waitFor("the unread dot") { mineView(main).findViewById<View>(R.id.vNotice).visibility == View.VISIBLE }
        val centre = centre(main)
        assertEquals("消息中心", text(centre, R.id.tvTitle))
        // Waits for the last fields the checks read: the post group's text and a system unread
        // count of 2.
        waitFor("the groups") { text(centre, R.id.tvPostContent).isNotEmpty() && text(centre, R.id.tvSystemCount) == "2" }
        assertEquals("工会年中工作推进会已召开，点击查看新闻。", text(centre, R.id.tvOfficialContent))
        assertEquals("2025-06-05 12:00:00", text(centre, R.id.tvOfficialTime))
        assertEquals("请各作业区按计划组织安全培训。", text(centre, R.id.tvDeptContent))
        assertEquals("采油工岗位技能比武开始报名。", text(centre, R.id.tvPostContent))

        val official = list(centre, R.id.llOfficial)
        assertEquals("示例机构", official.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(listOf("为丰富职工业余生活，工会将于本月开展健步走活动，欢迎踊跃参加。", "工会年中工作推进会已召开，点击查看新闻。",
            "端午节慰问品已发放至各基层工会。"), official.adapter.data.map { it.noticeContent })
        tap(official.findViewById(R.id.rcv), "查看详情")
        val news = opened(official)
        assertEquals(NewsDetailAct::class.java.name, news.component!!.className)
        // The notice's detail link opens NewsDetailAct with newsId 2 in its bundle.
        assertEquals(2, news.getBundleExtra("bundle")!!.getInt("newsId"))
        // The department and post lists each hold one notice, the same one the centre shows for
        // that group.
        assertEquals(listOf("请各作业区按计划组织安全培训。"), list(centre, R.id.llDept).adapter.data.map { it.noticeContent })
        assertEquals(listOf("采油工岗位技能比武开始报名。"), list(centre, R.id.llPost).adapter.data.map { it.noticeContent })

        click(centre, R.id.llSystem)
        val system = next(centre, NoticeAct::class.java)
        waitFor("the system messages") { texts(system.findViewById(R.id.rcvSystem)).contains("欢迎使用") }
        // The presenter's list keeps this order: points gained, video approved, welcome.
        assertEquals(listOf("获得积分", "视频审核通过", "欢迎使用"), system.presenter.systemList.map { it.title })
        // Opening the system list marks its messages read; the server's unread count is polled
        // until it drops to 0.
        waitFor("the messages read") {
            serverPost("video/app/userSystemMessageUnReadCount", "{}", token).getInt("data") == 0
        }
        click(centre, R.id.llInteract)
        val likes = next(centre, InteractAct::class.java)
        waitFor("the likes") { likes.findViewById<RecyclerView>(R.id.rcv).adapter!!.itemCount == 2 }
        // a pull shows the first page again, once
        val pull = likes.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // autoRefresh returns true when it starts a pull. A count of 2 afterwards shows that the
        // reloaded page replaced the earlier rows instead of adding to them.
        assertTrue(pull.autoRefresh())
        idle(1000)
        waitFor("the pull's end") { pull.state == RefreshState.None }
        assertEquals(2, likes.adapter.data.size)

        // everything read: no dot on Mine, nothing new in the centre
        main.pause().resume()
        // Pausing and resuming the shell makes Mine check the unread state again, and the dot must
        // go from VISIBLE to GONE.
        waitFor("the dot gone") { mineView(main).findViewById<View>(R.id.vNotice).visibility == View.GONE }
    }

    @Test
    fun theBellIsGatedByRealName() {
        // the home page's bell: an unverified user is asked to verify
        loggedIn("13800000002")
        val main = MainTestSupport.start().get()
        fun bell() = click(MainTestSupport.homeView(main), R.id.llNotice)
        bell()
        // popup finds the dialog the tap showed, and the verification request is recognised by its
        // text.
        assertTrue(texts(popup(main)).contains("查看通知需要实名认证"))
    }
}
