/*
 * Tests CircleDetailAct, opened from the circle list on the circle home. The first test reads the
 * counts, description and two posts of 健步走, and checks that the 热门 tab reorders the posts. It then
 * unfollows the circle and likes a post, confirming each through the server's circleInfo and
 * circlePostsInfo calls with the stored token. The second test opens 羽毛球, which has no posts, and
 * checks that the adapter shows its empty view and holds no data.
 */
package com.evtevan.tradeunion.mvp.circle.circle_detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.circleHome
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.circles
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.titles
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A circle's page (CircleDetailAct): its posts by tab, following it, liking a post. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CircleDetailActTest : ScreenTest() {
    @Test
    fun aCirclesPageShowsItsPostsByTabAndFollowingAndLikingReachTheServer() {
        val home = circleHome()
        tap(circles(home).findViewById(R.id.rcvCircle), "健步走")
        val circle = next(home, CircleDetailAct::class.java)
        val posts = circle.findViewById<RecyclerView>(R.id.rcvPosts)
        // The test waits until the name is set and two titles are laid out, because the counts and
        // post order are read right after.
        waitFor("the circle and its posts") { circle.findViewById<TextView>(R.id.tvCircleName).text == "健步走" && titles(posts).size == 2 }
        assertEquals("2关注", circle.findViewById<TextView>(R.id.tvFollowCount).text.toString())
        assertEquals("2帖子", circle.findViewById<TextView>(R.id.tvPostsCount).text.toString())
        assertEquals("每天一万步，健康工作每一天。", circle.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(listOf("健步走小组周六集合", "今天走了两万步，打卡！"), titles(posts))
        tap(circle.findViewById(R.id.tab), "热门")
        // 热门 puts the more-liked post first, which reverses the default order.
        waitFor("the most liked first") { titles(posts) == listOf("今天走了两万步，打卡！", "健步走小组周六集合") }

        // the user follows the circle: a tap unfollows it
        click(circle, R.id.ivFollow)
        val token = com.evtevan.tradeunion.utils.tools.SharedUtil.get().getString("token", "")
        // info() asks the server on each call, so waitFor always sees the current follow state.
        fun info() = serverPost("system/app/circle/circleInfo", """{"circleId":1}""", token).getJSONObject("data")
        waitFor("the follow off") { !info().getBoolean("ifFollow") }
        // Unfollowing drops the count from 2, shown as 2关注, to 1.
        assertEquals(1, info().getInt("followCount"))

        // Walks up from the title view to its row, the ancestor with id llItem. The row is found
        // again on each call, so the lookup does not hold on to a view that was replaced.
        fun row() = generateSequence(withText(posts, "健步走小组周六集合")) { it.parent as? View }.first { it.id == R.id.llItem }
        // On a post row, llFollow is the like button, since clicking it raises tvPostLike.
        row().findViewById<View>(R.id.llFollow).performClick()
        waitFor("the like counted") { row().findViewById<TextView>(R.id.tvPostLike).text == "1" }
        // Post 6 is the one liked here. The server counts one like and marks it as liked by this
        // user.
        val post = serverPost("system/app/circle/circlePostsInfo", """{"circlePostsId":6}""", token).getJSONObject("data")
        assertEquals(1, post.getInt("likedCount"))
        assertTrue(post.getBoolean("ifLiked"))
    }

    @Test
    fun aCircleWithoutPostsShowsTheEmptyView() {
        val home = circleHome()
        tap(circles(home).findViewById(R.id.rcvCircle), "羽毛球")
        val circle = next(home, CircleDetailAct::class.java)
        waitFor("the circle") { circle.findViewById<TextView>(R.id.tvCircleName).text == "羽毛球" }
        // The empty view has a parent only once the adapter has added it to the list.
        waitFor("the empty list") { circle.adapter.emptyView?.parent != null }
        assertEquals(0, circle.adapter.data.size)
    }
}
