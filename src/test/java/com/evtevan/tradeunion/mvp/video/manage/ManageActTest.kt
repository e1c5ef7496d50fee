/*
 * Covers the managers' centre, reached from the MINE tab's manage row; centre opens it after
 * logging the given phone in and keeps the token for direct server calls. The tests follow each
 * job end to end: passing a waiting video, handling a report by take-down, a direct take-down with
 * its reason, a rejected video's reason, the season tabs of the managed list and the publish
 * statistics. After the screen actions, most tests query the stub server through video, serverPost
 * or storedRows to confirm the change reached the data. The last test checks the rights rules:
 * which rows show and which requests the server refuses.
 */
package com.evtevan.tradeunion.mvp.video.manage

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.video.VideoMoreSupport.tab
import com.evtevan.tradeunion.mvp.video.manage_apply.ManageApplyAct
import com.evtevan.tradeunion.mvp.video.manage_list.ManageListAct
import com.evtevan.tradeunion.mvp.video.report_detail.ReportDetailAct
import com.evtevan.tradeunion.mvp.video.report_notice.ReportNoticeAct
import com.evtevan.tradeunion.mvp.video.tatistic.StatisticAct
import com.evtevan.tradeunion.utils.app.MyConstant
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** The managers' centre (MINE → 管理: ManageAct → review, manage, reports, statistics). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ManageActTest : ScreenTest() {
    /**
     * Set by centre and used for server calls made as the logged-in user; empty until centre runs.
     */
    private var token = ""

    /** The manager's centre as MINE's row opens it (the row shows for any of the three rights). */
    private fun centre(phone: String): ManageAct {
        token = loggedIn(phone)
        val main = MainTestSupport.start().get()
        waitFor("the profile") { MyConstant.myInfo.phonenumber == phone }
        click(main, R.id.ll_mine)
        // The row lookup below needs the fragment's view, so the wait is on that view existing.
        waitFor("the mine tab") { main.supportFragmentManager.findFragmentByTag(MainAct.MINE)?.view != null }
        val mine = main.supportFragmentManager.findFragmentByTag(MainAct.MINE)!!.requireView()
        // Per the doc above, the row shows only for a user holding a right, so its visibility is
        // waited for before the click.
        waitFor("the manage row") { mine.findViewById<View>(R.id.llManage).visibility == View.VISIBLE }
        click(mine, R.id.llManage)
        return next(main, ManageAct::class.java)
    }

    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Fetches one video by id through the anonymous list and returns its first record, or null
     * when no record comes back, which is what the tests expect after a take-down.
     */
    private fun video(id: Int): JSONObject? = serverPost("video/anonymous/videoList", """{"videoId":$id}""")
        .getJSONObject("data").getJSONArray("records").let { if (it.length() == 0) null else it.getJSONObject(0) }
    private fun cover(list: RecyclerView, position: Int) {
        // the player's loading line pulses without end: frames run only as the test's idling moves the clock
        ShadowChoreographer.setPaused(true)
        // Clicks the cover image of a row already bound at that position; the !! fails the test if
        // the row is not laid out.
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ivImg).performClick()
    }

    /**
     * Measures and lays the list out again at its current size by hand: with frames paused, the
     * rows of a newly picked tab get no layout pass to bind them.
     */
    private fun laidOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
    }

    /** Gives a reason in the reason popup and confirms it. */
    private fun reason(a: Activity, text: String) {
        // The reason popup must already be showing; tvSure confirms it with the text typed into
        // etReason.
        val ask = popup(a)
        ask.findViewById<EditText>(R.id.etReason).setText(text)
        click(ask, R.id.tvSure)
    }

    @Test
    fun aReviewerPassesAWaitingVideoOfTheUnitAndItIsPublished() {
        // User 13800000003 is the manager in every test but the last, which signs in a first-stage
        // reviewer.
        val centre = centre("13800000003")
        assertEquals("孙三强", text(centre, R.id.tvName))
        assertEquals("综合办公室授权内容管理员", text(centre, R.id.tvDepartment))
        // Both counts are read only once their views are visible: 1 waiting video and 1 open
        // report.
        waitFor("the open counts") { shown(centre, R.id.tvApplyCount) && shown(centre, R.id.tvReportCount) }
        assertEquals("1", text(centre, R.id.tvApplyCount))
        assertEquals("1", text(centre, R.id.tvReportCount))

        click(centre, R.id.rlApply)
        val review = next(centre, ManageListAct::class.java)
        // only the unit's own waiting videos (another unit's and a unit-less user's are not this reviewer's)
        waitFor("the waiting videos") { review.adapter.data.isNotEmpty() }
        assertEquals(listOf("待审核：集输站夜巡"), review.adapter.data.map { it.title })
        cover(review.findViewById(R.id.rcvVideo), 0)
        val apply = next(review, ManageApplyAct::class.java)
        // A video reached from review offers only the manage button; btnReport belongs to the path
        // that comes from a report.
        assertTrue(!shown(apply, R.id.btnReport))
        click(apply, R.id.btnManage)
        val sheet = popup(apply)
        // the unit's first stage has passed it already; this reviewer's stage is next
        waitFor("the review progress") { sheet.findViewById<TextView>(R.id.tvBaseDept).text == "已审核" }
        assertEquals("", sheet.findViewById<TextView>(R.id.tvSecondDept).text)
        assertTrue(texts(sheet).containsAll(listOf("吴一二", "待审核：集输站夜巡")))
        click(sheet, R.id.btnAdopt)
        waitFor("the pass") { apply.isFinishing }
        assertEquals("已提交", toast())
        waitFor("the list updated") { review.adapter.data.isEmpty() }
        // After the pass, video 210 shows status 1 in the anonymous list and the data centre's
        // waiting count falls from 1 to 0.
        assertEquals("1", video(210)!!.getString("status"))
        assertEquals(0, serverPost("video/app/videoDataCenter", "", token).getJSONObject("data").getInt("videoNeedExamineCount"))
    }

    @Test
    fun aReportIsHandledByTakingTheVideoDownAndTheReasonIsShownAsItsExplanation() {
        val centre = centre("13800000003")
        click(centre, R.id.rlReport)
        val reports = next(centre, ReportNoticeAct::class.java)
        waitFor("the reports") { reports.adapter.data.isNotEmpty() }
        // reports on the unit's videos only, newest first; the open one has the dot
        assertEquals(listOf("班组安全早会", "已下架：站内随拍"), reports.adapter.data.map { it.videoTitle })
        val list = reports.findViewById<RecyclerView>(R.id.rcvReport)
        // Reads the visibility of a bound report row's open-state dot.
        fun dot(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.vState).visibility
        assertEquals(View.VISIBLE, dot(0))
        assertEquals(View.GONE, dot(1))
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.llDetail).performClick()
        val detail = next(reports, ReportDetailAct::class.java)
        assertEquals("内容不实", text(detail, R.id.tvReportReason))
        assertEquals("举报详情：视频中的数据与实际不符", text(detail, R.id.tvReportDetail))
        assertEquals("石油小哥", text(detail, R.id.tvNickName))
        assertEquals(1, detail.adapter.data.size)

        // Frames are paused before the video screen opens, for the same reason as in cover: its
        // loading line pulses without end.
        ShadowChoreographer.setPaused(true)
        click(detail, R.id.llManage)
        val apply = next(detail, ManageApplyAct::class.java)
        // Reached through a report, the screen offers only btnReport, the mirror of the review
        // path.
        assertTrue(!shown(apply, R.id.btnManage))
        click(apply, R.id.btnReport)
        // The sheet from btnReport offers btnDelete, which leads to the reason popup that reason
        // fills in.
        click(popup(apply), R.id.btnDelete)
        reason(apply, "数据与实际不符")
        waitFor("the report handled") { apply.isFinishing }
        // The detail screen updates in place with the reason after 下架理由：, and the list's dot for
        // this report clears.
        waitFor("the explanation") { text(detail, R.id.tvHandleExplain) == "下架理由：数据与实际不符" }
        assertEquals("已处理", text(detail, R.id.tvManage))
        waitFor("the dot gone") { dot(0) == View.GONE }
        // Video 2 no longer comes back from the anonymous list, and the open-report count falls
        // from 1 to 0.
        assertEquals(null, video(2))
        assertEquals(0, serverPost("video/app/videoDataCenter", "", token).getJSONObject("data").getInt("videoNeedComplaintConfirmCount"))
    }

    @Test
    fun aManagerTakesAPublishedVideoDownWithAReasonAndSeesWhyAVideoWasRejected() {
        val centre = centre("13800000003")
        click(centre, R.id.rlManage)
        val manage = next(centre, ManageListAct::class.java)
        val list = manage.findViewById<RecyclerView>(R.id.rcvVideo)
        fun titles() = manage.adapter.data.map { it.title }
        // Two titles and a bound second row are both needed, since cover clicks a view in row 1.
        waitFor("the unit's published videos") { titles().size == 2 && list.findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf("班组安全早会", "思政微课：劳模精神"), titles())
        cover(list, 1)
        val apply = next(manage, ManageApplyAct::class.java)
        click(apply, R.id.btnManage)
        val sheet = popup(apply)
        // For a published video the sheet hides both the pass and the reject button, which leaves
        // btnDelete.
        assertTrue(!sheet.findViewById<View>(R.id.btnAdopt).isShown && !sheet.findViewById<View>(R.id.btnReject).isShown)
        click(sheet, R.id.btnDelete)
        // Confirming with no reason is refused with a toast, and the screen stays open; reason
        // then supplies the text.
        click(popup(apply), R.id.tvSure)
        assertEquals("a take-down needs its reason", "请填写理由", toast())
        reason(apply, "内容与主题不符")
        waitFor("the take-down") { apply.isFinishing }
        assertEquals("已下架", toast())
        waitFor("the row gone") { titles() == listOf("班组安全早会") }
        assertEquals(null, video(4))
        // Apart from dropping out of the anonymous list, the stored row with id 4 keeps the reason
        // in removeReason.
        assertEquals("内容与主题不符", AppTestSupport.storedRows("videos").first { it.get("id").asInt == 4 }.get("removeReason").asString)

        // the frames stay paused (the list's loading line pulses without end): its rows are laid out by hand
        tab(manage.findViewById(R.id.tab), 1)
        waitFor("the rejected videos") { titles() == listOf("已驳回：计量间一角") && laidOut(list).findViewHolderForAdapterPosition(0) != null }
        cover(list, 0)
        val rejected = next(manage, ManageApplyAct::class.java)
        click(rejected, R.id.btnManage)
        val why = popup(rejected)
        // A rejected video's sheet shows the reason after 驳回理由： and hides llBottom, so there is no
        // action to take.
        assertEquals("驳回理由：画面模糊，请重新拍摄", why.findViewById<TextView>(R.id.tvRejectReason).text.toString())
        assertTrue(!why.findViewById<View>(R.id.llBottom).isShown)
    }

    @Test
    fun eachSeasonTabOfTheManagedVideosListsThatSeasonsVideos() {
        val centre = centre("13800000003")
        click(centre, R.id.rlManage)
        val manage = next(centre, ManageListAct::class.java)
        waitFor("the unit's published videos") { manage.adapter.data.isNotEmpty() }
        // Index 1 of tabSeason holds the fourth season and index 3 the second season, which has no
        // videos.
        tab(manage.findViewById(R.id.tabSeason), 1)
        waitFor("the fourth season's") { manage.adapter.data.map { it.title } == listOf("往届作品：钻井队的春节") }
        tab(manage.findViewById(R.id.tabSeason), 3)
        waitFor("nothing in the second season") { texts(manage.findViewById(R.id.rcvVideo)) == listOf("暂无数据") }
    }

    @Test
    fun theStatisticsListWhoHasAndHasNotPublishedInTheSeasonPicked() {
        val centre = centre("13800000003")
        click(centre, R.id.rlTatistic)
        val stats = next(centre, StatisticAct::class.java)
        val list = stats.findViewById<RecyclerView>(R.id.rcvStatistic)
        // The default tab counts non-publishers: 2 of the unit's three people, since 孙三强 has
        // published.
        waitFor("this season's non-publishers") { text(stats, R.id.tvCount) == "2" }
        // Each person gives three texts: name, department path and state.
        assertEquals(listOf("吴一二", "采油二厂/综合办公室", "未发布", "郑一三", "采油二厂/综合办公室", "未发布"), texts(list))
        // Index 1 of tabPublish switches to publishers, and tvPublish is relabelled to match.
        tab(stats.findViewById(R.id.tabPublish), 1)
        waitFor("this season's publishers") { texts(list) == listOf("孙三强", "采油二厂/综合办公室", "已发布") }
        assertEquals("已发布人数：", text(stats, R.id.tvPublish))
        assertEquals("1", text(stats, R.id.tvCount))
        click(stats, R.id.llSeason)
        waitFor("the seasons") { MainTestSupport.withText(popup(stats), "第三季") != null }
        tap(popup(stats), "第三季")
        // Nobody is counted in 第三季, and tvSeason takes the picked label.
        waitFor("nobody in season 3") { text(stats, R.id.tvCount) == "0" }
        assertEquals("第三季", text(stats, R.id.tvSeason))
    }

    // ---- rules the managers' jobs rest on

    @Test
    fun eachRightShowsItsOwnRowAStagePassesAVideoOnceAndOthersAreRefused() {
        // 郑一三 reviews at the first stage only, and has passed the unit's waiting video already
        val centre = centre("13800000203")
        // Rows follow rights one by one: this reviewer sees the review and statistics rows but not
        // reports or manage.
        assertTrue(shown(centre, R.id.rlApply) && shown(centre, R.id.rlTatistic))
        assertTrue(!shown(centre, R.id.rlReport) && !shown(centre, R.id.rlManage))
        click(centre, R.id.rlApply)
        val review = next(centre, ManageListAct::class.java)
        // With that video already past this reviewer's stage, the review list holds only the 暂无数据
        // row.
        waitFor("the empty list") { texts(review.findViewById(R.id.rcvVideo)) == listOf("暂无数据") }

        // without the rights the server refuses, and nobody reviews another unit's video
        fun answer(path: String, body: String, who: String) = serverPost(path, body, who).getString("code")
        // token is still the reviewer's, set by centre, so both list requests are refused for lack
        // of the right.
        assertEquals("403", answer("video/app/videoAccusationList", "{}", token))
        assertEquals("403", answer("video/app/userVideoManageList", "{}", token))
        // other is the manager's token, used for one pass request and one reject request with an
        // empty remark.
        val other = loggedIn("13800000003")
        assertEquals("500", answer("video/app/examine", """{"id":209,"status":"1"}""", other))
        assertEquals("500", answer("video/app/examine", """{"id":210,"status":"2","remark":""}""", other))
        // A missing record counts as "0" through the ?: fallback, so the check fails only if 210
        // changed status.
        assertEquals("0", video(210)?.getString("status") ?: "0")
    }
}
