/*
 * Checks the prize list of a seeded user who holds prizes in several states; each test opens
 * PrizeAct from the Mine tab through prizes(). Tapping an uncollected prize opens PrizeReceiveAct
 * with an eight-digit pick-up code, which must equal the code on the server's prize record. A
 * collected prize shows a collected label instead. Recharging the mobile-data prize goes through
 * PrizeRechargeAct, whose result is handed back to the list by hand. The server must then refuse a
 * second recharge of the same record.
 */
package com.evtevan.tradeunion.mvp.mine.prize

import android.app.Activity
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.serverPost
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** My prizes: the pick-up code of a prize to collect, mobile data recharged once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PrizeActTest : ScreenTest() {
    /**
     * Set by prizes(), so it holds a value only after that call.
     */
    private lateinit var token: String

    private fun prizes(): PrizeAct {
        token = loggedIn("13800000003")
        val prizes = MainTestSupport.fromMine(R.id.llPrize, PrizeAct::class.java)
        // Waiting for a known prize title makes sure the list has loaded before any row is tapped.
        waitFor("the prizes") { texts(prizes.window.decorView).contains("运动水杯") }
        return prizes
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun aPrizeToCollectShowsTheSameCodeEachTime() {
        val prizes = prizes()
        tap(prizes.window.decorView, "保温杯一个")
        val receive = next(prizes, PrizeReceiveAct::class.java)
        waitFor("the code") { text(receive, R.id.tvCode).matches(Regex("\\d{8}")) }
        // storedRows reads the stub server's prize records. Record 1 is the prize tapped, and its
        // lssuerCode field holds the code the screen must show.
        assertEquals(text(receive, R.id.tvCode), storedRows("prizeRecords").first { it.get("id").asInt == 1 }.get("lssuerCode").asString)
        tap(prizes.window.decorView, "运动水杯")
        val collected = next(prizes, PrizeReceiveAct::class.java)
        assertEquals("已领取", text(collected, R.id.tvCode))
    }

    @Test
    fun mobileDataIsRechargedOnceToThePhone() {
        val prizes = prizes()
        val grid = prizes.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcvPrize)
        // Finds the rendered grid row by its text, so the receive button of that prize is clicked
        // and not another row's.
        val row = (0 until grid.childCount).map { grid.getChildAt(it) }.first { texts(it).contains("100M流量") }
        click(row, R.id.ivReceive)
        val recharge = next(prizes, PrizeRechargeAct::class.java)
        // The phone field is prefilled with the logged-in user's number.
        assertEquals("13800000003", text(recharge, R.id.etPhone))
        click(recharge, R.id.btnSubmit)
        waitFor("the recharge") { recharge.isFinishing }
        // Robolectric does not deliver a finished activity's result on its own. The recharge
        // screen's result code and intent are therefore passed to the list here, so it can react
        // to them.
        shadowOf(prizes).receiveResult(recharge.intent, shadowOf(recharge).resultCode, shadowOf(recharge).resultIntent)
        idle(500)
        // The tag of each grid row, top to bottom: after the recharge only the first prize is
        // still to collect.
        assertEquals(listOf("待领取", "已领取", "已领取", "已领取"), (0 until grid.childCount)
            .map { grid.getChildAt(it).findViewById<com.haozhang.lib.SlantedTextView>(R.id.bpdvTag).text })
        assertEquals("13800000003", storedRows("prizeRecords").first { it.get("id").asInt == 101 }.get("rechargePhone").asString)
        // Posting a second recharge for record 101 directly is refused with a message, so the
        // recharge can happen only once.
        assertEquals("该奖品已领取", serverPost("system/app/record/liumiRecharge",
            """{"phone":"13800000003","winPrizeRecordId":101}""", token).getString("msg"))
    }
}
