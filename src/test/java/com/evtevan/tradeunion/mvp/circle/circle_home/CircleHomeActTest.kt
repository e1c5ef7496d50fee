/*
 * Tests CircleHomeAct, reached from the home grid. Its CircleFragment lists circles and posts,
 * sends taps, banners and the publish popup to other screens, and loads a further page of posts on
 * a pull up. Its follow tab shows the followed circles and their posts. Most routing checks read
 * the intent a tap started through opened, without moving to the new screen. Tests that need more
 * data add rows through storedRows before opening the screen, or act through the screens and then
 * check storedRows.
 */
package com.evtevan.tradeunion.mvp.circle.circle_home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.circleHome
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.circles
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.titles
import com.evtevan.tradeunion.mvp.circle.circle_all.AllCircleAct
import com.evtevan.tradeunion.mvp.circle.circle_create.CircleCreateAct
import com.evtevan.tradeunion.mvp.circle.circle_detail.CircleDetailAct
import com.evtevan.tradeunion.mvp.circle.posts_detail.PostsDetailAct
import com.evtevan.tradeunion.mvp.circle.posts_publish.PostsPublishAct
import com.evtevan.tradeunion.mvp.circle.posts_search.SearchPostsAct
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The circle home (CircleHomeAct: CircleFragment, FollowFragment, CirclePublishPopup), reached from the home grid. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CircleHomeActTest : ScreenTest() {
    /**
     * Finds a list inside CircleFragment's view, the circle home's first tab.
     */
    private fun list(home: CircleHomeAct, id: Int) = circles(home).findViewById<RecyclerView>(id)
    /**
     * Gives the class targeted by the last intent started from home, so routing can be checked by
     * class.
     */
    private fun openedClass(home: CircleHomeAct) = opened(home).component!!.className

    @Test
    fun circleHomeShowsTheMostFollowedCirclesHotAndNewPostsAndRoutesItsBanners() {
        val home = circleHome()
        // Circles come in this order, most followed first, followed by the 更多 tile. Texts starting
        // with a digit are dropped.
        assertEquals(listOf("健步走", "钓鱼", "摄影爱好者", "乒乓球", "读书会", "羽毛球", "书法", "更多"),
            texts(list(home, R.id.rcvCircle)).filter { !it.first().isDigit() })
        assertEquals(listOf("夕阳下的抽油机", "今天走了两万步，打卡！", "推荐一本好书：《平凡的世界》", "周末水库钓鱼收获满满",
            "健步走小组周六集合", "临帖一周的练习"), titles(list(home, R.id.rcvPosts)))
        // tvNew switches the same posts to newest first.
        click(circles(home), R.id.tvNew)
        waitFor("the newest first") { titles(list(home, R.id.rcvPosts)).firstOrNull() == "周末水库钓鱼收获满满" }
        assertEquals("临帖一周的练习", titles(list(home, R.id.rcvPosts)).last())

        tap(list(home, R.id.rcvCircle), "钓鱼")
        val circle = opened(home)
        assertEquals(CircleDetailAct::class.java.name, circle.component!!.className)
        // 钓鱼 is passed as circle 4 in the "bundle" extra.
        assertEquals(4, circle.getBundleExtra("bundle")!!.getInt("circle"))
        tap(list(home, R.id.rcvCircle), "更多")
        assertEquals(AllCircleAct::class.java.name, openedClass(home))
        tap(list(home, R.id.rcvPosts), "临帖一周的练习")
        // A post tap passes its circlePostsId, which is 7 for 临帖一周的练习.
        assertEquals(7, opened(home).getBundleExtra("bundle")!!.getInt("circlePostsId"))
        click(circles(home), R.id.llSearch)
        assertEquals(SearchPostsAct::class.java.name, openedClass(home))

        // the banners (resourceConfig 7) route by recourceType: 4 a circle, 2 a web page
        val pager = (circles(home).findViewById<ViewGroup>(R.id.banner_circle)).getChildAt(0) as ViewPager
        waitFor("the banners") { pager.adapter?.count == 2 }
        // page(position) selects a page and returns the child laid out at position × pager width.
        // For example, with a pager 720 px wide, page 1 starts at left 720.
        fun page(position: Int): View {
            pager.currentItem = position
            // The idle lets the pager lay out the newly selected page.
            AppTestSupport.idle(100)
            return (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == position * pager.width }
        }
        // Page 0 is the circle banner and opens circle 3.
        page(0).performClick()
        assertEquals(3, opened(home).getBundleExtra("bundle")!!.getInt("circle"))
        page(1).performClick()
        val link = opened(home)
        assertEquals(HtmlPageAct1::class.java.name, link.component!!.className)
        assertTrue(link.getBundleExtra("bundle")!!.getString("url")!!.endsWith("/pages/photo.html"))

        // the publish popup offers a post and a circle
        click(home, R.id.ivPublish)
        click(popup(home), R.id.llPosts)
        assertEquals(PostsPublishAct::class.java.name, openedClass(home))
        // The popup is opened again for the second choice.
        click(home, R.id.ivPublish)
        click(popup(home), R.id.llCircle)
        assertEquals(CircleCreateAct::class.java.name, openedClass(home))
    }

    @Test
    fun afterAFurtherPageTheGridKeepsOneMoreTileAndHotStartsAgainAtTheFirstPage() {
        // twenty more posts, so that they run to a second page
        val model = storedRows("posts").first { it.get("circlePostsId").asInt == 5 }
        // Twenty copies of post 5 are added, with ids 1001 to 1020 and titles 钓鱼日记1 to 钓鱼日记20.
        repeat(20) { i -> storedRows("posts").add(model.deepCopy().apply { addProperty("circlePostsId", 1001 + i); addProperty("postsTitle", "钓鱼日记${i + 1}") }) }
        val home = circleHome()
        val fragment = home.supportFragmentManager.findFragmentByTag(CircleHomeAct.CIRCLE) as CircleFragment
        // The first page holds 20 posts.
        waitFor("the first page") { fragment.postsList.size == 20 }
        // at the end of the page, a pull up
        val refresh = circles(home).findViewById<ViewGroup>(R.id.refreshLayout)
        // The scrolling content is the refresh layout's NestedScrollView child.
        val page = (0 until refresh.childCount).map { refresh.getChildAt(it) }.filterIsInstance<NestedScrollView>().first()
        // Scrolling to the bottom of the content puts the list at its end, which is where a pull
        // up loads more.
        page.scrollTo(0, page.getChildAt(0).height)
        AppTestSupport.idle(100)
        AppTestSupport.pullUp(refresh)
        // The 6 seeded posts plus the 20 copies make 26, so the second page adds the last 6.
        waitFor("the second page") { fragment.postsList.size == 26 }
        click(circles(home), R.id.tvHot)
        // Switching to tvHot reloads from page one, so the list goes back to 20 instead of
        // growing.
        waitFor("the hot posts from the first page") { fragment.postsList.size == 20 }
        // Across the reloads, circleList keeps exactly one tile with circleId 0, the 更多 tile.
        assertEquals(1, fragment.circleList.count { it.circleId == 0 })
    }

    @Test
    fun theFollowTabShowsTheFollowedCirclesAndTheirPosts() {
        val home = circleHome()
        tap(home.findViewById(R.id.tab), "关注")
        // followFragment has no view until the 关注 tab is shown, so the test waits for it.
        waitFor("the follow tab") { home.followFragment?.view != null }
        val follow = home.followFragment!!.requireView()
        fun shown() = texts(follow)
        waitFor("the followed circles and posts") { shown().contains("钓鱼") && shown().contains("今天走了两万步，打卡！") }
        assertTrue(shown().containsAll(listOf("健步走", "周末水库钓鱼收获满满", "健步走小组周六集合")))
        // The user follows 健步走 and 钓鱼 but not 书法, so 书法 and its post must be absent.
        assertTrue(!shown().contains("临帖一周的练习") && !shown().contains("书法"))
        // Filtering by part of each title keeps the feed's own order of the three followed posts.
        assertEquals(listOf("周末水库钓鱼收获满满", "健步走小组周六集合", "今天走了两万步，打卡！"),
            shown().filter { it.contains("钓鱼收获") || it.contains("周六集合") || it.contains("两万步") })
    }

    @Test
    fun aCircleFollowedShowsInTheFollowFeedWhereItsPostIsLiked() {
        val home = circleHome()
        tap(list(home, R.id.rcvCircle), "书法")
        val circle = next(home, CircleDetailAct::class.java)
        waitFor("the circle") { circle.findViewById<TextView>(R.id.tvCircleName).text == "书法" }
        click(circle, R.id.ivFollow)
        // The follow is stored for user 3 and circle 7, which is 书法.
        waitFor("the follow") { storedRows("circleFollows").any { it["userId"].asInt == 3 && it["circleId"].asInt == 7 } }
        tap(home.findViewById(R.id.tab), "关注")
        waitFor("the follow tab") { home.followFragment?.view != null }
        val follow = home.followFragment!!.requireView()
        waitFor("the circle and its post in the feed") { texts(follow).containsAll(listOf("书法", "临帖一周的练习")) }
        // The row is found again from the title up to llItem on each call, so the lookup does not
        // hold on to a view that was replaced.
        fun row() = generateSequence(withText(follow, "临帖一周的练习")) { it.parent as? View }.first { it.id == R.id.llItem }
        // tvPostsMsg2 shows the like count as a plain number, so the test checks that it rises by
        // one from whatever it was.
        val likes = row().findViewById<TextView>(R.id.tvPostsMsg2).text.toString().toInt()
        row().findViewById<View>(R.id.llFollow).performClick()
        waitFor("the like counted") { row().findViewById<TextView>(R.id.tvPostsMsg2).text == "${likes + 1}" }
        assertTrue(storedRows("postLikes").any { it["userId"].asInt == 3 && it["circlePostsId"].asInt == 7 })
    }
}
