package com.evtevan.tradeunion.mvp.function.hyfl.hyfl_home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.mvp.function.hyfl.card.MemberCardAct
import com.evtevan.tradeunion.mvp.function.hyfl.carddetail.CardDetailAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.withText
import com.evtevan.tradeunion.utils.app.MyConstant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Member welfare (E6) and member cards (E7): the home grid's "会员福利", merchants by type, their offers, the cards. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HYFLHomeActTest {
    @Before fun setUp() {
        AppTestSupport.startServer()
        MyConstant.myInfo = MyInfo()
    }

    @After fun tearDown() {
        AppTestSupport.closeAll()
        MainTestSupport.closeAll()
        AppTestSupport.stopServer()
    }

    private fun fromGrid(phone: String): MainAct {
        loggedIn(phone)
        val main = com.evtevan.tradeunion.mvp.function.FunctionTestSupport.fromGrid("会员福利")
        return main
    }

    private fun welfare(): HYFLHomeAct {
        val home = next(fromGrid("13800000003"), HYFLHomeAct::class.java)
        waitFor("the merchants and types") {
            texts(home.findViewById(R.id.rcv)).contains("家常菜馆") && home.findViewById<ViewGroup>(R.id.tabHYFL).childCount == 3
        }
        return home
    }

    @Test
    fun theMemberCardsShowTheConsultPhoneAndADetail() {
        val home = welfare()
        click(home, R.id.iv_hyk)
        val cards = next(home, MemberCardAct::class.java)
        waitFor("the cards and phone") { withText(cards.window.decorView, "健身联名卡") != null && cards.presenter.telephon.isNotEmpty() }
        click(cards, R.id.ivTelephone)
        assertTrue(texts(popup(cards)).containsAll(listOf("需要拨打会员卡咨询电话吗", "0459-0000002")))
        com.evtevan.tradeunion.mvp.function.FunctionTestSupport.tapRow(cards.findViewById(R.id.rcv), "职工普惠卡", R.id.llAll)
        val card = next(cards, CardDetailAct::class.java)
        waitFor("the card") { card.findViewById<TextView>(R.id.tvName).text == "职工普惠卡" }
    }

    @Test
    fun anUnverifiedUserIsAskedToVerifyFirst() {
        val main = fromGrid("13800000002")
        assertTrue(texts(popup(main)).contains("会员福利需要实名认证"))
    }
}
