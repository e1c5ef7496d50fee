/*
 * Logs in, opens RankingAct directly and waits for the first place's programme name, then checks
 * that place's assist count as shown text.
 */
package com.evtevan.tradeunion.mvp.spring.ranking

import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The older programme ranking (RankingAct), which nothing opens: by its intent it ranks the programmes by their assists. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RankingActTest : ScreenTest() {
    @Test
    fun theRankingPutsTheMostAssistedProgrammeFirst() {
        loggedIn("13800000003")
        val ranking = AppTestSupport.open(RankingAct::class.java)
        waitFor("the ranking") { ranking.findViewById<TextView>(R.id.tvProgramName1).text == "助力《巡井路上》" }
        // tvNum1 belongs to the same first place as tvProgramName1.
        assertEquals("2", ranking.findViewById<TextView>(R.id.tvNum1).text)
    }
}
