/*
 * Covers real-name verification, the unit and job-type picker, and department-change requests. It
 * runs against the test server and reads back the server's records after each step. Each test sets
 * up the server and a blank MyInfo, signs in a seeded user, and reaches CheckNameAct either
 * through the mine tab or by opening it directly after loading the profile. The pickers are chains
 * of DepartmentPostAct screens walked by pick(). They hand control back by starting the form
 * again. The first test records the String events posted on EventBus to check what the screens
 * announce.
 */
package com.evtevan.tradeunion.mvp.mine.check_name

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.bean.FunctionConfig
import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.mine.my_data.MyDataAct
import com.evtevan.tradeunion.utils.app.MyConstant
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Real-name verification (CheckNameAct, DepartmentPostAct) and asking for a department change (ModifyDepartmentAct). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CheckNameActTest {
    /**
     * Filled only while the test is registered on EventBus, in the order the events are posted.
     */
    private val events = ArrayList<String>()

    /**
     * Receives every String event posted on the default EventBus, including unrelated ones; the
     * tests filter by name.
     */
    @Subscribe fun onEvent(event: String) {
        events.add(event)
    }

    @Before fun setUp() {
        AppTestSupport.startServer()
        // Replaces the shared profile, so one test's user never carries over into the next.
        MyConstant.myInfo = MyInfo()
    }

    @After fun tearDown() {
        // Only one test registers, so tearDown checks first instead of unregistering an object
        // that may never have been registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        AppTestSupport.closeAll()
        MainTestSupport.closeAll()
        AppTestSupport.stopServer()
    }

    private fun main(): MainAct {
        val main = MainTestSupport.mineTab()
        return main
    }

    private fun rows(list: Activity): List<View> {
        val rcv = list.findViewById<RecyclerView>(R.id.rcvDepartment)
        // Only children laid out in the RecyclerView are seen. Children without a
        // tvDepartmentName, which are not unit rows, are dropped.
        return (0 until rcv.childCount).map { rcv.getChildAt(it) }.filter { it.findViewById<View>(R.id.tvDepartmentName) != null }
    }

    private fun names(list: Activity) = rows(list).map { it.findViewById<TextView>(R.id.tvDepartmentName).text.toString() }
    /**
     * first() throws when no row has the name, so a wrong path fails right here.
     */
    private fun row(list: Activity, name: String) = rows(list).first { it.findViewById<TextView>(R.id.tvDepartmentName).text.toString() == name }
    private fun shown(row: View, id: Int) = row.findViewById<View>(id).visibility == View.VISIBLE

    private fun loaded(list: DepartmentPostAct): DepartmentPostAct {
        waitFor("the list") { names(list).isNotEmpty() }
        return list
    }

    /** Taps 下级 on each name of the path but the last, 选择 on the last; the picker goes back to the form. */
    private fun pick(form: Activity, entry: Int, vararg path: String) {
        click(form, entry)
        var list = loaded(next(form, DepartmentPostAct::class.java))
        // Each level down opens a new DepartmentPostAct, so list moves to the newest screen before
        // the next name is looked up.
        for (name in path.dropLast(1)) {
            click(row(list, name), R.id.llNext)
            list = loaded(next(list, DepartmentPostAct::class.java))
        }
        click(row(list, path.last()), R.id.tvSelect)
        // The picker returns by starting the form's class again rather than only finishing.
        assertEquals(form.javaClass.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    /** The user's profile as the app keeps it (what MainAct loads at a start). */
    private fun profile(token: String) {
        // Reads the profile the server holds for the token and parses it with the app's own gson.
        // MyConstant.myInfo then looks as it does after a MainAct start.
        MyConstant.myInfo = OpickLoader.gson.fromJson(serverPost("system/app/userInfo", token = token)
            .getJSONObject("data").toString(), MyInfo::class.java)
    }

    private fun text(act: Activity, id: Int) = act.findViewById<TextView>(id).text.toString()

    /**
     * Reads the SMS code for 13800000002 only, so it fits the tests that sign in as that user.
     */
    private fun fill(check: CheckNameAct, name: String, staffNo: String) {
        type(check, R.id.etName, name)
        type(check, R.id.etJobNumber, staffNo)
        click(check, R.id.tvGetCode)
        // The server records the code when tvGetCode sends it; the wait covers the request's round
        // trip.
        waitFor("the SMS") { StubServer.lastSmsCode("13800000002", "2") != null }
        type(check, R.id.etCode, StubServer.lastSmsCode("13800000002", "2")!!)
        click(check, R.id.btnSubmit)
    }

    @Test
    fun anUnverifiedUserPicksUnitAndJobTypeAndIsVerified() {
        val token = loggedIn("13800000002")
        val main = main()
        click(main, R.id.llCheckName)
        val check = next(main, CheckNameAct::class.java)
        // The form shows the bound phone masked: the first 3 digits and the last 4, with 4 stars
        // between.
        assertEquals("138****0002", text(check, R.id.tvTel))
        // Registers after the form opens, so only the events from the picks and the submit are
        // collected.
        EventBus.getDefault().register(this)

        // the unit tree: the top level, searched, then a level down
        click(check, R.id.llDepartment)
        val units = loaded(next(check, DepartmentPostAct::class.java))
        assertEquals(listOf("采油一厂", "采油二厂"), names(units))
        // A unit with sublevels shows only llNext (下级) and no tvSelect, so it can be opened but
        // not chosen.
        assertEquals(listOf(true, false), listOf(shown(row(units, "采油一厂"), R.id.llNext), shown(row(units, "采油一厂"), R.id.tvSelect)))
        // Typing 二 keeps only the names containing it; ivClean clears the query and brings the
        // full level back.
        type(units, R.id.etSearch, "二")
        idle(100)
        assertEquals(listOf("采油二厂"), names(units))
        click(units, R.id.ivClean)
        idle(100)
        assertEquals(listOf("采油一厂", "采油二厂"), names(units))
        click(row(units, "采油一厂"), R.id.llNext)
        val areas = loaded(next(units, DepartmentPostAct::class.java))
        assertEquals(listOf("第一作业区", "第二作业区"), names(areas))
        click(row(areas, "第二作业区"), R.id.tvSelect)
        assertEquals(CheckNameAct::class.java.name, shadowOf(areas).nextStartedActivity.component!!.className)
        // Once a unit is chosen, the placeholder hides and the chosen name shows in its place.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(check.findViewById<View>(R.id.tvDepartmentSelect).visibility,
            check.findViewById<View>(R.id.tvDepartment).visibility))
        assertEquals("第二作业区", text(check, R.id.tvDepartment))

        pick(check, R.id.llPost, "技术员")
        assertEquals("技术员", text(check, R.id.tvPost))

        fill(check, "钱二丫", "DQ0002")
        waitFor("the verification") { toast() == "认证成功" }
        // After success the name field, the code row and the submit button are hidden, and
        // read-only texts show the saved values.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(R.id.etName, R.id.btnSubmit, R.id.llCode)
            .map { check.findViewById<View>(it).visibility })
        assertEquals(listOf("钱二丫", "DQ0002", "第二作业区", "技术员"),
            listOf(R.id.tvName, R.id.tvJobNumber, R.id.tvDepartment, R.id.tvPost).map { text(check, it) })
        assertEquals(View.VISIBLE, check.findViewById<View>(R.id.llModifyDepartment).visibility)
        assertEquals("yishiming", MyConstant.myInfo.realStatus)
        // Two departmentPost events, one for each pick, come before the single checkName event.
        assertEquals(listOf("departmentPost", "departmentPost", "checkName"), events.filter { it == "departmentPost" || it == "checkName" })
        val me = serverPost("system/app/userInfo", token = token).getJSONObject("data")
        // The server stores the chosen area as deptName and its parent 采油一厂 as secondDeptName.
        assertEquals(listOf("yishiming", "钱二丫", "DQ0002", "第二作业区", "采油一厂", "技术员"),
            listOf("realStatus", "realName", "jobNumber", "deptName", "secondDeptName", "postName").map { me.getString(it) })
    }

    @Test
    fun theFormAsksForEachFieldInTurnAndTheServerRefusesUnknownOrMismatchedStaff() {
        profile(loggedIn("13800000002"))
        // The screen is opened directly here, so the function config MainAct would load is fetched
        // and set by hand.
        MyConstant.functionConfig = OpickLoader.gson.fromJson(serverPost("system/anonymous/functionAccessConfig")
            .getJSONObject("data").toString(), FunctionConfig::class.java)
        val check = AppTestSupport.open(CheckNameAct::class.java)
        // Submitting an empty form names the first missing field. Each fix then moves the toast on
        // to the next field, in the order name, staff number, unit, job type, code.
        click(check, R.id.btnSubmit)
        assertEquals("请输入姓名", toast())
        type(check, R.id.etName, "钱二丫")
        click(check, R.id.btnSubmit)
        assertEquals("请输入工号", toast())
        type(check, R.id.etJobNumber, "DQ0002")
        click(check, R.id.btnSubmit)
        assertEquals("请选择单位", toast())
        pick(check, R.id.llDepartment, "采油二厂", "综合办公室")
        click(check, R.id.btnSubmit)
        assertEquals("请选择工种", toast())
        pick(check, R.id.llPost, "采油工")
        click(check, R.id.btnSubmit)
        assertEquals("请输入验证码", toast())

        // DQ0001 belongs to another name, so the server refuses the pairing.
        fill(check, "钱二丫", "DQ0001")
        waitFor("the refusal") { toast() == "姓名与工号不符" }
        // an unknown staff number (code "601"): the call popup to the service line
        type(check, R.id.etJobNumber, "DQ0099")
        click(check, R.id.btnSubmit)
        // the loading popup of the request may still be up: wait for the call popup over it
        waitFor("the call popup") { runCatching { popup(check).findViewById<TextView>(R.id.tvTitle) }.getOrNull() != null }
        assertEquals("当前员工编号不存在，请联系客服", popup(check).findViewById<TextView>(R.id.tvTitle).text.toString())
        // After a refusal the form stays open and the user stays unverified.
        assertEquals(View.VISIBLE, check.findViewById<View>(R.id.btnSubmit).visibility)
        assertEquals("weishiming", MyConstant.myInfo.realStatus)
    }

    @Test
    fun aQueryTypedWhileTheUnitsLoadFiltersThem() {
        profile(loggedIn("13800000002"))
        val check = AppTestSupport.open(CheckNameAct::class.java)
        click(check, R.id.llDepartment)
        // the stand-in answers under its store's lock: held, the units arrive only after the query is typed
        val store = StubServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(null)!!
        // Holding the lock delays the units until 二 is typed. The query must then still filter the
        // list that arrives after it.
        val units = synchronized(store) { next(check, DepartmentPostAct::class.java).also { type(it, R.id.etSearch, "二") } }
        assertEquals(listOf("采油二厂"), names(loaded(units)))
    }

    @Test
    fun aVerifiedUserAsksToMoveToAnotherUnitOnceAtATime() {
        // User 1 is already verified, so the form shows read-only values and offers
        // llModifyDepartment.
        val token = loggedIn("13800000001")
        val main = main()
        click(main, R.id.llMyDate)
        val data = next(main, MyDataAct::class.java)
        click(data, R.id.llCheckName)
        val check = next(data, CheckNameAct::class.java)
        assertEquals(listOf("赵一鸣", "第一作业区", "采油工"), listOf(R.id.tvName, R.id.tvDepartment, R.id.tvPost).map { text(check, it) })
        click(check, R.id.llModifyDepartment)
        val modify = next(check, ModifyDepartmentAct::class.java)
        // The unit label shows the parent and the area joined by "/".
        waitFor("the unit") { text(modify, R.id.tvDepartment) == "所在单位：采油一厂/第一作业区" }
        val records = modify.findViewById<RecyclerView>(R.id.rcvRecord)
        // Gives the name and status texts of the i-th laid-out record row.
        fun record(i: Int) = listOf(R.id.tvDepartmentName, R.id.tvStatus).map { records.getChildAt(i).findViewById<TextView>(it).text.toString() }
        waitFor("the past request") { records.getChildAt(0)?.findViewById<View>(R.id.tvStatus) != null }
        // The seeded past request was rejected, so a new one is allowed.
        assertEquals(listOf("采油二厂/综合办公室", "已驳回(请附调动通知)"), record(0))

        // Unlike CheckNameAct, the request goes off as soon as the pick returns to
        // ModifyDepartmentAct.
        pick(modify, R.id.btnApply, "采油二厂", "综合办公室")
        waitFor("the request sent") { toast() == "提交成功！" }
        // The new request is listed first with status 待审核, above the rejected one.
        waitFor("the request listed") { records.childCount == 2 && record(0)[1] == "待审核" }
        val log = serverPost("system/app/userDeptChangeApplyLog", token = token).getJSONArray("data")
        // The server logs the new request with status "0". Its afterDeptNameList ends in the
        // chosen area after the "/".
        assertEquals(listOf("0", "综合办公室"), listOf(log.getJSONObject(0).getString("status"),
            log.getJSONObject(0).getString("afterDeptNameList").substringAfter("/")))

        // one request waits: no second one
        click(modify, R.id.btnApply)
        assertEquals("当前账号存在待审核的申请记录，不可重复申请", toast())
        assertNull(shadowOf(modify).nextStartedActivity)
    }

    @Test
    fun aManagerIsNotOfferedADepartmentChange() {
        // User 3 is a manager: the form shows the post 管理人员 and hides the department-change entry.
        profile(loggedIn("13800000003"))
        val check = AppTestSupport.open(CheckNameAct::class.java)
        assertEquals("孙三强", text(check, R.id.tvName))
        assertEquals(View.GONE, check.findViewById<View>(R.id.llModifyDepartment).visibility)
        assertEquals("管理人员", text(check, R.id.tvPost))
    }
}
