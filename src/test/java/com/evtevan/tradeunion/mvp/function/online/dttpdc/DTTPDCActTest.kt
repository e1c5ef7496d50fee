/*
 * Covers the quiz, vote and questionnaire screens. All three are reached through DTTPDCAct, the
 * list that each of the three grid entries opens. The detail helper logs in the verified seed
 * user, keeps the session token, checks that the list's title matches the entry, taps a row and
 * returns the detail screen of the expected type. The comment helper types and sends a comment,
 * then waits for the review toast. Tests check the page each join button opens, by the url and
 * token in its bundle, and the comment rows the server stored. The last test opens VoteAct
 * directly and compares its list with a server query.
 */
package com.evtevan.tradeunion.mvp.function.online.dttpdc

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.function.online.answer.AnswerAct
import com.evtevan.tradeunion.mvp.function.online.answer_ranking.AnswerRankingAct
import com.evtevan.tradeunion.mvp.function.online.examine.ExamineAct
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.withText
import com.evtevan.tradeunion.mvp.function.online.vote.VoteAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Quizzes, votes and questionnaires: their home grid entries, lists, details, comments and results. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DTTPDCActTest : ScreenTest() {
    /**
     * Set by detail and read by the tests to check the token in the addresses the join buttons
     * open; reading it before detail runs throws.
     */
    private lateinit var token: String

    /** The list of the grid entry as the verified seed user 3, its row tapped: the detail screen of the type. */
    private fun <T : Activity> detail(entry: String, row: String, type: Class<T>): T {
        token = loggedIn("13800000003")
        val main = com.evtevan.tradeunion.mvp.function.FunctionTestSupport.fromGrid(entry)
        val list = next(main, DTTPDCAct::class.java)
        // One list screen serves all three entries, so its title shows which entry opened it.
        assertEquals(entry, list.findViewById<TextView>(R.id.tvTitle).text)
        waitFor("the list") { withText(list.findViewById(R.id.rcv), row) != null }
        com.evtevan.tradeunion.mvp.function.FunctionTestSupport.tapRow(list.findViewById(R.id.rcv), row)
        return next(list, type)
    }

    private fun comment(act: Activity, text: String) {
        type(act, R.id.etComment1, text)
        click(act, R.id.btnSendPost1)
        // Each of these screens answers a sent comment with the same review toast, so one helper
        // serves them all.
        waitFor("the comment sent") { toast() == "评论成功！请等待审核！" }
    }

    @Test
    fun aQuizShowsMyAttemptsTakesACommentAndRanksTheBestScores() {
        val quiz = detail("在线答题", "安全生产知识竞答", AnswerAct::class.java)
        // "1/3" is the attempt counter as the quiz detail shows it for this user.
        waitFor("the quiz") { quiz.findViewById<TextView>(R.id.tvDTNum).text == "1/3" }
        comment(quiz, "题目出得好")
        assertEquals("题目出得好", storedRows("answerComments").last().get("content").asString)
        click(quiz, R.id.btnJoin)
        // Joining opens the quiz page in a web screen; the address carries the session token and
        // quiz id 1.
        assertTrue(opened(quiz).getBundleExtra("bundle")!!.getString("url")!!.endsWith("/daqingShare/answer.html?token=$token&id=1"))
        click(quiz, R.id.btnRanking)
        val ranking = next(quiz, AnswerRankingAct::class.java)
        waitFor("the ranking") { texts(ranking.window.decorView).contains("95分") }
        val shown = texts(ranking.window.decorView)
        // The ranking order is checked by where each name appears among the screen's texts, best
        // score first.
        assertTrue(shown.indexOf("赵一鸣") < shown.indexOf("孙三强") && shown.indexOf("孙三强") < shown.indexOf("周四海"))
    }

    @Test
    fun aVoteOpensItsPageAndTakesAComment() {
        // A vote uses the same detail screen as a quiz, AnswerAct, with its own button text and
        // tabs.
        val vote = detail("在线投票", "最美一线职工评选", AnswerAct::class.java)
        val join = vote.findViewById<TextView>(R.id.btnJoin)
        waitFor("the vote") { join.text == "开始投票" }
        assertEquals(listOf("投票简介", "投票评论"), texts(vote.findViewById(R.id.tab)))
        comment(vote, "投给采油班长")
        val stored = storedRows("voteComments").last()
        assertEquals("投给采油班长", stored.get("content").asString)
        // voteSheetId ties the stored comment to vote 1.
        assertEquals(1, stored.get("voteSheetId").asInt)
        join.performClick()
        val page = opened(vote).getBundleExtra("bundle")!!
        assertEquals("投票", page.getString("title"))
        assertTrue(page.getString("url")!!.endsWith("token=$token&id=1"))
    }

    @Test
    fun aQuestionnaireITookPartInShowsCommentsAndResults() {
        val survey = detail("我说的算", "职工食堂满意度调查", ExamineAct::class.java)
        val tabs = survey.findViewById<ViewGroup>(R.id.tab)
        // Three tabs show the questionnaire has loaded; the results tab is at index 2 and the
        // comments tab at index 1.
        waitFor("the questionnaire") { tabs.childCount == 3 }
        // The user has already taken part, so the button says so and is disabled.
        assertEquals("已参与", survey.findViewById<TextView>(R.id.btnJoin).text)
        assertFalse(survey.findViewById<View>(R.id.btnJoin).isEnabled)
        tabs.getChildAt(2).performClick()
        // The results are awaited in the presenter's list, not on screen.
        waitFor("the results") { survey.presenter.resultList.isNotEmpty() }
        tabs.getChildAt(1).performClick()
        waitFor("the comments") { survey.presenter.commentList.map { it.content } == listOf("希望多些面食") }
        comment(survey, "增加早餐品种")
        assertEquals("增加早餐品种", storedRows("questionnaireComments").last().get("content").asString)
    }

    @Test
    fun aFinishedQuizCannotBeTakenAndHidesItsRanking() {
        // A quiz that has ended shows "已结束" on a disabled join button and hides its ranking.
        val quiz = detail("在线答题", "工会法知识问答", AnswerAct::class.java)
        val join = quiz.findViewById<TextView>(R.id.btnJoin)
        waitFor("the quiz") { join.text == "已结束" }
        assertFalse(join.isEnabled)
        assertEquals(View.GONE, quiz.findViewById<View>(R.id.btnRankingView).visibility)
    }

    @Test
    fun theOrphanVoteScreenOpensByItsIntentAndListsWhatItsPresenterAsksFor() {
        val token = loggedIn("13800000003")
        val vote = AppTestSupport.open(VoteAct::class.java)
        // The count comes from the server with the same token, so the expected size follows the
        // served data instead of a fixed number.
        val served = AppTestSupport.serverPost("video/app/userFansListMy", """{"pageNum":0,"pageSize":20}""", token)
            .getJSONObject("data").getJSONArray("records").length()
        // A positive count keeps the next check from passing on two empty lists.
        assertTrue(served > 0)
        waitFor("the list") { vote.adapter.data.size == served }
    }
}
