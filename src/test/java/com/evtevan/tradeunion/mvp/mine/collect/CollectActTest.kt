/*
 * Seeds collections through the server's collect endpoints with a user's token, then opens
 * CollectAct from the mine tab. It checks that each tab (news, 政策法规, 宣传教育) lists only what is
 * still collected and published, and that a row opens the right screen with the right extras. The
 * lists load after the screen opens, so each check first waits for the expected text.
 */
package com.evtevan.tradeunion.mvp.mine.collect

import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** My collections: CollectAct lists the news the user collected; a row opens the article. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CollectActTest : ScreenTest() {
    @Test
    fun theCollectedNewsIsListedAndOpensAndATakenBackOneIsNot() {
        val token = loggedIn("13800000003")
        // operType "0" adds news 2 to the collection. The next call sends "1" for news 1, which
        // the test expects to be missing from the list.
        serverPost("union/app/oper/collect", """{"newsId":2,"operType":"0"}""", token)
        serverPost("union/app/oper/collect", """{"newsId":1,"operType":"1"}""", token)
        val collect = MainTestSupport.fromMine(R.id.llMyCollect, CollectAct::class.java)
        val news = collect.findViewById<RecyclerView>(R.id.rcvNews)
        waitFor("the collected news") { texts(news).contains("工会召开年中工作推进会") }
        assertFalse(texts(news).contains("劳模创新工作室交流会召开"))
        // Row 0 is the collected article; its llItem opens NewsDetailAct.
        click(news.getChildAt(0), R.id.llItem)
        assertEquals(NewsDetailAct::class.java.name, MainTestSupport.opened(collect).component!!.className)
    }

    @Test
    fun theCollectedPoliciesAndEducationAreListedAndOpen() {
        val token = loggedIn("13800000003")
        // Collects channel news 12 through the channel endpoint, which is separate from the news
        // endpoint above.
        serverPost("system/app/channelNews/channelNewsCollect", """{"newsId":12,"operType":"0"}""", token)
        val collect = MainTestSupport.fromMine(R.id.llMyCollect, CollectAct::class.java)
        tap(collect.findViewById(R.id.tab), "政策法规")
        val policies = collect.findViewById<RecyclerView>(R.id.rcvZCFG)
        waitFor("the collected policy") { texts(policies).contains("工会会员权益保障办法") }
        assertFalse(texts(policies).contains("劳动合同法要点解读"))
        click(policies.getChildAt(0), R.id.llItem)
        // The policy row opens a screen whose bundle carries newsId 12.
        assertEquals(12, opened(collect).getBundleExtra("bundle")!!.getInt("newsId"))

        tap(collect.findViewById(R.id.tab), "宣传教育")
        val education = collect.findViewById<RecyclerView>(R.id.rcvFJFD)
        waitFor("the collected education") { texts(education).contains("警惕网络交友陷阱") }
        // Collected but unpublished education items are left out of the list.
        assertFalse("unpublished", texts(education).contains("（未发布）保密守则"))
        click(education.getChildAt(0), R.id.llItem)
        val page = opened(collect)
        assertEquals(HtmlPageAct1::class.java.name, page.component!!.className)
        // The education page is a web page: its url ends with the user's token followed by &id=2.
        assertTrue(page.getBundleExtra("bundle")!!.getString("url")!!.endsWith("$token&id=2"))
    }
}
