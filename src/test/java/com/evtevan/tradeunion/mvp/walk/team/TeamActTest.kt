/*
 * Exercises finding, joining and leaving walking teams from TeamAct. TeamTestSupport opens
 * TeamAct, reads a RecyclerView's rows as lists of texts and calls the hiking API directly, so
 * each screen step is checked against the server's list of my teams. The first test goes from the
 * list to all teams, then search and detail, and joins then leaves. TeamAct, still behind the
 * other screens, reloads each time. The second joins from the all-teams list and shows a closed
 * team has no join button and is refused by the server. The third shows the search list is empty
 * before any search.
 */
package com.evtevan.tradeunion.mvp.walk.team

import android.view.View
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.confirm
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.hiking
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.myTeams
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.row
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.rows
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.teamAct
import com.evtevan.tradeunion.mvp.walk.team_all.AllTeamAct
import com.evtevan.tradeunion.mvp.walk.team_detail.TeamDetailAct
import com.evtevan.tradeunion.mvp.walk.team_search.TeamSearchAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Finding, joining and leaving walking teams: TeamAct, AllTeamAct, TeamSearchAct, TeamDetailAct. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TeamActTest : ScreenTest() {
    /**
     * A row's first text is taken as the team name, and rows with no texts are dropped by
     * mapNotNull.
     */
    private fun names(act: android.app.Activity) = rows(act, R.id.rcvTeam).mapNotNull { it.firstOrNull() }

    @Test
    fun aTeamIsFoundJoinedAndLeft() {
        val teams = teamAct()
        assertEquals(listOf("机关晨跑团"), names(teams))
        click(teams, R.id.llAll)
        val all = next(teams, AllTeamAct::class.java)
        click(all, R.id.llSearch)
        val search = next(all, TeamSearchAct::class.java)
        type(search, R.id.etSearch, "采油")
        click(search, R.id.tvSearch)
        // Typing alone does not search; the tvSearch click sends the keyword, and one team matches
        // "采油".
        waitFor("the teams found") { names(search) == listOf("采油一厂健步队") }
        row(search, R.id.rcvTeam, "采油一厂健步队").findViewById<View>(R.id.llItem).performClick()
        val detail = next(search, TeamDetailAct::class.java)
        val topRight = detail.findViewById<TextView>(R.id.tvTopRight)
        // the members, ranked by today's stored steps
        waitFor("the team and its ranking") { topRight.text == "加入" && rows(detail, R.id.rcvRanking).size == 3 }
        assertEquals("3人   |   采油一厂", detail.findViewById<TextView>(R.id.tvTeamPeopleLocation).text.toString())
        // Members are listed with the most steps first: 12500, 8200, then 6300.
        assertEquals(listOf(listOf("12500步", "周四海", "第二作业区"), listOf("8200步", "赵一鸣", "第一作业区"),
            listOf("6300步", "钱一百", "第一作业区")), rows(detail, R.id.rcvRanking))
        click(detail, R.id.llTopRight)
        waitFor("joined") { topRight.text == "已加入" }
        // TeamAct, still behind the detail screen, reloads after the join and appends the new team
        // after the existing one.
        waitFor("my teams reloaded") { names(teams) == listOf("机关晨跑团", "采油一厂健步队") }
        assertEquals(listOf("机关晨跑团", "采油一厂健步队"), myTeams())
        click(detail, R.id.llTopRight)
        // Leaving asks for confirmation, while joining above did not.
        confirm(detail, "确定")
        waitFor("left") { topRight.text == "加入" }
        waitFor("my teams reloaded") { names(teams) == listOf("机关晨跑团") }
        assertEquals(listOf("机关晨跑团"), myTeams())
    }

    @Test
    fun fromTheListAnOpenTeamIsJoinedAndAClosedOneOffersNoJoin() {
        val teams = teamAct()
        click(teams, R.id.llAll)
        val all = next(teams, AllTeamAct::class.java)
        val closed = row(all, R.id.rcvTeam, "综合办夜走队")
        // A closed team's row shows neither the join nor the joined label.
        assertFalse(texts(closed).contains("加入") || texts(closed).contains("已加入"))
        // The server refuses a direct join of team id 3 with this message, so the missing button
        // matches a server rule.
        assertEquals("该团队不允许加入", hiking("joinHikingTeam", """{"id":3}""").getString("msg"))
        val open = row(all, R.id.rcvTeam, "采油一厂健步队")
        open.findViewById<View>(R.id.llAdd).performClick()
        // The row is looked up again on each poll, since the list may bind a different view after
        // the join.
        waitFor("joined") { texts(row(all, R.id.rcvTeam, "采油一厂健步队")).contains("已加入") }
        assertEquals(listOf("机关晨跑团", "采油一厂健步队"), myTeams())
    }

    @Test
    fun theSearchScreenListsNoTeamBeforeASearch() {
        val teams = teamAct()
        click(teams, R.id.llAll)
        val all = next(teams, AllTeamAct::class.java)
        click(all, R.id.llSearch)
        val search = next(all, TeamSearchAct::class.java)
        // Without a search, the adapter's data is empty.
        assertEquals(emptyList<String>(), search.adapter.data.map { it.hikingTeamName })
    }
}
