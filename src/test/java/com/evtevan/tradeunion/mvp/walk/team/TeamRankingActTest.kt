/*
 * Drives the team leaderboard through its screens: it opens TeamAct as the seed user, follows the
 * ranking entry to TeamRankingAct, and reads the ranking list row by row as the texts each row
 * shows. The first row carries a place, the user's team and its steps, and the place matches that
 * team's position in the rows after it. The month test first adds step rows to the server's
 * "hikingSteps" store, so they must be in place before the screen loads.
 */
package com.evtevan.tradeunion.mvp.walk.team

import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.rows
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.teamAct
import com.evtevan.tradeunion.mvp.walk.team_ranking.TeamRankingAct
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate

/** The team leaderboard: TeamAct → TeamRankingAct, my teams first, then all by their members' stored steps. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TeamRankingActTest : ScreenTest() {
    /**
     * Opens the ranking from a fresh TeamAct and returns once all four rows are drawn.
     */
    private fun ranking(): TeamRankingAct {
        val teams = teamAct()
        click(teams, R.id.llRanking)
        val ranking = next(teams, TeamRankingAct::class.java)
        // Four rows are the user's own row plus the three teams that the assertions below expect.
        waitFor("the ranking") { rows(ranking, R.id.rcvRanking).size == 4 }
        return ranking
    }

    @Test
    fun teamsAreRankedByTheirMembersStepsOfTodayMineFirst() {
        val ranking = ranking()
        // On the day tab, 机关晨跑团 at 4800 steps is third behind 27000 and 15000, so its own row
        // shows place 3.
        assertEquals(listOf(listOf("3", "机关晨跑团", "4800步"), listOf("采油一厂健步队", "27000步"),
            listOf("综合办夜走队", "15000步"), listOf("机关晨跑团", "4800步")), rows(ranking, R.id.rcvRanking))
    }

    @Test
    fun theMonthCountsOnlyTheStepsOfItsDays() {
        // Appends a step record for user 3 to the server's store, the user that teamAct logs in.
        fun steps(date: LocalDate, n: Int) = storedRows("hikingSteps").add(JsonObject().apply {
            addProperty("userId", 3); addProperty("hikingDate", date.toString()); addProperty("stepNumber", n)
            addProperty("deviceId", "android-sun-03")
        })
        // Today's 30000 steps raise 机关晨跑团 from 4800 to 34800 for the month.
        steps(LocalDate.now(), 30000)
        // Forty days back always falls in an earlier calendar month, so these 50000 steps must not
        // count.
        steps(LocalDate.now().minusDays(40), 50000)
        val ranking = ranking()
        tap(ranking.findViewById(R.id.tab), "月排行")
        // The day list also has four rows, so the presenter's list is waited on before the drawn
        // rows.
        waitFor("the month's ranking") { ranking.presenter.rankingList.size == 4 }
        waitFor("its rows") { rows(ranking, R.id.rcvRanking).size == 4 }
        // With 34800 ahead of 27000 and 15000, the team moves to first place and its own row shows
        // place 1.
        assertEquals(listOf(listOf("1", "机关晨跑团", "34800步"), listOf("机关晨跑团", "34800步"),
            listOf("采油一厂健步队", "27000步"), listOf("综合办夜走队", "15000步")), rows(ranking, R.id.rcvRanking))
    }
}
