/*
 * Tests a logged-in user's own video home page, opened from the video tab's llWdsp shortcut.
 * myHome waits until the works counter reads "作品 4", so every test starts with four works loaded.
 * row finds a work's item view by matching its title in the adapter's data. Each action is checked
 * twice: on the screen's counters and adapter, and in the stub server's stored rows through
 * storedRows.
 */
package com.evtevan.tradeunion.mvp.video.user_home

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.video.VideoMoreSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A user's video home page (UserHomeAct, UserHomePresenter): counts, works and likes, managing one's own videos. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class UserHomeActTest : ScreenTest() {
    /**
     * Reads the text of a TextView by id; the id must name a TextView on that activity.
     */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** One's own page from the VIDEO tab's 我的视频 icon, its works loaded. */
    private fun myHome(): UserHomeAct {
        val feed = VideoMoreSupport.videoTab("13800000001")
        click(feed.requireView(), R.id.llWdsp)
        val home = next(feed.requireActivity(), UserHomeAct::class.java)
        waitFor("the works") { text(home, R.id.tvOpus) == "作品 4" }
        return home
    }

    private fun row(home: UserHomeAct, title: String): View {
        // indexOfFirst gives -1 for an unknown title. findViewHolderForAdapterPosition(-1) then
        // returns null and the !! throws, as it also does for a row not laid out.
        val position = home.adapter.data.indexOfFirst { it.title == title }
        return home.findViewById<RecyclerView>(R.id.rcvVideo).findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun ownPageShowsTheCountsAndRemovesARejectedVideoOnTheServer() {
        val home = myHome()
        // The fans, follow and praise counts arrive separately from the works, so the first of
        // them is polled before the others are read directly.
        waitFor("the counts") { text(home, R.id.tvFans) == "2" }
        assertEquals("1", text(home, R.id.tvFollow))
        assertEquals("2", text(home, R.id.tvPraise))
        assertEquals("赵一鸣", text(home, R.id.tvNickName))
        waitFor("the liked count") { text(home, R.id.tvLick) == "喜欢 2" }
        // A work whose title has no status prefix keeps its delete icon ivCancle hidden. The
        // rejected work below is the one that shows it.
        assertEquals(View.GONE, row(home, "抽油机日常巡检").findViewById<View>(R.id.ivCancle).visibility)

        click(row(home, "未通过：井口随拍"), R.id.ivCancle)
        // Deletion goes through a popup. Tapping 立即删除 sends it, and the works counter falling from
        // 4 to 3 shows the list was reloaded.
        tap(popup(home), "立即删除")
        waitFor("the video removed") { text(home, R.id.tvOpus) == "作品 3" }
        assertTrue(home.adapter.data.none { it.id == 102 })
        // The stub server's videos table no longer holds id 102, so the removal happened on the
        // server and not only in the adapter.
        assertTrue(storedRows("videos").none { it.get("id").asInt == 102 })
    }

    @Test
    fun aDraftIsSentForReview() {
        val home = myHome()
        click(row(home, "草稿：计量间的夜班"), R.id.llDraft)
        tap(popup(home), "发布")
        // Tapping llDraft on the draft row and then 发布 in the popup sets the stored status of
        // video 101 to "0".
        waitFor("the draft in review") { storedRows("videos").first { it.get("id").asInt == 101 }.get("status").asString == "0" }
    }
}
