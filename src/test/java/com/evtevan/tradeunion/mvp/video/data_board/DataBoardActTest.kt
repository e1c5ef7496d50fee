/*
 * Drives the units' data dashboard from the VIDEO tab and checks that its ranking follows both
 * filters. The list's texts come in triples of unit name, count and 详情, ordered with the highest
 * count first, so each expected list reads as a ranking. The test changes the theme filter,
 * restores 全部主题, then switches the counted column. It finishes by opening one unit's detail popup
 * and comparing all five counts.
 */
package com.evtevan.tradeunion.mvp.video.data_board

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.video.VideoMoreSupport.videoTab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The units' data dashboard (VIDEO tab → 数据看板: DataBoardAct, DetailPopup, SelectTextPopup). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DataBoardActTest : ScreenTest() {
    /** Picks the text in the popup once its list is laid out. */
    private fun pick(board: DataBoardAct, text: String) {
        // tap needs a laid-out row carrying the text, so the wait comes first; the text also
        // labels the wait.
        waitFor(text) { MainTestSupport.withText(popup(board), text) != null }
        tap(popup(board), text)
    }

    @Test
    fun theUnitsRankByTheCountPickedForTheThemePickedAndDetailsShowAllFiveCounts() {
        val tab = videoTab(null)
        click(tab.requireView(), R.id.llSjkb)
        val board = next(tab.requireActivity(), DataBoardAct::class.java)
        val list = board.findViewById<RecyclerView>(R.id.rcv)
        // this season's published videos of the public themes: 采油一厂 one work and two life topics, 采油二厂 one work topic
        waitFor("the ranking") { texts(list) == listOf("采油一厂", "3", "详情", "采油二厂", "1", "详情") }
        // More than one theme must be loaded before the filter popup opens, so that 安全在我心 is among
        // its rows.
        waitFor("the themes") { board.presenter.themeStringList.size > 1 }

        click(board, R.id.llFilterTheme)
        pick(board, "安全在我心")
        // Under this theme 采油二厂 leads with 1 and 采油一厂 drops to 0, so the order flips, and a unit
        // with zero still stays in the list.
        waitFor("the theme's ranking") { texts(list) == listOf("采油二厂", "1", "详情", "采油一厂", "0", "详情") }
        assertEquals("安全在我心", board.findViewById<TextView>(R.id.tvFilterTheme).text)

        click(board, R.id.llFilterTheme)
        pick(board, "全部主题")
        waitFor("the whole ranking again") { texts(list) == listOf("采油一厂", "3", "详情", "采油二厂", "1", "详情") }
        click(board, R.id.llFilterCount)
        pick(board, "[记录生活]发布")
        // Counting life topics splits 采油一厂's 3 into its 2 life videos, while 采油二厂's only video is
        // a work topic, so it shows 0.
        waitFor("the life-topic ranking") { texts(list) == listOf("采油一厂", "2", "详情", "采油二厂", "0", "详情") }

        tap(list, "详情")
        val detail = popup(board)
        // The detail shows every count whatever filter is set: 1 work plus 2 life gives the 3
        // published.
        assertEquals(listOf("采油一厂", "视频发布数", "3", "[记录工作]发布", "1", "[记录生活]发布", "2", "参与人数", "2", "点赞数", "3"),
            texts(detail))
    }
}
