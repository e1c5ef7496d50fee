/*
 * Launches VideoListAct from a hand-built intent as a logged-in user. The season number travels
 * inside a Bundle under the "bundle" extra. The test waits for the adapter to fill and checks the
 * unit name and the first season's title. It then selects tab 0 of tabSeason and waits for the
 * list to hold the second season's title instead.
 */
package com.evtevan.tradeunion.mvp.video.video_list

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.video.VideoMoreSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The legacy past-seasons list (VideoListAct, which nothing opens: started by its intent), a unit's recommended videos per season. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class VideoListActTest : ScreenTest() {
    @Test
    fun eachSeasonListsTheFirstUnitsRecommendedVideosOfItsCategory() {
        loggedIn("13800000001")
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoListAct::class.java)
            .putExtra("bundle", Bundle().apply { putInt("season", 1) })
        val act = AppTestSupport.open(VideoListAct::class.java, intent)
        // A local function, so every waitFor poll reads the adapter's current data rather than a
        // list captured once.
        fun titles() = act.adapter.data.map { it.title }
        waitFor("the first season") { titles().isNotEmpty() }
        assertEquals("采油一厂", act.findViewById<TextView>(R.id.tvDeptName).text.toString())
        assertEquals(listOf("第一季：第一口油井"), titles())
        // Tab position 0 brings up the second season, while the intent's season 1 gave the first.
        // A tab index and the season extra are therefore not the same numbering.
        VideoMoreSupport.tab(act.findViewById(R.id.tabSeason), 0)
        waitFor("the second season") { titles() == listOf("第二季：井场的冬夜") }
    }
}
