/*
 * Walks the unit topics screen from the VIDEO tab's llZzxt icon down to the player. open logs the
 * phone in and waits until the topic list shows 油井新貌, so each test starts with the first unit's
 * topics loaded. The first test checks the presenter's grouping: only topics with published
 * videos, each with its six newest. It also checks that a cover passes its topic's list and index
 * to PlayerAct, and that 更多 opens PrivatePlotDepartAct with the whole topic. The second test
 * checks that a unit with no topic videos cannot be picked and that a user without real-name
 * verification is sent to CheckNameAct.
 */
package com.evtevan.tradeunion.mvp.video.private_plot

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.video.VideoMoreSupport.videoTab
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.mvp.video.private_plot_depart.PrivatePlotDepartAct
import com.evtevan.tradeunion.utils.app.MyConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A unit's own topics (VIDEO tab → 案例选题: PrivatePlotAct → PrivatePlotDepartAct → player). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PrivatePlotActTest : ScreenTest() {
    private fun open(phone: String): PrivatePlotAct {
        val tab = videoTab(phone)
        click(tab.requireView(), R.id.llZzxt)
        val plot = next(tab.requireActivity(), PrivatePlotAct::class.java)
        waitFor("the topics") { texts(plot.findViewById(R.id.rcvVideo)).contains("油井新貌") }
        return plot
    }

    @Test
    fun myUnitsTopicsShowTheirNewestVideosAndMoreListsAWholeTopicForThePlayer() {
        val plot = open("13800000001")
        val units = plot.findViewById<RecyclerView>(R.id.rcvDept)
        assertEquals(listOf("采油一厂", "采油二厂"), texts(units))
        assertEquals(View.VISIBLE, plot.findViewById<View>(R.id.rivTop).visibility)
        // the topics with published videos, in order (安全故事 has none), each with its six newest
        val topics = plot.presenter.themeVideoList.map { it.videoTheme.title }
        assertTrue(topics.containsAll(listOf("油井新貌", "技术革新")))
        assertFalse(topics.contains("安全故事"))
        // Six titles though the topic holds seven: the seventh, 油井新貌：老井复产, appears only in the
        // full list further down.
        assertEquals(listOf("油井新貌：清晨的抽油机", "油井新貌：雪中巡井", "油井新貌：新井投产", "油井新貌：井口保温", "油井新貌：夜间值守",
            "油井新貌：井场绿化"), plot.presenter.themeVideoList[0].userVideo.map { it.title })
        assertEquals(listOf("技术革新：自制扳手架"), plot.presenter.themeVideoList[1].userVideo.map { it.title })
        assertTrue(texts(plot.findViewById(R.id.rcvVideo)).containsAll(listOf("钱一百", "采油一厂", "#采油工")))

        // a cover plays its topic's videos from that one
        val covers = plot.findViewById<RecyclerView>(R.id.rcvVideo)
        // The cover at adapter position 2 opens the player at positon 1 with the topic's six
        // videos, not all seven.
        covers.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.ivVideoCover).performClick()
        val play = opened(plot)
        assertEquals(PlayerAct::class.java.name, play.component!!.className)
        assertEquals(1, play.getBundleExtra("bundle")!!.getInt("positon"))
        assertEquals(6, (play.getBundleExtra("bundle")!!.getSerializable("videoList") as List<*>).size)

        // "more" lists the whole topic, newest first
        tap(covers, "更多")
        val depart = next(plot, PrivatePlotDepartAct::class.java)
        assertEquals("采油一厂", depart.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals("#油井新貌", depart.findViewById<TextView>(R.id.tvLetter).text)
        // 7 is the six shown on the first screen plus 老井复产, which comes last as the oldest.
        waitFor("the topic's videos") { depart.adapter.data.size == 7 }
        assertEquals("油井新貌：老井复产", depart.adapter.data.last().title)
        val list = depart.findViewById<RecyclerView>(R.id.rcvVideo)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgCover).performClick()
        val bundle = opened(depart).getBundleExtra("bundle")!!
        // The full list gives the player videoType 9, the topic id 201 and all seven videos.
        assertEquals(9, bundle.getInt("videoType"))
        assertEquals(201, bundle.getInt("themeId"))
        assertEquals(7, (bundle.getSerializable("videoList") as List<*>).size)
    }

    @Test
    fun aUnitWithoutTopicVideosCannotBePickedAndAnUnverifiedUserIsAskedToVerify() {
        val plot = open("13800000001")
        tap(plot.findViewById(R.id.rcvDept), "采油二厂")
        // A fixed idle lets any selection run before the checks, since a refused pick leaves no
        // change to wait for.
        AppTestSupport.idle(300)
        // deptIndex stays 0 and deptId keeps 110, the first unit's values, and no screen was
        // started.
        assertEquals(0, plot.deptIndex)
        assertEquals(110, plot.deptId)
        assertTrue(shadowOf(plot).peekNextStartedActivity() == null)
        // Everything opened so far is closed before the second user's videoTab starts MainAct
        // again.
        AppTestSupport.closeAll()
        MainTestSupport.closeAll()

        val tab = videoTab("13800000002")
        // The prompt depends on publishVideoNeedRealName, so the icon is tapped only once that
        // flag is true.
        waitFor("the feature config") { MyConstant.functionConfig.publishVideoNeedRealName }
        click(tab.requireView(), R.id.llZzxt)
        val prompt = popup(tab.requireActivity())
        assertTrue(texts(prompt).contains("视频自留地需要实名认证"))
        tap(prompt, "立即认证")
        assertEquals(CheckNameAct::class.java.name, opened(tab.requireActivity()).component!!.className)
    }
}
