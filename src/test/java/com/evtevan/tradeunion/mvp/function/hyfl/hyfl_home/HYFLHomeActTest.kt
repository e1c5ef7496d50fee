/*
 * Drives the member-welfare screens through Robolectric: each test logs in a seed user by phone,
 * taps the home grid's "会员福利" entry and follows each launched activity with next, waiting on
 * loaded views before it asserts. The welfare helper is the shared way in for the verified user.
 * It returns only once both the merchant list and the type tabs have arrived, so later steps never
 * tap an empty list. The unverified case stops at the home screen, where a popup asks for
 * verification instead.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.hyfl_home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.function.hyfl.business.BusinessAct
import com.evtevan.tradeunion.mvp.function.hyfl.card.MemberCardAct
import com.evtevan.tradeunion.mvp.function.hyfl.carddetail.CardDetailAct
import com.evtevan.tradeunion.mvp.function.hyfl.welfare.WelfareAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Member welfare and member cards: the home grid's "会员福利", merchants by type, their offers, the cards. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HYFLHomeActTest : ScreenTest() {
    /**
     * Logs in as the user with the given phone before the grid entry is tapped, so what the entry
     * leads to depends on that user's verification state.
     */
    private fun fromGrid(phone: String): MainAct {
        loggedIn(phone)
        val main = com.evtevan.tradeunion.mvp.function.FunctionTestSupport.fromGrid("会员福利")
        return main
    }

    private fun welfare(): HYFLHomeAct {
        val home = next(fromGrid("13800000003"), HYFLHomeAct::class.java)
        // Both the merchant row and three type tabs are awaited, so a later tap never lands on a
        // list or tab row that is still empty.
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
        // The presenter's phone is awaited as well as the card row, because the popup checked next
        // must already carry the number.
        waitFor("the cards and phone") { withText(cards.window.decorView, "健身联名卡") != null && cards.presenter.telephon.isNotEmpty() }
        click(cards, R.id.ivTelephone)
        assertTrue(texts(popup(cards)).containsAll(listOf("需要拨打会员卡咨询电话吗", "0459-0000002")))
        // The row is tapped on its llAll view, the view the card list listens on.
        com.evtevan.tradeunion.mvp.function.FunctionTestSupport.tapRow(cards.findViewById(R.id.rcv), "职工普惠卡", R.id.llAll)
        val card = next(cards, CardDetailAct::class.java)
        waitFor("the card") { card.findViewById<TextView>(R.id.tvName).text == "职工普惠卡" }
    }

    @Test
    fun aMerchantShowsItsOffersAndOneOpens() {
        val home = welfare()
        tap(home.findViewById(R.id.rcv), "油田职工餐厅")
        val store = next(home, BusinessAct::class.java)
        waitFor("the merchant") { store.findViewById<TextView>(R.id.tvName).text == "油田职工餐厅" }
        // The second tab, index 1, switches the merchant screen from its details to its offers
        // list.
        store.findViewById<ViewGroup>(R.id.tab).getChildAt(1).performClick()
        val offers = store.findViewById<View>(R.id.rcv)
        waitFor("the offers") { texts(offers).contains("会员就餐九折") }
        // The adapter must hold exactly these two offers in this order, so an extra or reordered
        // offer fails here, not only a missing one.
        assertEquals(listOf("会员就餐九折", "周末家庭套餐"), store.adapter.data.map { it.name })
        tap(offers, "会员就餐九折")
        val offer = next(store, WelfareAct::class.java)
        waitFor("the offer") { offer.findViewById<TextView>(R.id.tvTitleWelfare).text == "会员就餐九折" }
        // The date field shows the stored time string unchanged, down to the seconds.
        assertEquals("2025-06-01 09:00:00", offer.findViewById<TextView>(R.id.tvDate).text.toString())
    }

    @Test
    fun anUnverifiedUserIsAskedToVerifyFirst() {
        // A seed user who is not verified gets a popup on the home screen instead of reaching the
        // welfare screen.
        val main = fromGrid("13800000002")
        assertTrue(texts(popup(main)).contains("会员福利需要实名认证"))
    }
}
