/*
 * Reaches MyAddressActivity through the mine tab, the points centre, the mall and the detail of a
 * posted item, as user 3. Screens are started, not finished by the system here, so result() hands
 * each finished screen's result back by hand. The tests then add an address with the region
 * picker, edit one, and remove one. Each test checks both what the list shows and the stored
 * addresses rows. Choosing a row also fills the detail screen's address and its goods.addressId.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_my_address

import android.app.Activity
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.mine.exchange_address_edit.AddressEditAct
import com.evtevan.tradeunion.mvp.mine.exchange_goods_detail.GoodsDetailActivity
import com.evtevan.tradeunion.mvp.mine.integral.IntegralAct
import com.evtevan.tradeunion.mvp.mine.integral_mall.IntegralMallAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Delivery addresses: chosen for a posted mall item, added with the region picker, edited. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MyAddressActivityTest : ScreenTest() {
    /**
     * Set by addresses(); the first test hands the chosen address back to it.
     */
    private lateinit var detail: GoodsDetailActivity

    /** Mine → points centre → mall → the posted bag → its address row: the user's addresses. */
    private fun addresses(): MyAddressActivity {
        // User 3 owns one seeded address, its default, whose row id is 1.
        loggedIn("13800000003")
        val centre = MainTestSupport.fromMine(R.id.llIntegral, IntegralAct::class.java)
        click(centre, R.id.btnExchange)
        val mall = next(centre, IntegralMallAct::class.java)
        waitFor("the goods") { texts(mall.window.decorView).contains("户外运动背包") }
        // Row 1 of the mall list is the bag; tapping 去兑换 opens its detail screen.
        tap(mall.rcv().getChildAt(1), "去兑换")
        detail = next(mall, GoodsDetailActivity::class.java)
        // The detail screen loads the default address first; waiting on it keeps the address row
        // from opening too early.
        waitFor("the default address") { text(detail, R.id.tv_receiveName) == "孙三强" }
        click(detail, R.id.ll_address)
        val list = next(detail, MyAddressActivity::class.java)
        // The list is ready once the phone of the seeded address shows.
        waitFor("the addresses") { texts(list.window.decorView).contains("13800000003") }
        return list
    }

    private fun Activity.rcv() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv)
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Hands the finished screen's result back to the one that started it, as the system does. */
    private fun result(from: Activity, to: Activity) =
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)

    @Test
    fun anAddressAddedWithThePickerBecomesTheDefaultAndIsChosenForTheItem() {
        val list = addresses()
        click(list, R.id.tv_button)
        val edit = next(list, AddressEditAct::class.java)
        type(edit, R.id.et_name, "李收货")
        type(edit, R.id.et_phone, "13900001111")
        type(edit, R.id.et_address, "创业大街9号")
        click(edit, R.id.ll_ssq)
        // Gives the region picker dialog time to appear before its 确定 is tapped.
        idle(500)
        // Confirming the picker's first selection fills tv_ssq with three parts separated by
        // spaces.
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        assertEquals("黑龙江省 大庆市 萨尔图区", text(edit, R.id.tv_ssq))
        click(edit, R.id.ll_defult)
        click(edit, R.id.tv_button)
        waitFor("the save") { edit.isFinishing }
        // The list reloads only after the edit screen's result reaches it.
        result(edit, list)
        waitFor("the new address") { texts(list.window.decorView).contains("李收货") }
        val rows = storedRows("addresses").filter { it.get("userid").asInt == 3 }
        // The new address is now the only default: the seeded one no longer has defaultAddress
        // "1".
        assertEquals(listOf("李收货"), rows.filter { it.get("defaultAddress").asString == "1" }.map { it.get("receiveUser").asString })
        // Tapping a row chooses it and returns that result to the detail screen.
        tap(list.rcv().getChildAt(0), "李收货")
        result(list, detail)
        // The detail screen joins the region parts and the street without spaces.
        assertEquals("黑龙江省大庆市萨尔图区创业大街9号", text(detail, R.id.tv_address))
        assertEquals(rows.first { it.get("receiveUser").asString == "李收货" }.get("id").asInt, detail.goods.addressId)
    }

    @Test
    fun anEditedAddressIsListedAndAnEmptyFieldStopsTheSave() {
        val list = addresses()
        click(list.rcv().getChildAt(0), R.id.iv_edit)
        val edit = next(list, AddressEditAct::class.java)
        // Row 0 is the seeded address (id 1), loaded into the form.
        assertEquals("示例路8号", text(edit, R.id.et_address))
        type(edit, R.id.et_address, "")
        // An empty field disables tv_button, so the save cannot be sent.
        assertFalse(edit.findViewById<TextView>(R.id.tv_button).isEnabled)
        type(edit, R.id.et_address, "新村路2号")
        click(edit, R.id.tv_button)
        waitFor("the save") { edit.isFinishing }
        result(edit, list)
        // The list shows the region and the street joined without spaces.
        waitFor("the edited address") { texts(list.window.decorView).contains("黑龙江省大庆市萨尔图区新村路2号") }
        assertEquals("新村路2号", storedRows("addresses").first { it.get("id").asInt == 1 }.get("receiveAddress").asString)
    }

    @Test
    fun aRemovedAddressLeavesTheList() {
        val list = addresses()
        click(list.rcv().getChildAt(0), R.id.iv_edit)
        val edit = next(list, AddressEditAct::class.java)
        // tvRight asks for confirmation in a popup; 确定 removes the address and finishes the
        // screen.
        click(edit, R.id.tvRight)
        idle(500)
        tap(popup(edit), "确定")
        waitFor("the removal") { edit.isFinishing }
        result(edit, list)
        // Checks the adapter's data, since an emptied RecyclerView has no rows to read texts from.
        waitFor("the list emptied") { (list.rcv().adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.isEmpty() }
        // User 3 had one address, so after the removal the store holds none for user 3.
        assertTrue(storedRows("addresses").none { it.get("userid").asInt == 3 })
    }
}
