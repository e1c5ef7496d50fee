/*
 * Opens NewsColumnAct directly under Robolectric on a fixed 360dp by 640dp screen and checks its
 * two lists. The first column's groups, news and sub-column tabs load into rcvContent and tab, a
 * tap on another column in rcvColumn replaces the groups, and a tap on a news row starts
 * NewsDetailAct.
 */
package com.evtevan.tradeunion.mvp.unione.news_column

import android.view.View
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The two-pane column tree: NewsColumnAct, which nothing opens, by its intent. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NewsColumnActTest : ScreenTest() {
    @Test
    fun aColumnShowsItsSubColumnsNewsAndOneOpens() {
        val act = AppTestSupport.open(NewsColumnAct::class.java)
        val groups = act.findViewById<View>(R.id.rcvContent)
        waitFor("工会要闻's groups") { texts(groups).containsAll(listOf("重要会议", "劳模风采", "劳模创新工作室交流会召开")) }
        assertEquals(listOf("重要会议", "劳模风采"), texts(act.findViewById(R.id.tab)))
        tap(act.findViewById(R.id.rcvColumn), "基层动态")
        waitFor("基层动态's groups") { texts(groups).containsAll(listOf("一厂动态", "采油二厂职工书屋举办读书分享会")) }
        tap(groups, "采油二厂职工书屋举办读书分享会")
        val detail = opened(act)
        assertEquals(NewsDetailAct::class.java.name, detail.component!!.className)
        // The detail screen reads the article id from a Bundle stored under the extra key bundle,
        // and the tapped row is article 4.
        assertEquals(4, detail.getBundleExtra("bundle")!!.getInt("newsId"))
    }
}
