/*
 * Walks the red-packet wallet of a seeded user through its list, its state tabs, one packet's
 * history sheet and the rules popup. The amounts 8.8 and 5 mark which packets are listed: 8.8 is a
 * packet in review and 5 is a paid one. Each tab is checked by one marker being present and the
 * other absent.
 */
package com.evtevan.tradeunion.mvp.mine.wallet

import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The red-packet wallet: the packets by state, one packet's history, the rules. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WalletActTest : ScreenTest() {
    @Test
    fun thePacketsAreListedByStateAndOneShowsItsHistory() {
        loggedIn("13800000001")
        val wallet = MainTestSupport.fromMine(R.id.llWallet, WalletAct::class.java)
        val list = wallet.findViewById<android.view.View>(R.id.rcvWallet)
        waitFor("the packets") { texts(list).contains("8.8") }
        // Before any tab is chosen, the list shows packets of every state along with a packet
        // code.
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("6.66", "3", "5", "HB8K2M5Q")))
        tap(wallet.window.decorView, "已发放")
        waitFor("the paid packets") { !texts(list).contains("8.8") && texts(list).contains("5") }
        tap(wallet.window.decorView, "审核中")
        waitFor("the packets in review") { texts(list).contains("8.8") && !texts(list).contains("5") }
        // With only the review tab's packet listed, its view link opens the history sheet for that
        // packet.
        tap(list, "查看")
        idle(500)
        val sheet = popup(wallet)
        waitFor("the history") { texts(sheet).contains("提交兑换申请") }
        assertEquals("审核中", sheet.findViewById<TextView>(R.id.tvState).text.toString())
        assertTrue(texts(sheet).containsAll(listOf("获得红包", "提交兑换申请")))
        click(wallet, R.id.tvRight)
        idle(500)
        // The rules are loaded into a WebView as data, so the check reads what was passed to
        // loadDataWithBaseURL.
        val rules = popup(wallet).findViewById<android.webkit.WebView>(R.id.webView)
        assertTrue(org.robolectric.Shadows.shadowOf(rules).lastLoadDataWithBaseURL.data.contains("红包在领取后7日内有效"))
    }
}
