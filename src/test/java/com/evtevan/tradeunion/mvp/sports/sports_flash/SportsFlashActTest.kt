/*
 * Checks the sports meet's flash list, reached from the flash bar on the sports home page entered
 * through SportsMeetSupport. The test waits until the bar shows text, then opens SportsFlashAct.
 * It waits for four rows with titles bound and compares their titles top to bottom.
 */
package com.evtevan.tradeunion.mvp.sports.sports_flash

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.sports.SportsMeetSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The competition flashes (SportsFlashAct), from the home page's flash bar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SportsFlashActTest : ScreenTest() {
    @Test
    fun theFlashBarOpensThePublishedFlashesNewestFirst() {
        val home = SportsMeetSupport.home()
        waitFor("the flash bar") { home.findViewById<TextView>(R.id.tvSskx).text.isNotEmpty() }
        click(home, R.id.llSskx)
        val flash = next(home, SportsFlashAct::class.java)
        val rcv = flash.findViewById<RecyclerView>(R.id.rcv)
        // The title view's presence is awaited as well as the count, so the rows read below are
        // bound item rows.
        waitFor("the flashes") { rcv.childCount == 4 && rcv.getChildAt(0).findViewById<TextView>(R.id.tvTitle) != null }
        // the withdrawn flash is not listed
        assertEquals(listOf("男子4×100米接力：采油一厂45秒60夺金。", "拔河决赛：采油三厂2比0卫冕。", "男子100米决赛：采油一厂张伟11秒82夺冠。",
            "第十届职工运动会今日开幕，1200名运动员参赛。"),
            (0 until 4).map { rcv.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() })
    }
}
