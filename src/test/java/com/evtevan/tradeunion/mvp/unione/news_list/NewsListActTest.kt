/*
 * Opens NewsListAct the way the home page does, by tapping a column in MainAct's rcvHomeColumn,
 * and checks what it loads: the sub-column tabs, the notice line, the banner and the news of the
 * chosen tab. Lists are checked first against the adapter's data, then against the screen. Taps on
 * a row or a banner page are checked by the intent they start, and a like made in the opened
 * article is checked on the list's row.
 */
package com.evtevan.tradeunion.mvp.unione.news_list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Browsing the news of a column: NewsListAct as the home page's column row opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NewsListActTest : ScreenTest() {
    private fun column(name: String): NewsListAct {
        val main = MainTestSupport.start().get()
        // This is a lambda, so each call fetches MainAct's home view anew instead of keeping one
        // instance.
        val home = { com.evtevan.tradeunion.mvp.main.MainTestSupport.homeView(main) }
        waitFor("the columns") { texts(home().findViewById(R.id.rcvHomeColumn)).contains(name) }
        tap(home().findViewById(R.id.rcvHomeColumn), name)
        return next(main, NewsListAct::class.java)
    }

    /** Waits until the list shows exactly these titles (rows also show a date, so the adapter's rows are compared). */
    private fun shows(list: NewsListAct, vararg titles: String) = waitFor("the news ${titles.toList()}") {
        // The adapter must hold exactly these titles in this order, and the first must also be
        // drawn, so rows left over from an earlier tab fail the check.
        list.adapter.data.map { it.newsTitle } == titles.toList() && texts(list.findViewById(R.id.rcvNews)).contains(titles[0])
    }

    @Test
    fun aColumnShowsItsSubColumnTabsNoticesBannerAndNewsAndOpensThem() {
        val list = column("基层动态")
        assertEquals("基层动态", list.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(listOf("一厂动态", "二厂动态"), texts(list.findViewById(R.id.tab)))
        shows(list, "采油一厂开展夏季送清凉活动")
        waitFor("the notices") { list.findViewById<View>(R.id.llHorn).visibility == View.VISIBLE }
        // The notice line joins the notice titles, each followed by eight spaces.
        assertEquals("基层工会换届选举工作启动        基层动态投稿邮箱变更        ", list.findViewById<TextView>(R.id.tvHorn).text)
        waitFor("the column banner") { (list.findViewById<ViewGroup>(R.id.banner).getChildAt(0) as? ViewPager)?.adapter?.count == 1 }
        val pager = list.findViewById<ViewGroup>(R.id.banner).getChildAt(0) as ViewPager

        tap(list.findViewById(R.id.tab), "二厂动态")
        shows(list, "采油二厂职工书屋举办读书分享会")
        tap(list.findViewById(R.id.rcvNews), "采油二厂职工书屋举办读书分享会")
        assertEquals(4, opened(list).getBundleExtra("bundle")!!.getInt("newsId"))
        // After the idle, the banner's pager has laid out its pages; the one at left 0 is the page
        // on screen, and it opens article 3.
        AppTestSupport.idle(100)
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == 0 }.performClick()
        val banner = opened(list)
        assertEquals(NewsDetailAct::class.java.name, banner.component!!.className)
        assertEquals(3, banner.getBundleExtra("bundle")!!.getInt("newsId"))
    }

    /** A sub-column chosen after a further page of another was loaded starts at its own first page. */
    @Test
    fun anotherSubColumnAfterAFurtherPageStartsAtItsFirstPage() {
        // twenty more news in 一厂动态: a page holds 20
        val model = storedRows("news").first { it["id"].asInt == 3 }
        repeat(20) { i -> storedRows("news").add(model.deepCopy().apply { addProperty("id", 1001 + i); addProperty("newsTitle", "一厂快讯${i + 1}") }) }
        val list = column("基层动态")
        waitFor("the first page") { list.adapter.data.size == 20 }
        // at the end of the list, a pull up
        list.findViewById<RecyclerView>(R.id.rcvNews).scrollToPosition(19)
        AppTestSupport.idle(100)
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The list was first scrolled to the last of the 20 loaded rows, so the pull up starts
        // from the end of the list and the one remaining article arrives.
        AppTestSupport.pullUp(refresh)
        waitFor("the second page") { list.adapter.data.size == 21 }
        tap(list.findViewById(R.id.tab), "二厂动态")
        // shows needs exactly the one article of 二厂动态, so the new tab's list must start over from
        // its first page rather than continue the other tab's paging.
        shows(list, "采油二厂职工书屋举办读书分享会")
    }

    @Test
    fun aLikeInTheArticleUpdatesTheRowAndAColumnWithoutBannerShowsNone() {
        loggedIn("13800000001")
        val list = column("工会要闻")
        shows(list, "工会召开年中工作推进会")
        tap(list.findViewById(R.id.tab), "劳模风采")
        shows(list, "劳模创新工作室交流会召开", "职工技能比武决赛落幕")
        // the column's only banner is withdrawn
        waitFor("the notices") { list.findViewById<TextView>(R.id.tvHorn).text.isNotEmpty() }
        // With the banner's only item withdrawn, there is either no pager or a pager with no
        // pages, and both count as 0.
        assertEquals(0, ((list.findViewById<ViewGroup>(R.id.banner)).getChildAt(0) as? ViewPager)?.adapter?.count ?: 0)

        tap(list.findViewById(R.id.rcvNews), "职工技能比武决赛落幕")
        val detail = next(list, NewsDetailAct::class.java)
        waitFor("the article") { detail.findViewById<TextView>(R.id.tvPraise).text == "1" }
        click(detail, R.id.llPraise)
        waitFor("the like") { detail.findViewById<TextView>(R.id.tvPraise).text == "2" }
        val rows = list.findViewById<RecyclerView>(R.id.rcvNews)
        // Position 1 holds 职工技能比武决赛落幕, the second title the shows call waited for above; its
        // tvLike picks up the like made in the detail screen.
        waitFor("the row's like count") {
            rows.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.tvLike)?.text == "2"
        }
    }
}
