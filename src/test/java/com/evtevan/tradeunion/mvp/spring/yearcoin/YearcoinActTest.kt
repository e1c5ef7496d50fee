package com.evtevan.tradeunion.mvp.spring.yearcoin

import android.webkit.WebView
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.storedSetting
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.mvp.home.luck.LuckAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.spring.celebrate.CelebrateAct
import com.evtevan.tradeunion.mvp.spring.play.PlayAct
import com.evtevan.tradeunion.mvp.spring.yearcoin_detail.YearcoinDetailAct
import com.evtevan.tradeunion.utils.app.MyConstant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** K8: the year-coin centre (YearcoinAct) from the lottery page's bridge, its history, and the programmes to assist. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class YearcoinActTest {
    @Before fun setUp() {
        AppTestSupport.startServer()
        MyConstant.myInfo = MyInfo()
        storedSetting("functionConfig").addProperty("openNewYearActivity2025", true)
    }

    @After fun tearDown() {
        AppTestSupport.closeAll()
        MainTestSupport.closeAll()
        AppTestSupport.stopServer()
    }

    /** The coin centre as the lottery page opens it: the grid's lottery, then the page's bridge call. */
    private fun coinCentre(): YearcoinAct {
        loggedIn("13800000001")
        val main = MainTestSupport.start().get()
        waitFor("the festival grid") {
            main.supportFragmentManager.findFragmentByTag(MainAct.SPRING)?.view?.let { texts(it).contains("活动抽奖") } == true
                    && MyConstant.myInfo.realStatus == "yishiming"
        }
        tap(main.supportFragmentManager.findFragmentByTag(MainAct.SPRING)!!.requireView().findViewById(R.id.rcvFunction), "活动抽奖")
        val luck = next(main, LuckAct::class.java)
        val bridge = shadowOf(luck.findViewById<WebView>(R.id.webView)).getJavascriptInterface("jsObj")
        bridge.javaClass.getMethod("newYearsCoinCenter").invoke(bridge)
        return next(luck, YearcoinAct::class.java)
    }

    @Test
    fun theCoinCentreShowsTheBalanceHistoryAndTheProgrammesToAssist() {
        val centre = coinCentre()
        waitFor("the balance") { centre.findViewById<TextView>(R.id.tvYearcoin).text == "7" }
        click(centre, R.id.tvDetail)
        val detail = next(centre, YearcoinDetailAct::class.java)
        waitFor("the history") { texts(detail.window.decorView).containsAll(listOf("年币抽奖", "观看节目", "实名认证奖励")) }

        click(centre, R.id.tvHelp)
        val celebrate = next(centre, CelebrateAct::class.java)
        waitFor("the programmes") { texts(celebrate.window.decorView).contains("助力《巡井路上》") }
        tap(celebrate.window.decorView, "助力《巡井路上》")
        val play = MainTestSupport.opened(celebrate)
        assertEquals(PlayAct::class.java.name, play.component!!.className)
        assertEquals(2, play.getBundleExtra("bundle")!!.getInt("type"))
        assertEquals(1, play.getBundleExtra("bundle")!!.getInt("positon"))
    }
}
