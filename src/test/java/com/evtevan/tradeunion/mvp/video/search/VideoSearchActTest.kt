/*
 * Tests the video search opened from the VIDEO tab's llSs icon for user 13800000001. search waits
 * for the presenter's groupList before returning, and titles reads the titles held by the result
 * adapter. The tests cover three paths. The first is a person picked from the suggestions that
 * typed text brings up. The second is a title search sent with the keyboard's search action,
 * including its no-result message. The third is the topic picker handing its choice back to the
 * search and then being opened again.
 */
package com.evtevan.tradeunion.mvp.video.search

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.tablayout.DslTabLayout
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.texts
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Searching videos (VideoSearchAct, VideoSearchPresenter): by a person picked from the suggestions, or by title. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class VideoSearchActTest : ScreenTest() {
    /** The search from the VIDEO tab's 搜索 icon, its groups loaded. */
    private fun search(): VideoSearchAct {
        val feed = VideoMoreSupport.videoTab("13800000001")
        click(feed.requireView(), R.id.llSs)
        val act = next(feed.requireActivity(), VideoSearchAct::class.java)
        waitFor("the groups") { act.presenter.groupList.isNotEmpty() }
        return act
    }

    private fun titles(act: VideoSearchAct) = act.videoAdapter.data.map { it.title }

    @Test
    fun aPersonPickedFromTheSuggestionsShowsTheirVideosOfTheSeason() {
        val act = search()
        act.findViewById<EditText>(R.id.etContent).setText("周四")
        val suggestions = act.findViewById<RecyclerView>(R.id.rcvKeyword)
        // The partial name 周四 is enough to bring up the full 周四海 row, which is then tapped.
        waitFor("the suggestions") { texts(suggestions).contains("周四海") }
        tap(suggestions, "周四海")
        waitFor("the person's videos") { titles(act) == listOf("我的一天：井场日出", "好班组：注采一班的早晨") }
    }

    @Test
    fun aTitleSearchFindsItsVideosAndSaysWhenThereIsNone() {
        val act = search()
        val field = act.findViewById<EditText>(R.id.etContent)
        field.setText("日出")
        // onEditorAction with IME_ACTION_SEARCH plays the keyboard's search key to send the title
        // search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the videos by title") { titles(act) == listOf("我的一天：井场日出") }
        field.setText("没有这样的视频")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("nothing found") { texts(act.findViewById(R.id.rcvVideo)).contains("未找到相关视频") }
        // The no-result message shows while the result adapter holds no titles at all.
        assertTrue(titles(act).isEmpty())
    }

    @Test
    fun theTopicPickerOpenedAgainListsEachLifeTopicOnce() {
        val act = search()
        tap(act.findViewById<DslTabLayout>(R.id.tabSeason), "第三季")
        click(act, R.id.llSearchType)
        // The type popup's tvSubject is chosen before llTopic is used to open the picker.
        click(popup(act), R.id.tvSubject)
        fun picker(): SelectTopicAct {
            click(act, R.id.llTopic)
            return next(act, SelectTopicAct::class.java).also { p -> waitFor("the topics") { p.topicList.isNotEmpty() } }
        }
        val first = picker()
        click(first, R.id.rbJLGZ)
        val grid = first.findViewById<RecyclerView>(R.id.rcv)
        waitFor("the life topics") { texts(grid).contains("我的一天") }
        tap(grid, "我的一天")
        click(first, R.id.tvSave)
        // Robolectric passes the picker's result back only through receiveResult, given the
        // picker's intent, result code and result intent.
        shadowOf(act).receiveResult(first.intent, shadowOf(first).resultCode, shadowOf(first).resultIntent)
        val again = picker().findViewById<RecyclerView>(R.id.rcv)
        waitFor("the life topics again") { texts(again).contains("我的一天") }
        // The exact list fails if 我的一天 shows twice after the earlier pick.
        assertEquals(listOf("我的一天", "家庭生活"), texts(again))
    }
}
