/*
 * Walks the micro-video channel end to end. With the festival switch stored on, the home screen's
 * festival grid shows a "微视" entry that opens MinVideoAct, and the channel's order and category
 * tabs re-query the list held in its adapter. A tapped video opens PlayerAct1, where the test
 * likes, follows and comments, checking both the page's counters and the rows the server stored.
 * Closing every screen at the end makes the app report the watch, so that check has to run last.
 */
package com.evtevan.tradeunion.mvp.function.minvideo

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.storedRow
import com.evtevan.tradeunion.AppTestSupport.storedSetting
import com.evtevan.tradeunion.AppTestSupport.text
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.video.VideoMoreSupport.tab
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct1
import com.evtevan.tradeunion.utils.app.MyConstant
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** The micro-video channel (festival grid → 微视: MinVideoAct → PlayerAct1). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MinVideoActTest : ScreenTest() {
    /**
     * Runs before each test, so the stored config has already turned the festival on when the home
     * screen starts and builds its grid.
     */
    @Before fun festivalOn() = storedSetting("functionConfig").addProperty("openNewYearActivity2025", true)

    @Test
    fun theChannelListsByOrderAndCategoryAndItsPlayerLikesFollowsAndComments() {
        loggedIn("13800000001")
        val main = MainTestSupport.start().get()
        // The profile must be loaded as user 1 first, since the stored rows checked later are
        // keyed by that id.
        waitFor("the profile") { MyConstant.myInfo.id == 1 }
        // Looks the grid up afresh on every call through safe calls, so a fragment without a view
        // yet gives null instead of throwing while waitFor polls.
        fun grid() = main.supportFragmentManager.findFragmentByTag(MainAct.SPRING)?.view?.findViewById<RecyclerView>(R.id.rcvFunction)
        // Fifteen entries are expected; scrolling to the last index, 14, binds the entries at the
        // end, where the next wait expects "微视" to appear.
        waitFor("the festival grid") { grid()?.adapter?.itemCount == 15 }
        grid()!!.scrollToPosition(14)
        waitFor("微视 scrolled into the grid") { texts(grid()!!).contains("微视") }
        tap(grid()!!, "微视")
        val channel = next(main, MinVideoAct::class.java)
        fun titles() = channel.adapter.data.map { it.title }
        // Four tabs are "全部" plus three categories; the three titles are the newest videos across
        // all categories.
        waitFor("the newest and the categories") { titles().size == 3 && channel.findViewById<android.view.ViewGroup>(R.id.tabVideo).childCount == 4 }
        assertEquals(listOf("安全帽的正确戴法", "巡井路上的晨光", "师傅带徒弟"), titles())
        assertEquals(listOf("全部", "身边榜样", "安全提示", "生活随拍"), texts(channel.findViewById(R.id.tabVideo)))
        // Index 1 of the order tabs sorts by likes, which reverses the newest-first order asserted
        // above.
        tab(channel.findViewById(R.id.tabVideoTitle), 1)
        waitFor("the most liked first") { titles() == listOf("师傅带徒弟", "巡井路上的晨光", "安全帽的正确戴法") }
        // Index 3 is the last category tab; only one published video falls in it.
        tab(channel.findViewById(R.id.tabVideo), 3)
        val grid = channel.findViewById<RecyclerView>(R.id.rcv)
        waitFor("the category's published videos") { titles() == listOf("巡井路上的晨光") && texts(grid).contains("巡井路上的晨光") }

        // Pauses Robolectric's Choreographer, so frame callbacks no longer run by themselves for
        // the rest of the test.
        ShadowChoreographer.setPaused(true)
        tap(grid, "巡井路上的晨光")
        val player = next(channel, PlayerAct1::class.java)
        // The player shows its videos in a list. Position 0 is the tapped video, and its holder is
        // null until that row is laid out.
        fun page() = player.findViewById<RecyclerView>(R.id.rcvListPlayer).findViewHolderForAdapterPosition(0)?.itemView
        waitFor("the page") { page() != null }
        val page = page()!!
        assertEquals("钱一百", text(page, R.id.tvName))
        assertEquals("1", text(page, R.id.tvLike))
        assertEquals("1", text(page, R.id.tvCommentNum))
        click(page, R.id.llLike)
        // The page's like count goes from 1 to 2, and the row checked next proves the server
        // stored the like for user 1 and video 301.
        waitFor("the like") { text(page, R.id.tvLike) == "2" }
        assertEquals(true, storedRow("microVideoLikes", "userId" to 1, "videoId" to 301) != null)
        click(page, R.id.ivAttention)
        // The follow icon is hidden once the author is followed, so GONE is the sign that the
        // follow took.
        waitFor("the follow") { page.findViewById<View>(R.id.ivAttention).visibility == View.GONE }
        assertEquals(true, storedRow("userFollows", "userId" to 1, "followUserId" to 201) != null)

        click(page, R.id.llComment)
        val comments = popup(player)
        // Only approved comments are counted and listed here, so this check runs before the new
        // comment is sent.
        waitFor("the approved comment only") { text(comments, R.id.tvComment) == "1条评论" && texts(comments.findViewById(R.id.rcvComment)).contains("拍得真好") }
        comments.findViewById<TextView>(R.id.etComment).text = "师傅辛苦了"
        click(comments, R.id.btnSend)
        // The new comment appears first in the list; its first three texts are the author, the
        // content and the in-review label.
        waitFor("the new comment, in review") { texts(comments.findViewById(R.id.rcvComment)).take(3) == listOf("石油小哥", "师傅辛苦了", "待审核") }
        // A status of "0" is how the server stores a comment awaiting review.
        assertEquals("0", storedRow("microVideoComments", "userId" to 1, "content" to "师傅辛苦了")!!.get("status").asString)
        click(comments, R.id.ivClose)
        AppTestSupport.closeAll()
        // leaving reports the watch, and counts it (the seed's micro videos have no count yet)
        waitFor("the watch reported and counted") {
            storedRow("videoWatches", "userId" to 1, "videoId" to 301) != null && storedRow("microVideos", "id" to 301)!!.has("lookCount")
        }

    }
}
