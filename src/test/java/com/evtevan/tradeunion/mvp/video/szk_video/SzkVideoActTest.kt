/*
 * Drives the ideological-course screen under Robolectric, reached through the video tab's llSzk
 * shortcut. open() waits until the tab's presenter has a course target, clicks the shortcut and
 * checks that the course opened is id "3". Each test then waits for the course's videos and taps
 * the first row. A logged-in user's tap opens the player with a bundle extra holding the video
 * type, the theme id and the whole video list. A guest's tap opens the login screen instead.
 */
package com.evtevan.tradeunion.mvp.video.szk_video

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.video.VideoMoreSupport.videoTab
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The ideological course (VIDEO tab → 思政课: SzkVideoAct, the theme named by videoPageIcon). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SzkVideoActTest : ScreenTest() {
    private fun open(phone: String?): SzkVideoAct {
        val tab = videoTab(phone)
        // The shortcut is clicked only once the presenter's ideologicalCourseValue is non-empty,
        // so the click happens after the course target has loaded.
        waitFor("the shortcut targets") { tab.presenter.jgq.ideologicalCourseValue.isNotEmpty() }
        click(tab.requireView(), R.id.llSzk)
        val course = next(tab.requireActivity(), SzkVideoAct::class.java)
        // The course id is a String here, while the player's bundle below carries the same theme
        // as the int themeId 3.
        assertEquals("3", course.id)
        return course
    }

    @Test
    fun theCourseListsTheThemesVideosAndATapPlaysThemFromThere() {
        val course = open("13800000001")
        waitFor("the course's videos") { course.adapter.data.isNotEmpty() }
        assertEquals(listOf("思政微课：劳模精神"), course.adapter.data.map { it.title })
        val list = course.findViewById<RecyclerView>(R.id.rcvVideo)
        // texts() collects every text in the list, so the row's author and unit are checked
        // without knowing which view shows them.
        assertTrue(texts(list).containsAll(listOf("孙三强", "采油二厂")))
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rl_item).performClick()
        val bundle = opened(course).getBundleExtra("bundle")!!
        assertEquals(2, bundle.getInt("videoType"))
        assertEquals(3, bundle.getInt("themeId"))
        // The videoList extra is read back as a serializable List of Video. The cast is unchecked,
        // and its first element must be id 4.
        assertEquals(4, (bundle.getSerializable("videoList") as List<com.evtevan.tradeunion.bean.Video>)[0].id)
    }

    @Test
    fun aGuestSeesTheCourseButATapAsksForTheLogin() {
        val course = open(null)
        waitFor("the course's videos") { course.adapter.data.isNotEmpty() }
        val list = course.findViewById<RecyclerView>(R.id.rcvVideo)
        // Unlike the first test, this waits for row 0's view holder. The adapter's data can be set
        // before the RecyclerView lays out, and findViewHolderForAdapterPosition would then return
        // null and the !! would fail.
        waitFor("the row") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rl_item).performClick()
        assertEquals(com.evtevan.tradeunion.mvp.about_login.LoginAct::class.java.name, opened(course).component!!.className)
    }
}
