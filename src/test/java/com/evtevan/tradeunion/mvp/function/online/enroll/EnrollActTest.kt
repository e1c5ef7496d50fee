/*
 * Tests online enrolment from the home grid's "在线报名": the activity list, an activity's detail with
 * its join button, its comments and enrollee list, the finished tab, and the verification prompt
 * for an unverified user. The fromGrid helper keeps the login token. The test uses that token both
 * to check the addresses the app opens and to query the server directly through serverPost. The
 * first test cancels the seed enrolment in the app, enrols again through the server as the form
 * page would, and returns to the detail to see it reloaded.
 */
package com.evtevan.tradeunion.mvp.function.online.enroll

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.function.online.enroll_detail.EnrollDetailAct
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.withText
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Online enrolment: the home grid's "在线报名", the activity list, its detail, comments and the enrolment. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EnrollActTest : ScreenTest() {
    /**
     * Set by fromGrid; enrolled and the address checks read it afterwards.
     */
    private lateinit var token: String

    /** Home as the seed user, its grid loaded, then the grid entry tapped. */
    private fun fromGrid(phone: String, entry: String): MainAct {
        token = loggedIn(phone)
        val main = com.evtevan.tradeunion.mvp.function.FunctionTestSupport.fromGrid(entry)
        return main
    }

    /** Taps the row's llItem, where the list listens. */
    private fun open(list: EnrollAct, title: String) = com.evtevan.tradeunion.mvp.function.FunctionTestSupport.tapRow(list.findViewById(R.id.rcv), title)

    /**
     * Asks the server whether the logged-in user is enrolled in the activity, apart from what the
     * screen shows.
     */
    private fun enrolled(activityId: Int) = serverPost("system/app/onlineActivity/onlineActivityById",
        """{"activityId":$activityId}""", token).getJSONObject("data").getBoolean("ifEnroll")

    @Test
    fun aMemberCancelsAnEnrolmentAndIsSentToTheFormToEnrolAgain() {
        val list = next(fromGrid("13800000003", "在线报名"), EnrollAct::class.java)
        waitFor("the activities") { withText(list.findViewById(R.id.rcv), "职工健步走比赛报名") != null }
        open(list, "职工健步走比赛报名")
        val detail = next(list, EnrollDetailAct::class.java)
        val join = detail.findViewById<TextView>(R.id.btnJoin)
        // The seed user starts out enrolled, so the button first offers to cancel.
        waitFor("the detail") { join.text == "取消报名" }
        // Two enrollees are shown before the cancel, and the same count is expected again after
        // enrolling anew.
        assertEquals("2 人报名", detail.findViewById<TextView>(R.id.tvNum).text)
        join.performClick()
        // Cancelling asks for confirmation in a popup first.
        tap(popup(detail), "确定")
        waitFor("the cancel") { join.text == "我要报名" }
        // The server confirms the cancel, not only the button text.
        assertTrue(!enrolled(1))
        // Once the user is not enrolled, the button opens the sign-up form page instead of
        // enrolling directly.
        join.performClick()
        val form = opened(detail)
        assertEquals(HtmlPageAct1::class.java.name, form.component!!.className)
        // The form address carries the session token and activity id 1.
        assertTrue(form.getBundleExtra("bundle")!!.getString("url")!!.endsWith("/daqingShare/signUp.html?token=$token&id=1"))
        // the form page enrols, and the detail shows it when the user comes back
        serverPost("system/app/onlineActivity/onlineActivityEnroll", """{"activityId":1}""", token)
        AppTestSupport.backTo(detail)
        waitFor("the enrolment shown") { join.text == "取消报名" && detail.findViewById<TextView>(R.id.tvNum).text == "2 人报名" }
    }

    @Test
    fun aCommentIsStoredForReviewAndTheEnrolleesAreListed() {
        val list = next(fromGrid("13800000003", "在线报名"), EnrollAct::class.java)
        waitFor("the activities") { withText(list.findViewById(R.id.rcv), "职工健步走比赛报名") != null }
        open(list, "职工健步走比赛报名")
        val detail = next(list, EnrollDetailAct::class.java)
        waitFor("the detail") { detail.findViewById<TextView>(R.id.btnJoin).text == "取消报名" }
        val tabs = detail.findViewById<ViewGroup>(R.id.tab)
        tap(tabs, "活动评论")
        // the list the tab fills (the flat layout hides it with the intro)
        waitFor("the comments") { detail.commentAdapter.data.map { it.content } == listOf("已报名，期待比赛！") }
        // an empty comment is refused on the phone
        detail.findViewById<View>(R.id.btnSendPost1).performClick()
        assertEquals("请填写评论内容！", toast())
        // The text is set straight on the field before sending.
        detail.findViewById<TextView>(R.id.etComment1).text = "我也报名了"
        detail.findViewById<View>(R.id.btnSendPost1).performClick()
        waitFor("the answer") { toast() == "评论成功！请等待审核！" }
        val comments = serverPost("system/app/onlineActivity/onlineActivityCommentList",
            """{"activityId":1,"pageNum":1,"pageSize":20}""", token).getJSONObject("data").getJSONArray("records")
        // The newest comment comes first in the server's page, at index 0.
        assertEquals("我也报名了", comments.getJSONObject(0).getString("content"))
        tap(tabs, "报名名单")
        // containsAll accepts extra enrollees, so only these two must be present.
        waitFor("the enrollees") { detail.statisticAdapter.data.map { it.realName }.containsAll(listOf("赵一鸣", "孙三强")) }
    }

    @Test
    fun aFinishedActivityCannotBeJoined() {
        val list = next(fromGrid("13800000003", "在线报名"), EnrollAct::class.java)
        waitFor("the activities") { withText(list.findViewById(R.id.rcv), "职工健步走比赛报名") != null }
        tap(list.findViewById(R.id.tab), "精彩回顾")
        // The wait ends once the text "精彩回顾" appears inside the list.
        waitFor("the finished ones") { withText(list.findViewById(R.id.rcv), "精彩回顾") != null }
        // The ongoing activity must not be among the finished ones.
        assertTrue(withText(list.findViewById(R.id.rcv), "职工健步走比赛报名") == null)
    }

    @Test
    fun anUnverifiedUserIsAskedToVerifyFirst() {
        val main = fromGrid("13800000002", "在线报名")
        val prompt = popup(main)
        assertTrue(texts(prompt).contains("在线报名需要实名认证"))
        // Choosing to verify opens CheckNameAct from the home screen.
        tap(prompt, "立即认证")
        assertEquals(CheckNameAct::class.java.name, opened(main).component!!.className)
    }
}
