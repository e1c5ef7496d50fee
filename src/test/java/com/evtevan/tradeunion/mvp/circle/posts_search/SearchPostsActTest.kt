/*
 * Tests SearchPostsAct, opened from the circle home's search bar. A keyword search lists the
 * matching post titles, and a like from a result row updates both the row and the server's stored
 * count. A post with four pictures shows three covers and a "+1" badge. A blank keyword shows the
 * no-words view, while an unknown keyword shows the list area with no posts. Each test types into
 * etSearch, clicks tvSearch and then waits on the rendered list.
 */
package com.evtevan.tradeunion.mvp.circle.posts_search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.circleHome
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.circles
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.titles
import com.evtevan.tradeunion.utils.tools.SharedUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Searching posts (SearchPostsAct) from the circle home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SearchPostsActTest : ScreenTest() {
    /**
     * Each test starts from a fresh circle home and gets the search screen before any query is
     * sent.
     */
    private fun search(): SearchPostsAct {
        val home = circleHome()
        click(circles(home), R.id.llSearch)
        return next(home, SearchPostsAct::class.java)
    }

    @Test
    fun aKeywordFindsItsPostsAndALikeCounts() {
        val search = search()
        val list = search.findViewById<RecyclerView>(R.id.rcvPosts)
        type(search, R.id.etSearch, "步")
        click(search, R.id.tvSearch)
        // The keyword 步 matches two posts; waiting for exactly two keeps the order check from
        // running early.
        waitFor("the results") { titles(list).size == 2 }
        assertEquals(listOf("健步走小组周六集合", "今天走了两万步，打卡！"), titles(list))
        val row = list.getChildAt(0)
        // In these result rows llFollow is the like control, as the like count checked next shows.
        row.findViewById<View>(R.id.llFollow).performClick()
        // The row is looked up again inside the wait instead of reusing row, so the check reads
        // whatever view is attached after the update.
        waitFor("the like counted") { list.getChildAt(0).findViewById<TextView>(R.id.tv_postLike).text == "1" }
        // Post 6 is the first result, and its server count shows the like was stored, not only
        // displayed.
        val post = serverPost("system/app/circle/circlePostsInfo", """{"circlePostsId":6}""",
            SharedUtil.get().getString("token", "")).getJSONObject("data")
        assertEquals(1, post.getInt("likedCount"))
    }

    @Test
    fun aPostOfFourPicturesShowsThreeAndTheCountOfTheRest() {
        val search = search()
        val list = search.findViewById<RecyclerView>(R.id.rcvPosts)
        type(search, R.id.etSearch, "临帖")
        click(search, R.id.tvSearch)
        waitFor("the result") { titles(list) == listOf("临帖一周的练习") }
        val row = list.getChildAt(0)
        // With four pictures, three covers show and tvMore counts the rest: 4 - 3 = 1, shown as
        // "+1".
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.rlCover3_).visibility)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tvMore).visibility)
        assertEquals("+1", row.findViewById<TextView>(R.id.tvMore).text.toString())
    }

    @Test
    fun anEmptyKeywordShowsNoListAndAnUnknownOneNoPosts() {
        val search = search()
        // A keyword of only spaces counts as empty: llNoWords is shown and no list is expected.
        type(search, R.id.etSearch, "   ")
        click(search, R.id.tvSearch)
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.llNoWords).visibility)
        type(search, R.id.etSearch, "滑雪")
        click(search, R.id.tvSearch)
        waitFor("the answer") { search.findViewById<View>(R.id.refreshLayout).visibility == View.VISIBLE }
        // The fixed idle gives a late result time to arrive, because an empty list is also what
        // shows before loading.
        AppTestSupport.idle(1000)
        assertTrue(titles(search.findViewById(R.id.rcvPosts)).isEmpty())
    }
}
