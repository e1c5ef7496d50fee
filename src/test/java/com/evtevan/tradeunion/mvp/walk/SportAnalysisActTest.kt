/*
 * Opens the weekly exercise analysis from the step-ranking screen. It checks today's figures and
 * the step and consumption line charts against the 8200 steps stored for today. The expected
 * average and the chart index depend on today's weekday, so the test reads LocalDate.now() and
 * derives them.
 */
package com.evtevan.tradeunion.mvp.walk

import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.walk.WalkTestSupport.text
import com.evtevan.tradeunion.mvp.walk.sport_analysis.SportAnalysisAct
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate

/** The weekly exercise analysis: this week's stored steps, Monday to Sunday, in figures and charts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SportAnalysisActTest : ScreenTest() {
    @Test
    fun thisWeeksStepsAreDrawn() {
        val ranking = WalkTestSupport.stepRanking()
        click(ranking, R.id.llMotion)
        val analysis = next(ranking, SportAnalysisAct::class.java)
        // 8200 steps stored today, none before this week
        waitFor("today's figures") { text(analysis, R.id.tvTodayStep) == "8200" }
        // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so day − 1 is today's index
        // among the seven chart points.
        val day = LocalDate.now().dayOfWeek.value
        // The average divides the week's total by the days so far, using integer division: on a
        // Wednesday, 8200 / 3 = 2733. The consumption 328 is the screen's figure for 8200 steps.
        assertEquals(listOf("328", "8200", (8200 / day).toString()),
            listOf(R.id.tvTodayConsume, R.id.tvAllStep, R.id.tvAverageStep).map { text(analysis, it) })
        for ((chart, value) in listOf(R.id.lcStep to 8200f, R.id.lcConsume to 328f)) {
            val points = analysis.findViewById<LineChart>(chart).data.dataSets[0].entries
            assertEquals(7, points.size)
            // Each chart has one point per weekday, and only today's point is checked; it carries
            // the same value as the figures above.
            assertEquals(value, points[day - 1].y)
        }
    }
}
