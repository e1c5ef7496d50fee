/*
 * Walks from the main shell to the notice screen through the Mine tab and checks both of its lists
 * against the server's data. The likes list shows each liker's name and time, shows a follow icon
 * per row, opens a user page with the follow state in the bundle, and picks up a follow event
 * posted on the EventBus. The system tab then swaps which list is visible and fills the
 * presenter's message list, and the last wait confirms the server's unread count reaches zero once
 * the messages have been shown.
 */
package com.evtevan.tradeunion.mvp.home.notice

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.video.user_home.UserHomeAct
import com.evtevan.tradeunion.utils.app.MyConstant
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Likes of my videos and my system messages: NoticeAct from the Mine tab's likes counter. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NoticeActTest : ScreenTest() {
    @Test
    fun likesListWhoLikedMyVideosAndOpenTheirPagesAndTheSystemTabReadsTheMessages() {
        val token = loggedIn("13800000001")
        val main = MainTestSupport.start().get()
        // Waits until the user info for this login, id 1, has loaded before the Mine tab is
        // opened.
        waitFor("the user") { MyConstant.myInfo.id == 1 }
        click(main, R.id.ll_mine)
        waitFor("the Mine tab") { main.supportFragmentManager.findFragmentByTag(MainAct.MINE)?.isVisible == true }
        click(main.supportFragmentManager.findFragmentByTag(MainAct.MINE)!!.requireView(), R.id.llPraise)
        val notice = next(main, NoticeAct::class.java)
        val likes = notice.findViewById<RecyclerView>(R.id.rcvPraise)
        waitFor("the likes") { texts(likes).contains("孙三强") }
        // Each row contributes its name then its time, so four strings mean two likers, the later
        // time listed first.
        assertEquals(listOf("周四海", "2025-06-06 18:30:00", "孙三强", "2025-06-06 18:00:00"), texts(likes))
        // only 孙三强 follows me back
        fun row(i: Int) = likes.findViewHolderForAdapterPosition(i)!!.itemView
        // Rows are fetched by adapter position, which works only because the wait above let the
        // list lay out; position 0 is the first liker listed.
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { row(it).findViewById<View>(R.id.ivFollow).visibility })
        tap(likes, "孙三强")
        val home = opened(notice).getBundleExtra("bundle")!!
        assertEquals(listOf(3, true), listOf(home.getInt("userId"), home.getBoolean("myAlreadyFollow")))
        // following 周四海 elsewhere (player, user page) reaches this list
        EventBus.getDefault().post("follow|4")
        tap(likes, "周四海")
        val followed = opened(notice)
        assertEquals(UserHomeAct::class.java.name, followed.component!!.className)
        assertEquals(true, followed.getBundleExtra("bundle")!!.getBoolean("myAlreadyFollow"))

        tap(notice.findViewById(R.id.tab), "系统通知")
        val system = notice.findViewById<RecyclerView>(R.id.rcvSystem)
        // Switching to the system tab hides the likes list and shows the system list.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(likes.visibility, system.visibility))
        waitFor("the system messages") { texts(system).contains("欢迎使用") }
        // The presenter's list is checked by title in order, while the visible rows are checked
        // through their flattened texts.
        assertEquals(listOf("获得积分", "视频审核通过", "欢迎使用"), notice.presenter.systemList.map { it.title })
        assertEquals("发布视频奖励20积分已到账。", texts(system)[2])
        // Marking read reaches the server after the messages load, so the unread-count endpoint is
        // polled with the same token until it returns 0.
        waitFor("the unread ones read") {
            serverPost("video/app/userSystemMessageUnReadCount", "{}", token).getInt("data") == 0
        }
    }
}
