/*
 * Tests the match schedule reached from a project chip on the sports home. schedule() opens it,
 * filterBy() switches the filter through the title popup, and matches() reads the names of every
 * laid-out row. The first test narrows basketball down to the matches of a stadium, picks a second
 * stadium tab and opens a finished match's result, checking its text line by line. The second
 * switches athletics to the date filter, opens SportsDateAct by hand from the intent the page
 * started, and picks the day after today. It then feeds the calendar's result back to the schedule
 * and expects the empty-day placeholder.
 */
package com.evtevan.tradeunion.mvp.sports.sports_play

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.tablayout.DslTabLayout
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.sports.SportsMeetSupport
import com.evtevan.tradeunion.mvp.sports.sports_date.SportsDateAct
import com.evtevan.tradeunion.mvp.sports.sports_date.SportsDateAdapter
import com.evtevan.tradeunion.mvp.sports.sports_result.SportsResultAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate

/** The schedule by project, date or stadium (SportsPlayAct, SportsDateAct) and a match's result (SportsResultAct). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SportsPlayActTest : ScreenTest() {
    /** The schedule's match names as shown. */
    private fun matches(play: SportsPlayAct): List<String> = play.findViewById<RecyclerView>(R.id.rcv).let { rcv ->
        // every row laid out, not only those that fit the screen
        rcv.measure(View.MeasureSpec.makeMeasureSpec(rcv.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Measured with an unspecified height, the list's height covers every row, and laying it
        // out to that height binds them all, so matches() sees the whole schedule.
        rcv.layout(rcv.left, rcv.top, rcv.right, rcv.top + rcv.measuredHeight)
        (0 until rcv.childCount).mapNotNull { rcv.getChildAt(it).findViewById<TextView>(R.id.tvPlayTeam)?.text?.toString() }
    }

    /** The schedule from the home page's project chip. */
    private fun schedule(project: String): SportsPlayAct {
        val home = SportsMeetSupport.home()
        val chips = home.findViewById<View>(R.id.rcvProject)
        // Waits until the chip is present before tapping it.
        waitFor("the projects") { texts(chips).contains(project) }
        tap(chips, project)
        return next(home, SportsPlayAct::class.java)
    }

    /** Switches the schedule to the filter named ("赛事项目", "赛事日期", "赛事场馆"). */
    private fun filterBy(play: SportsPlayAct, filter: String) {
        // Both lists are read straight from the presenter and must be loaded before the title
        // popup is opened.
        waitFor("the dates and stadiums") { play.presenter.getDateList().isNotEmpty() && play.presenter.getStadiumList().isNotEmpty() }
        click(play, R.id.llTitle)
        // The option is polled for by its text, as the popup comes up after the click.
        waitFor(filter) { MainTestSupport.withText(popup(play), filter) != null }
        tap(popup(play), filter)
    }

    @Test
    fun theScheduleFiltersByProjectAndStadiumAndAFinishedMatchShowsItsResult() {
        val play = schedule("篮球")
        // Basketball's matches in the order the schedule shows them.
        waitFor("the basketball matches") { matches(play) == listOf("采油一厂 vs 采油二厂", "采油三厂 vs 机关", "男子篮球决赛") }
        filterBy(play, "赛事场馆")
        waitFor("the first stadium's matches") { matches(play) == listOf("男子100米决赛", "女子跳远决赛", "男子4×100米接力决赛") }
        tap(play.findViewById(R.id.tabOther), "职工活动中心")
        waitFor("the activity centre's matches") { matches(play) == listOf("拔河决赛", "女子单打决赛") }
        // the finished tug of war offers its result; the table tennis final doesn't yet
        val rcv = play.findViewById<RecyclerView>(R.id.rcv)
        // Keeps only the rows that carry a result button, dropping any row without one.
        val rows = (0 until rcv.childCount).map { rcv.getChildAt(it) }.filter { it.findViewById<View>(R.id.btnResult) != null }
        // Two rows in list order: the first with its button shown, the second with it gone.
        assertEquals(listOf(View.VISIBLE, View.GONE), rows.map { it.findViewById<View>(R.id.btnResult).visibility })
        // The shown button on the first row opens the result page.
        rows[0].findViewById<View>(R.id.btnResult).performClick()
        val result = next(play, SportsResultAct::class.java)
        waitFor("the result") { result.findViewById<TextView>(R.id.tvPlay).text == "拔河决赛" }
        // Each line gives place, unit, team and score, one line per placing in rank order.
        assertEquals("第1名  采油三厂  采油三厂代表队  2:0\n第2名  采油二厂  采油二厂代表队  0:2\n第3名  采油一厂  采油一厂代表队  2:1",
            result.findViewById<TextView>(R.id.tvContent).text.toString())
    }

    // ---- rules

    @Test
    fun aDayOfTheMeetWithoutMatchesShowsTheEmptySchedule() {
        val play = schedule("田径")
        waitFor("the athletics") { matches(play).size == 3 }
        filterBy(play, "赛事日期")
        // The date filter starts on the meet's first day, with one athletics match.
        waitFor("the first day's matches") { matches(play) == listOf("男子100米决赛") }
        // the calendar: tomorrow is a rest day of the meet
        click(play, R.id.ivDate)
        // opened() gives the intent the page started; the calendar is built by hand from it, and
        // its answer is later fed back with the same intent.
        val request = opened(play)
        val calendar = AppTestSupport.open(SportsDateAct::class.java, request)
        // Uses the real clock, so the day picked moves with the day the test runs.
        val rest = LocalDate.now().plusDays(1)
        val grid = calendar.findViewById<RecyclerView>(R.id.rcv)
        waitFor("the calendar") { grid.adapter != null }
        val adapter = grid.adapter as SportsDateAdapter
        // Groups count months from January 2023: a day in March two years after that year gives 2
        // × 12 + 3 − 1 = 26.
        val group = (rest.year - 2023) * 12 + rest.monthValue - 1
        // The header's position, plus one, plus the blank cells before the 1st (dayOfWeek % 7 puts
        // Sunday at 0 and Monday at 1), plus the day minus one. For example, a month that starts
        // on a Wednesday, day 10, gives header + 1 + 3 + 9 = header + 13.
        val position = adapter.getPositionForGroupHeader(group) + 1 + rest.withDayOfMonth(1).dayOfWeek.value % 7 + rest.dayOfMonth - 1
        grid.scrollToPosition(position)
        // The short idle lets the scrolled-to cell be bound before its view holder is looked up.
        AppTestSupport.idle(100)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.tvGroupDate).performClick()
        // Tapping a day finishes the calendar, leaving its result code and intent on the shadow.
        assertTrue(calendar.isFinishing)
        // The calendar was opened by hand, so its result is handed back to the schedule explicitly
        // through receiveResult.
        shadowOf(play).receiveResult(request, shadowOf(calendar).resultCode, shadowOf(calendar).resultIntent)
        assertEquals(3, play.findViewById<DslTabLayout>(R.id.tabDate).currentItemIndex)
        // Requires both no match rows and the placeholder text in the list.
        waitFor("the empty day") { matches(play).isEmpty() && texts(play.findViewById(R.id.rcv)).contains("暂无数据") }
    }
}
