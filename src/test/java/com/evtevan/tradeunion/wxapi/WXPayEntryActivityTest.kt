/*
 * Checks WeChat Pay's result page in two stages: it is first built with the amount from its
 * "bundle" extra, then WeChat's pay answer arrives through newIntent. The amount is in hundredths,
 * so 1250 shows as ¥12.5. A successful answer sets the state text and posts "refreshBlance" on the
 * default EventBus, which Heard records.
 */
package com.evtevan.tradeunion.wxapi

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.wxapi.WxTestSupport.fromWeChat
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** WeChat Pay's result page: opened with the amount, then WeChat's pay answer arrives. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WXPayEntryActivityTest {
    /**
     * Records every String posted on the EventBus while it is registered, in the order it arrives.
     */
    class Heard {
        val texts = ArrayList<String>()
        @Subscribe fun on(text: String) { texts.add(text) }
    }

    @Test
    fun aPaidOrderShowsItsAmountAndRefreshesTheBalance() {
        val heard = Heard().also { EventBus.getDefault().register(it) }
        // The page reads the money from the Bundle stored under the "bundle" extra, not from the
        // intent itself.
        val page = Robolectric.buildActivity(WXPayEntryActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            WXPayEntryActivity::class.java).putExtra("bundle", Bundle().apply { putInt("money", 1250) })).setup()
        try {
            assertEquals("¥12.5", page.get().findViewById<TextView>(R.id.tvMoney).text.toString())
            // The answer arrives on the page that is already running, as WeChat relaunches the
            // entry; errCode 0 is the OpenSDK's success code.
            page.newIntent(fromWeChat(WXPayEntryActivity::class.java, PayResp().apply { errCode = 0; prepayId = "wx-prepay-1" }))
            assertEquals("支付成功", page.get().findViewById<TextView>(R.id.tvPayState).text.toString())
            // Exactly one event is expected, so a doubled or extra post would fail this check.
            assertEquals(listOf("refreshBlance"), heard.texts)
        } finally {
            // The default EventBus is shared across the whole process, so the subscriber is
            // removed and the page destroyed even when an assertion fails.
            EventBus.getDefault().unregister(heard)
            page.pause().stop().destroy()
        }
    }
}
