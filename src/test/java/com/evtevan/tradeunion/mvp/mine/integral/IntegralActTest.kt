/*
 * Walks seed user 3's points centre end to end. It covers the balance and today's task counters,
 * the history, both rankings and the rules page. It also covers redeeming a mall item, with the
 * points taken, stock lowered and the order listed, plus the refusals for low points and a missing
 * real name, and where each task button sends the user. Every test enters through centre, which
 * logs in, opens MainAct's MINE tab, clicks llIntegral and waits for the task counters; it also
 * sets main for later tab switches. Expected values are read back from the stub server's users,
 * commodities and commodityLogs rows, so the checks follow the stored data, not just the screen.
 */
package com.evtevan.tradeunion.mvp.mine.integral

import android.Manifest
import android.view.View
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.home.luck.LuckAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.mine.exchange_goods_detail.GoodsDetailActivity
import com.evtevan.tradeunion.mvp.mine.exchange_sheet.ExchangeSheetActivity
import com.evtevan.tradeunion.mvp.mine.exchange_sheet_detial.ExchangeSheetDetailAct
import com.evtevan.tradeunion.mvp.mine.exchange_success.ExchangeSuccessAct
import com.evtevan.tradeunion.mvp.mine.exchange_sure.ExchangeSureActivity
import com.evtevan.tradeunion.mvp.mine.integral_detail.IntegralDetailAct
import com.evtevan.tradeunion.mvp.mine.integral_mall.IntegralMallAct
import com.evtevan.tradeunion.mvp.mine.integral_ranking.IntegralRankingAct
import com.evtevan.tradeunion.mvp.mine.integral_rule.IntegralRuleAct
import com.evtevan.tradeunion.mvp.walk.step_ranking.StepRankingAct
import com.evtevan.tradeunion.utils.app.MyConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The points centre, its history and redeeming a mall item from it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class IntegralActTest : ScreenTest() {
    /** Mine → llIntegral as the seed user with the phone: the points centre with its data in. */
    private lateinit var main: MainAct

    /**
     * The order matters. Login must come before the tab opens, and waiting for a non-empty
     * tvIntegral2 ensures the task data has arrived before callers read any counter.
     */
    private fun centre(phone: String): IntegralAct {
        loggedIn(phone)
        main = MainTestSupport.mineTab()
        click(main, R.id.llIntegral)
        val centre = next(main, IntegralAct::class.java)
        waitFor("the tasks") { text(centre, R.id.tvIntegral2) != "" }
        return centre
    }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Reads user id 3's stored integral from the server rows, so redemptions are judged where the
     * points are kept.
     */
    private fun balance() = storedRows("users").first { it.get("id").asInt == 3 }.get("integral").asInt

    @Test
    fun theCentreShowsTheBalanceAndTodaysTasksAndTheHistoryListsTheRecords() {
        val centre = centre("13800000003")
        assertEquals("300", text(centre, R.id.tvIntegral))
        // today: 3 of 5 videos watched, 5 of 5 likes given, 1 of 3 walks
        assertEquals(listOf("3/5", "0/2", "2/10", "5/5", "1/3"), listOf(R.id.tvIntegral2, R.id.tvIntegral3,
            R.id.tvIntegral4, R.id.tvIntegral5, R.id.tvIntegral6).map { text(centre, it) })
        // tvRight opens the points history.
        click(centre, R.id.tvRight)
        val detail = next(centre, IntegralDetailAct::class.java)
        waitFor("the records") { texts(detail.window.decorView).contains("徒步奖励") }
        // The first record's three texts minus the middle one leave its title and its amount, +2.
        assertEquals(listOf("徒步奖励", "+2"), texts(detail.findViewById(R.id.rcvIntegral)).let { it.subList(0, 3) - it[1] })
        // The adapter holds all 15 records, however many rows the layout has drawn.
        assertEquals(15, detail.adapter.itemCount)
    }

    @Test
    fun theRankingsSumTheStoredPointsAndTheRulesShowTheConfig() {
        val centre = centre("13800000003")
        click(centre, R.id.llRanking)
        val ranking = next(centre, IntegralRankingAct::class.java)
        val list = ranking.findViewById<View>(R.id.rcv)
        waitFor("the units") { texts(list).contains("采油二厂") }
        // Sums integral per secondDeptId, so the expected unit totals follow the seed rows; ids
        // 120 and 110 are the units listed as 采油二厂 and 采油一厂.
        val points = storedRows("users").groupBy { it.get("secondDeptId").asInt }.mapValues { e -> e.value.sumOf { it.get("integral").asInt } }
        // Each unit row gives rank, name and total, and 采油二厂 ranks first.
        assertEquals(listOf("1", "采油二厂", "${points[120]}", "2", "采油一厂", "${points[110]}"), texts(list))
        tap(ranking.window.decorView, "个人排行")
        waitFor("the people") { texts(list).contains("孙三强") }
        // Person rows also give three texts. Dropping every index divisible by 3 removes the rank
        // and leaves name and points for the top three: 300, 120, 60, in descending order.
        assertEquals(listOf("孙三强", "300", "赵一鸣", "120", "周四海", "60"), texts(list).subList(0, 9).filterIndexed { i, _ -> i % 3 != 0 })
        click(centre, R.id.llIntegralRule)
        val rules = next(centre, IntegralRuleAct::class.java)
        // The rules come in as HTML through loadDataWithBaseURL, so the shadow's last loaded data
        // is searched for one rule line.
        assertTrue(shadowOf(rules.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("发布视频审核通过得20积分"))
    }

    @Test
    fun redeemingAnItemTakesItsPointsAndListsTheOrder() {
        val centre = centre("13800000003")
        click(centre, R.id.btnExchange)
        val mall = next(centre, IntegralMallAct::class.java)
        waitFor("the goods") { texts(mall.window.decorView).contains("不锈钢保温杯") }
        assertTrue(!texts(mall.window.decorView).contains("100M手机流量"))   // off the shelf
        tap(mall.window.decorView, "去兑换")
        val detail = next(mall, GoodsDetailActivity::class.java)
        waitFor("the detail") { text(detail, R.id.tv_store) == "职工服务中心超市" }
        assertEquals("20", text(detail, R.id.tv_stock))
        click(detail, R.id.tv_button)
        val sure = next(detail, ExchangeSureActivity::class.java)
        click(sure, R.id.tv_submit)
        // The pause lets the confirmation popup appear before popup looks for it.
        idle(500)
        click(popup(sure), R.id.tv_sure)
        val success = next(sure, ExchangeSuccessAct::class.java)
        // The stored balance falls from 300 to 220, which is 80 points for the item.
        assertEquals(220, balance())
        click(success, R.id.tv_sheet)
        val voucher = next(success, ExchangeSheetDetailAct::class.java)
        // The newest commodityLogs row is this order. Its issuerCode must appear as the voucher's
        // text, next to a drawn QR image.
        val code = storedRows("commodityLogs").last().get("issuerCode").asString
        waitFor("the voucher") { text(voucher, R.id.tv_qrcode) == code }
        assertEquals("待领取", text(voucher, R.id.tv_state))
        assertTrue(voucher.findViewById<android.widget.ImageView>(R.id.iv_qrcode).drawable != null)
        // Stock of item id 1 falls from 20 to 19.
        assertEquals(19, storedRows("commodities").first { it.get("id").asInt == 1 }.get("commodityStock").asInt)
        click(mall, R.id.tvRight)
        val sheet = next(mall, ExchangeSheetActivity::class.java)
        waitFor("the orders") { texts(sheet.window.decorView).contains("不锈钢保温杯") }
        // Filtering to the two status labels leaves two pending orders, the new one among them,
        // and one redeemed order.
        assertEquals(listOf("待领取", "待领取", "已核销"), texts(sheet.findViewById(R.id.rcv)).filter { it == "待领取" || it == "已核销" })
    }

    @Test
    fun tooFewPointsAreRefusedAndTheMallWantsARealName() {
        // Lowering the stored balance to 50 before login means the server sees too few points for
        // the 80-point item.
        storedRows("users").first { it.get("id").asInt == 3 }.addProperty("integral", 50)
        val centre = centre("13800000003")
        click(centre, R.id.btnExchange)
        val mall = next(centre, IntegralMallAct::class.java)
        waitFor("the goods") { texts(mall.window.decorView).contains("不锈钢保温杯") }
        tap(mall.window.decorView, "去兑换")
        val detail = next(mall, GoodsDetailActivity::class.java)
        waitFor("the detail") { text(detail, R.id.tv_stock) == "20" }
        click(detail, R.id.tv_button)
        val sure = next(detail, ExchangeSureActivity::class.java)
        click(sure, R.id.tv_submit)
        idle(500)
        click(popup(sure), R.id.tv_sure)
        waitFor("the refusal") { toast() == "积分不足" }
        // The refusal leaves the stored balance at 50.
        assertEquals(50, balance())

        // Once the status is unverified, the exchange button shows a popup instead of the mall,
        // and its 立即认证 button starts CheckNameAct.
        MyConstant.myInfo.realStatus = "weishiming"
        click(centre, R.id.btnExchange)
        idle(500)
        tap(popup(centre), "立即认证")
        idle(500)
        assertEquals(CheckNameAct::class.java.name, MainTestSupport.opened(centre).component!!.className)
    }

    /** Today's tasks: watching, liking and praising go to the VIDEO tab (whose points entry leads back), the walk to its ranking, the draw, the recorder. */
    @Test
    fun eachTaskGoesWhereItsButtonSends() {
        val centre = centre("13800000003")
        // The VIDEO fragment counts as shown only while it is resumed and not hidden.
        fun videoTab() = main.supportFragmentManager.findFragmentByTag(MainAct.VIDEO)?.takeIf { it.isResumed && !it.isHidden }
        for (task in listOf(R.id.tvWatch, R.id.tvLike, R.id.tvPraise)) {
            // Returns main to the MINE tab so that each task's switch to VIDEO is seen afresh.
            click(main, R.id.ll_mine)
            click(centre, task)
            // Each of these tasks restarts MainAct instead of opening a screen of its own.
            assertEquals(MainAct::class.java.name, opened(centre).component!!.className)
            waitFor("the VIDEO tab") { videoTab() != null }
        }
        // The VIDEO tab's llJf entry opens a new IntegralAct, which must show the same 3/5 watch
        // count.
        click(videoTab()!!.requireView(), R.id.llJf)
        val again = next(main, IntegralAct::class.java)
        waitFor("the tasks") { text(again, R.id.tvIntegral2) == "3/5" }

        click(centre, R.id.tvStep)
        assertEquals(StepRankingAct::class.java.name, opened(centre).component!!.className)
        click(centre, R.id.btnLuck)
        val luck = opened(centre)
        assertEquals(LuckAct::class.java.name, luck.component!!.className)
        // The draw is opened with type 0 in its bundle.
        assertEquals(0, luck.getBundleExtra("bundle")!!.getInt("type"))
        // Granting these permissions lets the recorder get past its permission request, so the
        // toast that follows is the recorder's own answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO)
        click(centre, R.id.tvPublish)
        waitFor("the recorder's answer") { toast() == "当前版本不支持视频录制" }
    }
}
