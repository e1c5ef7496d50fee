/*
 * Exercises the past-seasons screen reached from the VIDEO tab's 往期回顾 icon. The shared helper
 * history logs in, or stays a guest for null, opens the screen and waits for the fourth season's
 * list, which is where every test starts. From there the tests switch the season tab, whose label
 * is echoed in tvSeasonText, and the type tab, whose 关注 entry narrows the list to authors the user
 * follows. A cover tap opens PlayerAct with season and category in its bundle, or LoginAct for a
 * guest.
 */
package com.evtevan.tradeunion.mvp.video.history_video

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.tablayout.DslTabLayout
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.video.VideoMoreSupport
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Past seasons (HistoryVideoAct, HistoryVideoPresenter): each season's recommended videos of its first category. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HistoryVideoActTest : ScreenTest() {
    /** The past seasons from the VIDEO tab's 往期回顾 icon, the fourth season's list loaded. */
    private fun history(phone: String?): HistoryVideoAct {
        val feed = VideoMoreSupport.videoTab(phone)
        click(feed.requireView(), R.id.llWqhg)
        val act = next(feed.requireActivity(), HistoryVideoAct::class.java)
        waitFor("the fourth season") { act.adapter.data.isNotEmpty() }
        return act
    }

    /**
     * The row at that position must be bound; findViewHolderForAdapterPosition returns null
     * otherwise and the !! fails the test.
     */
    private fun cover(act: HistoryVideoAct, position: Int) = act.findViewById<RecyclerView>(R.id.rcvVideo)
        .findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.view.View>(R.id.rivVideo)

    @Test
    fun eachSeasonShowsItsVideosAndOpensThePlayer() {
        val act = history("13800000001")
        assertEquals(listOf("往届作品：钻井队的春节"), act.adapter.data.map { it.title })
        tap(act.findViewById<DslTabLayout>(R.id.tabSeason), "第三季")
        assertEquals("#云讲述第三季", act.findViewById<TextView>(R.id.tvSeasonText).text.toString())
        waitFor("the third season") { act.adapter.data.map { it.title } == listOf("第三季：老队长的故事") }
        cover(act, 0).performClick()
        val intent = opened(act)
        assertEquals(PlayerAct::class.java.name, intent.component!!.className)
        val player = intent.getBundleExtra("bundle")!!
        // The tab tapped was labelled 第三季, yet the bundle's season is 2.
        assertEquals(2, player.getInt("season"))
        assertEquals(101, player.getInt("categoryId"))
    }

    @Test
    fun theFollowedTabListsTheVideosOfThoseIFollowAndTheFirstSeasonHasItsTab() {
        // user 1 follows user 3, the author of the fourth season's video, not user 4 of the third's
        val act = history("13800000001")
        val type = act.findViewById<DslTabLayout>(R.id.tabType)
        tap(type, "关注")
        waitFor("the followed author's video") { act.adapter.data.map { it.title } == listOf("往届作品：钻井队的春节") }
        tap(act.findViewById<DslTabLayout>(R.id.tabSeason), "第三季")
        waitFor("the third season") { act.adapter.data.isNotEmpty() }
        // 关注 is tapped again after the season change so the followed filter applies to the third
        // season, whose only video is by user 4; the list then holds just the empty row 暂无数据.
        tap(type, "关注")
        waitFor("nothing by those I follow") { texts(act.findViewById(R.id.rcvVideo)) == listOf("暂无数据") }
        tap(act.findViewById<DslTabLayout>(R.id.tabSeason), "第一季")
        assertEquals("#云讲述第一季", act.findViewById<TextView>(R.id.tvSeasonText).text.toString())
        // The first season is checked by both its header text and its single video, so a tab that
        // changed only the label would fail.
        waitFor("the first season") { act.adapter.data.map { it.title } == listOf("第一季：第一口油井") }
    }

    @Test
    fun aGuestTappingAVideoIsSentToLogin() {
        val act = history(null)
        // history(null) logged nobody in, so the same cover tap that opens PlayerAct for a user
        // must start LoginAct instead.
        cover(act, 0).performClick()
        assertEquals(LoginAct::class.java.name, opened(act).component!!.className)
    }
}
