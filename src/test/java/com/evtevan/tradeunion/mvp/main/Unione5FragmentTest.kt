/*
 * Drives MainAct's UNION tab under Robolectric. The test switches tabs and waits until the feed's
 * RecyclerView shows the last expected title. It compares the listed titles with a fixed list,
 * forces a refresh and compares again, then taps one row. Title order, the absence of repeats
 * after the refresh, and the news id handed to the article screen are all checked against the stub
 * server's data.
 */
package com.evtevan.tradeunion.mvp.main

import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.start
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.unione5.Unione5Fragment
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The UNION tab's news feed (Unione5Fragment, homeNews paged by 20). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Unione5FragmentTest : ScreenTest() {
    /**
     * The five titles in the order the feed must show them. The wait looks for the last one, so
     * the whole first page is bound before any comparison.
     */
    private val published = listOf("劳模创新工作室交流会召开", "工会召开年中工作推进会", "采油一厂开展夏季送清凉活动", "采油二厂职工书屋举办读书分享会",
        "职工技能比武决赛落幕")

    @Test
    fun unionTabListsThePublishedNewsNewestFirstRefreshesWithoutRepeatsAndOpensAnArticle() {
        val main = start().get()
        click(main, R.id.ll_union)
        waitFor("the news") { main.supportFragmentManager.findFragmentByTag(MainAct.UNION)?.view?.findViewById<RecyclerView>(R.id.rcvNews)
            ?.let { texts(it).contains(published.last()) } == true }
        val union = main.supportFragmentManager.findFragmentByTag(MainAct.UNION) as Unione5Fragment
        val list = union.requireView().findViewById<RecyclerView>(R.id.rcvNews)
        // Keeps only the known titles plus any marked as drafts, so a draft showing in the feed
        // makes the comparison fail instead of being filtered out.
        fun titles() = texts(list).filter { it in published || it.startsWith("（草稿）") }
        assertEquals(published, titles())
        // one page holds them all: no more to load
        val refresh = union.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The test reads false from autoLoadMore as the layout declining a further load, meaning
        // there is no second page.
        assertFalse(refresh.autoLoadMore())
        refresh.autoRefresh()
        // After the refresh the page counter must be back at 1 and the adapter must hold exactly
        // five items. Appending instead of replacing would give ten.
        waitFor("the refreshed page") { union.pageNum == 1 && list.adapter!!.itemCount == published.size }
        AppTestSupport.idle(500)
        assertEquals(published, titles())

        tap(list, "职工技能比武决赛落幕")
        val article = opened(main)
        assertEquals(NewsDetailAct::class.java.name, article.component!!.className)
        // The tapped row is the fifth title, so the bundle must carry news id 5.
        assertEquals(5, article.getBundleExtra("bundle")!!.getInt("newsId"))
    }
}
