/*
 * Opens FeedbackAct directly as user 2 and covers both outcomes of its submit button in one test.
 * A blank message only raises a toast and leaves the screen open. A typed message closes the
 * screen and is stored as exactly one feedback row carrying the sender's id.
 */
package com.evtevan.tradeunion.mvp.mine.feedback

import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Feedback: the MINE tab hides its row (MineFragmentTest), so nothing in the app opens FeedbackAct; the
 * screen itself is opened here as a row would open it.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackActTest : ScreenTest() {
    @Test
    fun feedbackIsStoredWithItsSenderAndABlankOneIsNotSent() {
        loggedIn("13800000002")
        val feedback = AppTestSupport.open(FeedbackAct::class.java)
        click(feedback, R.id.tvRight)
        assertEquals("请输入反馈内容", toast())
        // Running the loop for 300 ms lets any delayed finish happen, so the isFinishing check
        // really shows that the blank submit kept the screen open.
        idle(300)
        assertFalse(feedback.isFinishing)
        type(feedback, R.id.etContent, "建议增加夜间模式")
        // The counter shows typed characters over a limit of 100; the eight-character message
        // reads 8/100.
        assertEquals("8/100", feedback.findViewById<TextView>(R.id.tvCount).text.toString())
        click(feedback, R.id.tvRight)
        waitFor("the feedback sent") { feedback.isFinishing }
        assertEquals("提交成功", toast())
        // single fails unless exactly one feedback row exists, so a second send would also fail
        // the test.
        val stored = storedRows("feedbacks").single()
        assertEquals(listOf("2", "建议增加夜间模式"), listOf(stored.get("userId").asString, stored.get("content").asString))
    }
}
