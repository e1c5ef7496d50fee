/*
 * Drives the lottery screen under Robolectric: it logs a member in, opens LuckAct from the home
 * function grid, and checks the URL its WebView loaded, the page the server returns for that URL,
 * the visit the server records, and the two bridge methods that start other screens. The checks
 * run in order because each later one reads the activity or bridge obtained earlier.
 */
package com.evtevan.tradeunion.mvp.home.luck

import android.view.View
import android.webkit.WebView
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.withText
import com.evtevan.tradeunion.mvp.mine.integral.IntegralAct
import com.evtevan.tradeunion.mvp.mine.prize.PrizeAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The lottery: the home grid's "活动抽奖" opens the draw page of the test host, whose bridge opens points and prizes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LuckActTest : ScreenTest() {
    @Test
    fun theDrawPageLoadsForAVerifiedMemberAndItsBridgeOpensPointsAndPrizes() {
        val token = loggedIn("13800000003")
        val main = com.evtevan.tradeunion.mvp.function.FunctionTestSupport.fromGrid("活动抽奖")
        val luck = next(main, LuckAct::class.java)
        val web = shadowOf(luck.findViewById<WebView>(R.id.webView))
        // The loaded URL must end in the draw path with the same token loggedIn returned and
        // isReal=1, the flag the test name ties to a verified member.
        assertTrue(web.lastLoadedUrl.endsWith("/luckDraw?token=$token&isReal=1"))
        // Fetching the loaded URL directly checks what the host actually serves for that token,
        // not just the address.
        assertTrue(java.net.URL(web.lastLoadedUrl).readText().contains("孙三强"))
        // The visit is recorded asynchronously, so the wait polls the stored columnVisits rows
        // until one has the lottery column type.
        waitFor("the visit counted") { storedRows("columnVisits").any { it.get("columnType").asString == "visits_setting_lottery" } }
        // The bridge is fetched by the name jsObj it was registered under; calling its methods
        // here triggers the same navigation a page script would.
        val bridge = web.getJavascriptInterface("jsObj") as LuckAct.JavaScriptObject
        bridge.onIntegral()
        // Each bridge call is checked right after it against the intent that opened reports for
        // the activity.
        assertEquals(IntegralAct::class.java.name, opened(luck).component!!.className)
        bridge.onPrize()
        assertEquals(PrizeAct::class.java.name, opened(luck).component!!.className)
    }
}
