/*
 * Tests the counter-espionage reporting flow reached from the home grid. fjfd logs in and opens
 * FJFDAct, reports opens the user's report list and waits for a seeded report, and pick chooses a
 * value from a selector popup. The tests submit a report and delete it from its detail page, edit
 * a report awaiting more detail, and check that edit does nothing when the detail failed to load.
 * They also check that blank text is refused, and that the questionnaire and education entries
 * open web pages carrying the session token. Every write is checked against the server's stored
 * espionageReports rows as well as the screen.
 */
package com.evtevan.tradeunion.mvp.function.fjfd

import android.view.View
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Counter-espionage reports: the home grid's "反间防谍", then report, list, view, edit and delete. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FJFDActTest : ScreenTest() {
    /**
     * Set by fjfd from the login, then used to check the token carried in opened page URLs.
     */
    private lateinit var token: String

    /** FJFDAct, reached from the home grid as the verified seed user 3. */
    private fun fjfd(): FJFDAct {
        token = loggedIn("13800000003")
        // fromGrid swipes the home grid sideways until the entry's text shows, then taps it.
        val main = com.evtevan.tradeunion.mvp.function.FunctionTestSupport.fromGrid("反间防谍")
        return next(main, FJFDAct::class.java)
    }

    /** The caller's report list. */
    private fun reports(): FJFDReportAct {
        val home = fjfd()
        click(home, R.id.llWyjb)
        val list = next(home, FJFDReportAct::class.java)
        // A seeded report's text shows the list has loaded before any test acts on it.
        waitFor("my reports") { texts(list.findViewById(R.id.rcvReport)).contains("收到可疑的网络兼职邀请") }
        return list
    }

    private fun pick(act: FJFDSubmitAct, field: Int, choice: String) {
        click(act, field)
        // runCatching makes a popup that is not shown yet, or has no such choice yet, count as not
        // ready instead of failing the test.
        waitFor("the choices") { runCatching { withText(popup(act), choice) }.getOrNull() != null }
        tap(popup(act), choice)
    }

    @Test
    fun aReportIsSubmittedListedAndDeleted() {
        val list = reports()
        click(list, R.id.btnReport)
        val form = next(list, FJFDSubmitAct::class.java)
        // before anything is picked the two selector rows say what to pick
        assertEquals("请选择紧急程度", form.findViewById<TextView>(R.id.tvUrgent).hint.toString())
        assertEquals("请选择举报类型", form.findViewById<TextView>(R.id.tvType).hint.toString())
        pick(form, R.id.tvUrgent, "高")
        // The report types come from the server, so picking before typeList fills would find no
        // entries.
        waitFor("the types") { form.typeList.isNotEmpty() }
        pick(form, R.id.tvType, "窃密行为")
        type(form, R.id.etContent, "有人打听井位坐标")
        click(form, R.id.btnSubmit)
        waitFor("the report stored") { form.isFinishing }
        // The new report is the last stored row: urgency 高 is stored as "2" and 窃密行为 as type 1.
        val stored = storedRows("espionageReports").last()
        assertEquals("有人打听井位坐标", stored.get("content").asString)
        assertEquals("2", stored.get("urgentStatus").asString)
        assertEquals(1, stored.get("reportTypeId").asInt)
        waitFor("the new report listed") { texts(list.findViewById(R.id.rcvReport)).contains("有人打听井位坐标") }
        // The new row shows its pending status, its type and its urgency.
        assertTrue(texts(list.findViewById(R.id.rcvReport)).containsAll(listOf("待审核", "窃密行为", "高")))

        // These rows listen on fjfd_item, so the tap goes to that view inside the row that holds
        // the text.
        com.evtevan.tradeunion.mvp.function.FunctionTestSupport.tapRow(list.findViewById(R.id.rcvReport), "有人打听井位坐标", R.id.fjfd_item)
        val detail = next(list, FJFDDetailsAct::class.java)
        waitFor("the detail") { detail.findViewById<TextView>(R.id.tvContent).text == "有人打听井位坐标" }
        click(detail, R.id.tvDelete)
        waitFor("the report deleted") { detail.isFinishing }
        // The deletion removes the row from the server's store, and the list then reloads without
        // it.
        assertTrue(storedRows("espionageReports").none { it.get("content").asString == "有人打听井位坐标" })
        waitFor("the list without it") { !texts(list.findViewById(R.id.rcvReport)).contains("有人打听井位坐标") }
    }

    @Test
    fun aReportToCompleteIsEditedInPlace() {
        val list = reports()
        com.evtevan.tradeunion.mvp.function.FunctionTestSupport.tapRow(list.findViewById(R.id.rcvReport), "厂区外有人长时间拍摄储油罐", R.id.fjfd_item)
        val detail = next(list, FJFDDetailsAct::class.java)
        // Report 1 is seeded awaiting more detail, and its form opens with the type, urgency and
        // text filled in.
        waitFor("the detail") { detail.findViewById<TextView>(R.id.tvState).text == "待完善（请补充发生地点）" }
        click(detail, R.id.tvEdit)
        val form = next(detail, FJFDSubmitAct::class.java)
        waitFor("the report in the form") { form.findViewById<TextView>(R.id.etContent).text.isNotEmpty() }
        assertEquals("可疑人员", form.findViewById<TextView>(R.id.tvType).text)
        assertEquals("中", form.findViewById<TextView>(R.id.tvUrgent).text)
        type(form, R.id.etContent, "厂区东门外有人长时间拍摄储油罐")
        click(form, R.id.btnSubmit)
        waitFor("the edit stored") { form.isFinishing }
        val stored = storedRows("espionageReports").first { it.get("id").asInt == 1 }
        assertEquals("厂区东门外有人长时间拍摄储油罐", stored.get("content").asString)
        // After the edit, the report is stored with status "0" and keeps its one image.
        assertEquals("0", stored.get("status").asString)
        assertEquals(1, stored.getAsJsonArray("images").size())
    }

    @Test
    fun editOpensNothingWhileNoReportHasArrived() {
        val list = reports()
        // the listed report is gone from the server by the time it is opened
        storedRows("espionageReports").removeIf { it.get("id").asInt == 1 }
        com.evtevan.tradeunion.mvp.function.FunctionTestSupport.tapRow(list.findViewById(R.id.rcvReport), "厂区外有人长时间拍摄储油罐", R.id.fjfd_item)
        val detail = next(list, FJFDDetailsAct::class.java)
        waitFor("the answer") { toast() == "举报不存在" }
        click(detail, R.id.tvEdit)
        // With no report loaded, tapping edit starts no activity.
        assertEquals(null, org.robolectric.Shadows.shadowOf(detail).nextStartedActivity)
    }

    @Test
    fun anEmptyReportTextIsRefused() {
        val list = reports()
        click(list, R.id.btnReport)
        val form = next(list, FJFDSubmitAct::class.java)
        pick(form, R.id.tvUrgent, "低")
        waitFor("the types") { form.typeList.isNotEmpty() }
        pick(form, R.id.tvType, "网络策反")
        type(form, R.id.etContent, "   ")
        click(form, R.id.btnSubmit)
        assertEquals("请选输入具体内容", toast())
        // The store still holds its 3 seeded rows, so nothing was sent.
        assertEquals(3, storedRows("espionageReports").size)
    }

    @Test
    fun theEducationArticlesAndTheQuestionnaireOpenAsPages() {
        val home = fjfd()
        click(home, R.id.llWjcs)
        // The questionnaire opens through a bundle whose url ends with the page path and the login
        // token.
        assertTrue(MainTestSupport.opened(home).getBundleExtra("bundle")!!.getString("url")!!
            .endsWith("/daqingShare/questionnaireTest.html?token=$token"))
        click(home, R.id.llXqjy)
        val education = next(home, com.evtevan.tradeunion.mvp.function.education.EducationAct::class.java)
        waitFor("the published articles") { texts(education.findViewById(R.id.rcvFJFD)).contains("警惕网络交友陷阱") }
        // An unpublished article stays out of the list.
        assertTrue(!texts(education.findViewById(R.id.rcvFJFD)).contains("（未发布）保密守则"))
        com.evtevan.tradeunion.mvp.function.FunctionTestSupport.tapRow(education.findViewById(R.id.rcvFJFD), "反间谍法知识问答")
        // The article's page URL carries the token and the article's id, 1.
        assertTrue(MainTestSupport.opened(education).getBundleExtra("bundle")!!.getString("url")!!
            .endsWith("/daqingShare/educationAppInfo.html?token=$token&id=1"))
    }
}
