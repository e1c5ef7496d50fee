/*
 * Drives the my-activities screen as a seeded user who has taken part in activities. The screen is
 * reached from the Mine tab, and its four tabs are checked in turn through one local helper. For
 * each tab the helper waits for an expected row and checks that a row which must not appear is
 * absent. It then taps the expected row and checks which screen the tap started.
 */
package com.evtevan.tradeunion.mvp.mine.my_activity

import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.function.online.answer.AnswerAct
import com.evtevan.tradeunion.mvp.function.online.enroll_detail.EnrollDetailAct
import com.evtevan.tradeunion.mvp.function.online.examine.ExamineAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** My activities: MyActivityAct lists what the user enrolled in, filled in, answered and voted on; rows open their screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MyActivityActTest : ScreenTest() {
    @Test
    fun eachTabListsWhatTheUserTookPartInAndItsRowsOpen() {
        loggedIn("13800000003")
        val mine = MainTestSupport.fromMine(R.id.llActivity, MyActivityAct::class.java)
        val list = mine.findViewById<RecyclerView>(R.id.rcv)
        // Passing null as the name checks the tab shown on opening without tapping the tab bar.
        // The calls below must run in this order, because each one leaves the list showing the tab
        // it selected.
        fun tab(name: String?, shown: String, notShown: String, screen: Class<*>) {
            if (name != null) tap(mine.findViewById(R.id.tab), name)
            waitFor(shown) { texts(list).contains(shown) }
            assertFalse(texts(list).contains(notShown))
            tap(list, shown)
            // Only the started activity's class name is compared, so its extras go unchecked. The
            // answer and vote tabs both lead to AnswerAct.
            assertEquals(screen.name, opened(mine).component!!.className)
        }
        tab(null, "职工健步走比赛报名", "春季登山活动", EnrollDetailAct::class.java)
        tab("问卷调查", "职工食堂满意度调查", "职工文体活动需求调查", ExamineAct::class.java)
        tab("在线答题", "安全生产知识竞答", "工会法知识问答", AnswerAct::class.java)
        tab("在线投票", "职工食堂菜品投票", "最美一线职工评选", AnswerAct::class.java)
    }
}
