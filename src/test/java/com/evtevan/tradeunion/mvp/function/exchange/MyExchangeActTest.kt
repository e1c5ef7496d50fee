/*
 * Walks the older my-exchanges list for a seeded user. The mobile-data row is claimed through
 * PrizeRechargeAct, and its result is handed back to the list with receiveResult, since
 * Robolectric does not deliver it by itself. The test then checks the row badges, the stored
 * exchangeStatus and the hidden claim button. Finally a collected item opens PrizeReceiveAct,
 * which shows its collected state and collection time.
 */
package com.evtevan.tradeunion.mvp.function.exchange

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.mine.prize_receive.PrizeReceiveAct
import com.evtevan.tradeunion.mvp.mine.prize_recharge.PrizeRechargeAct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** My exchanges, the older list: mobile data claimed from the list, a collected item's record. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MyExchangeActTest : ScreenTest() {
    @Test
    fun mobileDataIsClaimedFromTheListAndACollectedItemShowsWhen() {
        loggedIn("13800000003")
        val exchanges = MainTestSupport.fromMine(R.id.llMyExchange, MyExchangeAct::class.java)
        val grid = exchanges.findViewById<RecyclerView>(R.id.rcvExchange)
        waitFor("the exchanges") { texts(grid).contains("100M手机流量") }
        // The row is found by its text rather than its position, because the grid's order is
        // asserted only after the claim.
        val row = (0 until grid.childCount).map { grid.getChildAt(it) }.first { texts(it).contains("100M手机流量") }
        click(row, R.id.ivReceive)
        val recharge = next(exchanges, PrizeRechargeAct::class.java)
        // The recharge form is submitted as it opens; its finishing is the sign that the recharge
        // went through.
        click(recharge, R.id.btnSubmit)
        waitFor("the recharge") { recharge.isFinishing }
        // The recharge's result code and intent are passed back to the list, which then refreshes.
        shadowOf(exchanges).receiveResult(recharge.intent, shadowOf(recharge).resultCode, shadowOf(recharge).resultIntent)
        idle(500)
        // Both rows now carry the collected badge: the one just claimed and the item collected
        // earlier.
        assertEquals(listOf("已领取", "已领取"), (0 until grid.childCount)
            .map { grid.getChildAt(it).findViewById<com.haozhang.lib.SlantedTextView>(R.id.tvTap).text })
        // On the server, log 1 must now have exchangeStatus "2".
        assertEquals("2", storedRows("commodityLogs").first { it.get("id").asInt == 1 }.get("exchangeStatus").asString)
        // The claimed row at position 0 no longer offers its claim button.
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivReceive).visibility)

        // Tapping an item that is already collected opens its record instead of a claim.
        tap(grid, "纯棉运动毛巾")
        val record = next(exchanges, PrizeReceiveAct::class.java)
        assertEquals(listOf("已领取", "领取时间：2025-05-12 10:00:00"), listOf(R.id.tvCode, R.id.tvExplain)
            .map { record.findViewById<TextView>(it).text.toString() })
    }
}
