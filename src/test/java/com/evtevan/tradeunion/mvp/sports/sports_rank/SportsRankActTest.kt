package com.evtevan.tradeunion.mvp.sports.sports_rank

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.sports.SportsMeetSupport
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The medal and points tables (SportsRankAct), computed by the server from the stored placings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SportsRankActTest : ScreenTest() {
    /** Each row of the list as its texts with the ids, joined by spaces. */
    private fun rows(rank: SportsRankAct, list: Int, vararg ids: Int): List<String> {
        val rcv = rank.findViewById<RecyclerView>(list)
        return (0 until rcv.childCount).map { rcv.getChildAt(it) }.filter { it.findViewById<View>(R.id.tvDepart) != null }
            .map { row -> ids.joinToString(" ") { row.findViewById<TextView>(it).text } }
    }

    private fun medals(rank: SportsRankAct) = rows(rank, R.id.rcvMedal, R.id.tvDepart, R.id.tvJP, R.id.tvYP, R.id.tvTP, R.id.tvTotal)

    @Test
    fun theMoreLinkShowsTheMedalTableAndThePointsTable() {
        val home = SportsMeetSupport.home()
        click(home, R.id.tvMoreRank)
        val rank = next(home, SportsRankAct::class.java)
        waitFor("the medal table") { medals(rank).isNotEmpty() }
        // golds, silvers, bronzes and total per unit; a unit placed 4th only (机关) has no medal to show
        assertEquals(listOf("采油一厂 2 1 1 4", "采油二厂 1 2 1 4", "采油三厂 1 0 1 2", "天然气分公司 0 1 1 2"), medals(rank))
        assertEquals(View.GONE, rank.findViewById<View>(R.id.llIntegral).visibility)
        rank.findViewById<ViewGroup>(R.id.tabRank).getChildAt(1).performClick()
        val points = { rows(rank, R.id.rcvIntegral, R.id.tvDepart, R.id.tvScore) }
        waitFor("the points tab") { rank.findViewById<View>(R.id.llIntegral).visibility == View.VISIBLE && points().isNotEmpty() }
        assertEquals(View.GONE, rank.findViewById<View>(R.id.llModal).visibility)
        // 9, 7, 6, 5 ... points for 1st, 2nd, 3rd, 4th ...
        assertEquals(listOf("采油一厂 31", "采油二厂 29", "采油三厂 20", "天然气分公司 13", "机关 5"), points())
    }

    @Test
    fun unitsRankByGoldThenSilverThenBronzeNotByTheirMedalCount() {
        AppTestSupport.loggedIn("13800000003")
        // a finished final: 机关 wins, 天然气分公司 2nd, 采油三厂 3rd
        listOf("机关" to 1, "天然气分公司" to 2, "采油三厂" to 3).forEachIndexed { i, (dept, place) ->
            storedRows("sportResults").add(JsonParser.parseString("""{"id": ${100 + i}, "scheduleId": 5, "competitionName": "女子800米决赛",
                "deptName": "$dept", "athleteName": "选手$i", "ranking": $place, "score": ""}""").asJsonObject)
        }
        val bundle = Bundle().apply { putInt("rankType", 0) }
        val rank = AppTestSupport.open(SportsRankAct::class.java,
            Intent(RuntimeEnvironment.getApplication(), SportsRankAct::class.java).putExtra("bundle", bundle))
        waitFor("the medal table") { medals(rank).isNotEmpty() }
        // one gold outranks three medals without one; equal golds go by silver, then equal silvers by bronze
        assertEquals(listOf("采油一厂 2 1 1 4", "采油二厂 1 2 1 4", "采油三厂 1 0 2 3", "机关 1 0 0 1", "天然气分公司 0 2 1 3"), medals(rank))
    }
}
