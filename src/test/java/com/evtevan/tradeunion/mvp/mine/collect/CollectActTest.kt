package com.evtevan.tradeunion.mvp.mine.collect

import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.utils.app.MyConstant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** My collections (H9): CollectAct lists the news the user collected (B10); a row opens the article. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CollectActTest {
    @Before fun setUp() {
        AppTestSupport.startServer()
        MyConstant.myInfo = MyInfo()
    }

    @After fun tearDown() {
        AppTestSupport.closeAll()
        MainTestSupport.closeAll()
        AppTestSupport.stopServer()
    }

    @Test
    fun theCollectedNewsIsListedAndOpensAndATakenBackOneIsNot() {
        val token = loggedIn("13800000003")
        serverPost("union/app/oper/collect", """{"newsId":2,"operType":"0"}""", token)
        serverPost("union/app/oper/collect", """{"newsId":1,"operType":"1"}""", token)
        val main = MainTestSupport.mineTab()
        click(main, R.id.llMyCollect)
        val collect = next(main, CollectAct::class.java)
        val news = collect.findViewById<RecyclerView>(R.id.rcvNews)
        waitFor("the collected news") { texts(news).contains("工会召开年中工作推进会") }
        assertFalse(texts(news).contains("劳模创新工作室交流会召开"))
        click(news.getChildAt(0), R.id.llItem)
        assertEquals(NewsDetailAct::class.java.name, MainTestSupport.opened(collect).component!!.className)
    }
}
