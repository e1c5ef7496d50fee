/*
 * Drives the followers and following lists of user 1's video home page under Robolectric and
 * checks three things: what the list rows show, what the stub server stores in userFollows, and
 * how the home page counts react afterwards. Every test reaches its list through list, which also
 * sets home. After each tap, waitFor polls until the rows change, so asserts never read a list
 * that is still loading.
 */
package com.evtevan.tradeunion.mvp.mine.fans_follow

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport.backTo
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.video.VideoMoreSupport
import com.evtevan.tradeunion.mvp.video.user_home.UserHomeAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Followers and following (FansFollowAct, FansFollowPresenter), from one's video home page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FansFollowActTest : ScreenTest() {
    /**
     * Set only by list. The first test reads it after the list closes, so backTo and the count
     * check depend on list having run earlier in the same test.
     */
    private lateinit var home: UserHomeAct

    /** The list (fans: llFans, follows: llFollow) of user 1's home page, loaded. */
    private fun list(button: Int, title: String): FansFollowAct {
        val feed = VideoMoreSupport.videoTab("13800000001")
        click(feed.requireView(), R.id.llWdsp)
        home = next(feed.requireActivity(), UserHomeAct::class.java)
        // Waiting for a follow count of 1 makes sure the profile counts have loaded before the
        // button is clicked. The first test later expects this same view to read 2.
        waitFor("the counts") { home.findViewById<TextView>(R.id.tvFollow).text.toString() == "1" }
        click(home, button)
        val act = next(home, FansFollowAct::class.java)
        // The title carries the count, so an exact match shows that the list request has answered,
        // not just that the activity opened.
        waitFor("the list") { act.findViewById<TextView>(R.id.tvTitle).text.toString() == title }
        return act
    }

    @Test
    fun followingAFanBackShowsInTheListTheServerAndTheHomePageCounts() {
        val fans = list(R.id.llFans, "我的粉丝（2）")
        val rows = fans.findViewById<RecyclerView>(R.id.rcvUser)
        // texts flattens each row into three strings with the button label second. Two fans give
        // six strings: the first fan is not followed back yet, and the second already is.
        assertEquals(listOf("未实名认证", "回关", "井场新人", "采油二厂", "已关注", "宣传干事"), texts(rows))
        tap(rows, "回关")
        // Index 1 is the first row's button. Its label changes to 已关注 once the follow call
        // returns.
        waitFor("the follow back") { texts(rows)[1] == "已关注" }
        assertTrue(storedRows("userFollows").any { it.get("userId").asInt == 1 && it.get("followUserId").asInt == 2 })
        fans.finish()
        backTo(home)
        // Back on the home page the counts reload, and the one follow back raises tvFollow from 1
        // to 2.
        waitFor("the follow count") { home.findViewById<TextView>(R.id.tvFollow).text.toString() == "2" }
    }

    @Test
    fun unfollowingFromTheFollowListRemovesTheFollowOnTheServer() {
        val follows = list(R.id.llFollow, "我的关注（1）")
        val rows = follows.findViewById<RecyclerView>(R.id.rcvUser)
        assertEquals(listOf("采油二厂", "已关注", "宣传干事"), texts(rows))
        tap(rows, "已关注")
        // Unfollowing relabels the button to 关注 and keeps the row in the list.
        waitFor("the unfollow") { texts(rows)[1] == "关注" }
        assertTrue(storedRows("userFollows").none { it.get("userId").asInt == 1 && it.get("followUserId").asInt == 3 })
    }

    @Test
    fun aSearchedNameNarrowsTheFollowList() {
        val follows = list(R.id.llFollow, "我的关注（1）")
        val rows = follows.findViewById<RecyclerView>(R.id.rcvUser)
        // The search only narrows the list. The test checks that 宣传干事 drops out for a non-matching
        // term and returns for a matching one, and nothing else.
        type(follows, R.id.etSearch, "井场")
        waitFor("the narrowed list") { !texts(rows).contains("宣传干事") }
        type(follows, R.id.etSearch, "宣传")
        waitFor("the match") { texts(rows).contains("宣传干事") }
    }
}
