/*
 * Drives the short-video flow from MainAct's VIDEO tab into PlayerAct and checks each action both
 * on screen and in the test server's stored rows. hotList logs in, opens the VIDEO fragment,
 * switches it to the 热门 tab and sets main, which feed and watch then read. watch taps a feed card
 * and returns the player, whose pages sit at the same adapter positions as the feed's cards. With
 * Choreographer frames paused, views update only as the test's waits move the clock, so checks on
 * pages and popups go through waitFor rather than reading at once.
 */
package com.evtevan.tradeunion.mvp.video

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.tablayout.DslTabLayout
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.storedRow
import com.evtevan.tradeunion.AppTestSupport.text
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.video5.Video5Fragment
import com.evtevan.tradeunion.mvp.video.private_plot.PrivatePlotAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.mvp.video.report.ReportAct
import com.evtevan.tradeunion.mvp.video.report.ReportReasonAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.FileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.io.FileOutputStream

/** Watching in the vertical pager (PlayerAct, PlayerPresenter, VideoCommentDialog, VideoPraiseDialog) and reporting a video. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PlayerActTest : ScreenTest() {
    /**
     * Set by hotList, which each test calls first, because feed and watch read it.
     */
    private lateinit var main: MainAct

    /**
     * The fragment is looked up by the MainAct.VIDEO tag, so it can be found only after the VIDEO
     * tab has been opened.
     */
    private fun feed() = main.supportFragmentManager.findFragmentByTag(MainAct.VIDEO) as Video5Fragment

    /** The user on the VIDEO tab's most-watched list. */
    private fun hotList(phone: String, userId: Int) {
        loggedIn(phone)
        main = MainTestSupport.start().get()
        waitFor("the user's profile") { MyConstant.myInfo.id == userId }
        click(main, R.id.ll_video)
        // Both the fragment's view and its first feed data must exist before the tab bar can be
        // tapped.
        waitFor("the feed") { main.supportFragmentManager.findFragmentByTag(MainAct.VIDEO)?.view != null && feed().adapter.data.isNotEmpty() }
        tap(feed().requireView().findViewById<DslTabLayout>(R.id.tabType), "热门")
        // The most-watched list in the test data holds five videos.
        waitFor("the most watched") { feed().adapter.data.size == 5 }
    }

    /** The player as the feed's card of that title opens it. */
    private fun watch(title: String): PlayerAct {
        // The pages' loading lines pulse without end: frames run only as the test's idling moves the clock
        ShadowChoreographer.setPaused(true)
        // The card's feed position is also the page's position in the player's rcvListPlayer,
        // which is where page looks it up.
        val position = feed().adapter.data.indexOfFirst { it.title == title }
        feed().requireView().findViewById<RecyclerView>(R.id.rcvVideo).findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById<View>(R.id.rl_item).performClick()
        val player = next(main, PlayerAct::class.java)
        waitFor("the page of $title") { page(player, position) != null }
        return player
    }

    private fun page(player: PlayerAct, position: Int): View? =
        player.findViewById<RecyclerView>(R.id.rcvListPlayer).findViewHolderForAdapterPosition(position)?.itemView

    /** Waits until the texts show under the view: with the frames paused, a list lays out as the clock moves. */
    private fun shows(root: View, vararg shown: String) = waitFor("${shown.toList()} shown") { texts(root).containsAll(shown.toList()) }


    @Test
    fun watchingLikesFollowsAndCommentsOnTheServer() {
        hotList("13800000001", 1)
        val player = watch("我的一天：井场日出")
        val page = page(player, 3)!!
        assertEquals("周四海", text(page, R.id.tvUserName))
        assertEquals("1", text(page, R.id.tvLike))
        assertEquals("2", text(page, R.id.tvNumber))
        // On someone else's video the likers button llPraise is hidden; on one's own video, in the
        // next test, the follow button is hidden instead.
        assertEquals(View.GONE, page.findViewById<View>(R.id.llPraise).visibility)

        click(page, R.id.llLike)
        waitFor("the like") { text(page, R.id.tvLike) == "2" }
        assertTrue(storedRow("videoLikes", "userId" to 1, "videoId" to 3) != null)
        click(page, R.id.ivFollow)
        waitFor("the follow") { page.findViewById<View>(R.id.ivFollow).visibility == View.GONE }
        // The follow is stored against the video's author, user 4.
        assertTrue(storedRow("userFollows", "userId" to 1, "followUserId" to 4) != null)

        click(page, R.id.llNumber)
        val comments = popup(player)
        // The header counts 2 comments, the two that are shown; the other user's comment that is
        // still in review is not listed.
        waitFor("the comments") { text(comments, R.id.tvComment) == "2条评论" }
        shows(comments.findViewById(R.id.rcvComment), "井场的早晨很辛苦", "日出真美")
        assertFalse("another user's comment in review", texts(comments.findViewById(R.id.rcvComment)).contains("还在审核的评论"))
        comments.findViewById<TextView>(R.id.etComment).text = "拍得真好"
        click(comments, R.id.btnSend)
        // The new comment goes to the top with the user's name, the text and the in-review mark
        // 待审核, and it is stored with status 0.
        waitFor("the new comment, in review") { texts(comments.findViewById(R.id.rcvComment)).take(3) == listOf("石油小哥", "拍得真好", "待审核") }
        assertEquals("0", storedRow("videoComments", "userId" to 1, "content" to "拍得真好")!!.get("status").asString)
    }

    @Test
    fun likersOfOnesOwnVideoCanBeFollowedAndUnfollowed() {
        hotList("13800000001", 1)
        val player = watch("抽油机日常巡检")
        val page = page(player, 2)!!
        assertEquals(View.GONE, page.findViewById<View>(R.id.ivFollow).visibility)
        click(page, R.id.llPraise)
        val likers = popup(player)
        val list = likers.findViewById<RecyclerView>(R.id.rcvPraise)
        // Each liker shows a name followed by a follow state, 关注 for not followed and 已关注 for
        // followed; the header counts 2 likes.
        waitFor("the likers") { text(likers, R.id.tvPraise) == "2" && texts(list) == listOf("周四海", "关注", "孙三强", "已关注") }
        tap(list, "关注")
        waitFor("the follow") { texts(list) == listOf("周四海", "已关注", "孙三强", "已关注") }
        assertTrue(storedRow("userFollows", "userId" to 1, "followUserId" to 4) != null)
        // The button at adapter position 1 belongs to 孙三强, who is already followed, so this tap
        // removes the follow of user 3.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tvAttention).performClick()
        waitFor("the unfollow") { texts(list) == listOf("周四海", "已关注", "孙三强", "关注") }
        assertTrue(storedRow("userFollows", "userId" to 1, "followUserId" to 3) == null)
    }

    @Test
    fun leavingThePlayerReportsTheWatchAndCountsAViewOnlyOfOthersVideos() {
        hotList("13800000001", 1)
        watch("抽油机日常巡检")
        // Closing the player sends the watch report; for one's own video the watch is stored but
        // lookCount stays at 520.
        AppTestSupport.closeAll()
        waitFor("the watch of one's own video") { storedRow("videoWatches", "userId" to 1, "videoId" to 1) != null }
        assertEquals(520, storedRow("videos", "id" to 1)!!.get("lookCount").asInt)
        watch("我的一天：井场日出")
        AppTestSupport.closeAll()
        // For another user's video the view is counted and lookCount reaches 131.
        waitFor("the view counted") { storedRow("videos", "id" to 3)!!.get("lookCount").asInt == 131 }
        assertTrue(storedRow("videoWatches", "userId" to 1, "videoId" to 3) != null)
    }

    @Test
    fun reportingAVideoWithAPhotoKeepsTheReportForTheManagers() {
        hotList("13800000001", 1)
        val player = watch("我的一天：井场日出")
        click(page(player, 3)!!, R.id.llShare)
        val share = popup(player)
        // This share sheet hides the WeChat entry.
        assertFalse(share.findViewById<View>(R.id.llWx).isShown)
        click(share, R.id.llReport)
        val reasons = next(player, ReportReasonAct::class.java)
        shows(reasons.findViewById(R.id.rcv), "涉嫌泄密")
        tap(reasons.findViewById(R.id.rcv), "涉嫌泄密")
        val report = next(reasons, ReportAct::class.java)
        assertEquals("涉嫌泄密", report.findViewById<TextView>(R.id.tvReason).text.toString())

        // Camera and storage permissions are granted up front so that the photo sheet goes
        // straight to the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val slots = report.findViewById<RecyclerView>(R.id.rcvPic)
        waitFor("the photo slot") { slots.findViewHolderForAdapterPosition(0) != null }
        slots.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rlItem).performClick()
        waitFor("the photo sheet") { popup(report).findViewById<View>(R.id.tvCamera) != null }
        click(popup(report), R.id.tvCamera)
        waitFor("the camera") { shadowOf(report).peekNextStartedActivityForResult() != null }
        val camera = shadowOf(report).nextStartedActivityForResult
        // No camera runs under Robolectric, so the test writes a 64 by 64 JPEG to the temporary
        // file the report screen named. It then returns RESULT_OK with no data, and the screen
        // takes the photo from that file.
        FileOutputStream(FileManager.getFilePath(FileManager.getTemporaryFile(), report.temporaryImgName)).use {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(report).receiveResult(camera.intent, Activity.RESULT_OK, null)
        // The two entries are the uploaded photo and a new empty slot for the next photo.
        waitFor("the photo uploaded and a second slot") { report.adapter.data.size == 2 }
        type(report, R.id.etReason, "画面含井场内部设备位置")
        // The reason has 11 characters out of a limit of 150.
        assertEquals("11/150", report.findViewById<TextView>(R.id.tvTextCount).text.toString())
        click(report, R.id.btnSubmit)
        waitFor("the report sent") { report.isFinishing }
        assertEquals("举报成功", toast())
        val kept = storedRow("videoAccusations", "videoId" to 3, "accusationUserId" to 1)!!
        assertEquals("涉嫌泄密", kept.get("reason").asString)
        assertEquals("画面含井场内部设备位置", kept.get("remark").asString)
        // The first adapter entry is the uploaded photo's value, which the server keeps as
        // reasonImg1.
        assertEquals(report.adapter.data[0], kept.get("reasonImg1").asString)
    }

    @Test
    fun aCommentIsLikedAndUnlikedOnTheServer() {
        hotList("13800000001", 1)
        val player = watch("我的一天：井场日出")
        click(page(player, 3)!!, R.id.llNumber)
        val comments = popup(player)
        val list = comments.findViewById<RecyclerView>(R.id.rcvComment)
        shows(list, "日出真美")
        // This is a function rather than a value, so each call gets the holder currently bound at
        // position 1 after the list rebinds.
        fun liked() = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("日出真美", text(liked(), R.id.contentTv))
        click(liked(), R.id.llLiked)
        waitFor("the like") { text(liked(), R.id.tvLikedCount) == "1" }
        // The liked comment has the id 101 in the stored rows.
        assertTrue(storedRow("videoCommentLikes", "userId" to 1, "videoCommentId" to 101) != null)
        click(liked(), R.id.llLiked)
        waitFor("the unlike") { text(liked(), R.id.tvLikedCount) == "0" }
        assertTrue(storedRow("videoCommentLikes", "userId" to 1, "videoCommentId" to 101) == null)
    }

    @Test
    fun savingAVideoHandsTheServedFileToTheDownloadManager() {
        hotList("13800000001", 1)
        val player = watch("我的一天：井场日出")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(page(player, 3)!!, R.id.llShare)
        click(popup(player), R.id.llSave)
        assertEquals("已添加到下载列表", toast())
        val downloads = shadowOf(player.getSystemService(android.app.DownloadManager::class.java))
        waitFor("the download queued") { downloads.requestCount == 1 }
        // ShadowDownloadManager keeps its last enqueued id in the static field queueCounter;
        // reading it by reflection finds the one request just queued.
        val id = org.robolectric.shadows.ShadowDownloadManager::class.java.getDeclaredField("queueCounter").apply { isAccessible = true }.getLong(null)
        val uri = shadowOf(downloads.getRequest(id)).uri.toString()
        // The request's URI is the served file URL of video 3 in the presenter's list.
        assertEquals(player.presenter.videoList[3].aliyunVideoUrl, uri)
        assertTrue(uri.endsWith("/files/video-3.mp4"))
    }

    @Test
    fun theUnitTopicTagOpensTheUnitsTopics() {
        hotList("13800000001", 1)
        click(feed().requireView(), R.id.ivFilter)
        // Choosing 案例选题 in the filter popup brings the unit topics' videos into the feed.
        tap(popup(main).findViewById(R.id.tabTheme), "案例选题")
        waitFor("the unit topics' videos") { feed().adapter.data.any { it.title == "好班组：注采一班的早晨" } }
        val player = watch("好班组：注采一班的早晨")
        val page = page(player, feed().adapter.data.indexOfFirst { it.title == "好班组：注采一班的早晨" })!!
        // The page shows the topic name in double quotes, and a tap on it opens PrivatePlotAct for
        // unit 110.
        assertEquals("\"我身边的好班组\"", text(page, R.id.tvTheme))
        click(page, R.id.llTheme)
        val plot = opened(player)
        assertEquals(PrivatePlotAct::class.java.name, plot.component!!.className)
        assertEquals(110, plot.getBundleExtra("bundle")!!.getInt("deptId"))
    }
}
