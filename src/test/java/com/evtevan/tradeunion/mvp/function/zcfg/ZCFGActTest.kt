/*
 * Opens the policy list from the home grid's "政策法规", checks that a draft stays hidden, switches to
 * a category tab and opens one policy in NewsDetailAct, waiting on loaded views at each step.
 */
package com.evtevan.tradeunion.mvp.function.zcfg

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.function.FunctionTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Policies and regulations: the home grid's "政策法规", its category tabs, a policy opened. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ZCFGActTest : ScreenTest() {
    @Test
    fun thePoliciesShowByCategoryAndOneOpens() {
        loggedIn("13800000003")
        val list = next(FunctionTestSupport.fromGrid("政策法规"), ZCFGAct::class.java)
        val rcv = list.findViewById<View>(R.id.rcv)
        val tabs = list.findViewById<ViewGroup>(R.id.tabVideo)
        // Three tabs and a known policy together mark the list and its categories as loaded.
        waitFor("the policies and tabs") { texts(rcv).contains("劳动合同法要点解读") && tabs.childCount == 3 }
        // A draft policy must not be listed.
        assertFalse(texts(rcv).contains("（草稿）职工疗养管理办法"))
        // Index 2 is the third tab; its list must hold its own policy and drop the one shown under
        // the first tab.
        tabs.getChildAt(2).performClick()
        waitFor("工会政策's policies") { texts(rcv).contains("工会会员权益保障办法") && !texts(rcv).contains("劳动合同法要点解读") }
        tap(rcv, "工会会员权益保障办法")
        val detail = next(list, NewsDetailAct::class.java)
        waitFor("the policy") { detail.findViewById<TextView>(R.id.tvNewsTitle).text == "工会会员权益保障办法" }
    }
}
