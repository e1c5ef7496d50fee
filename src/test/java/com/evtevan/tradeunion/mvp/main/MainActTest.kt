/*
 * Tests the chain MainAct runs after launch: an update check, a birthday greeting, red-packet and
 * video-points reminders, then platform notices, each appearing only after the one before it
 * closes. The tests steer the chain through the installed version name, the logged-in user, the
 * stored token and setSystemData, which hands notices to the chain directly. shown and text search
 * the window's decor view. Server endpoints are queried with the user's token to confirm that
 * reminders and notices were marked read, and some tests push the activity through pause, resume
 * and destroy to check what survives.
 */
package com.evtevan.tradeunion.mvp.main

import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.bean.NoticeTotal
import com.evtevan.tradeunion.bean.UpdateApp
import com.evtevan.tradeunion.mvp.circle.circle_detail.CircleDetailAct
import com.evtevan.tradeunion.mvp.home.luck.LuckAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.start
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.mine.about.AboutAct
import com.evtevan.tradeunion.mvp.mine.integral.IntegralAct
import com.evtevan.tradeunion.mvp.mine.wallet.WalletAct
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.FileManager
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.UpdateAppUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubserver.StubServer
import java.io.File

/** The main shell (MainAct, MainPresenter) and what it chains at a start: update check, greeting, reminders, notices. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainActTest : ScreenTest() {
    /**
     * Set by each test from start(); the helpers below read it.
     */
    private lateinit var main: ActivityController<MainAct>

    private fun act() = main.get()
    private fun shown(id: Int): View? = act().window.decorView.findViewById(id)
    private fun text(id: Int) = (shown(id) as TextView).text.toString()
    private fun home() = MainTestSupport.homeView(act())
    /**
     * Overrides the version name Robolectric reports for this package, so the update check sees an
     * older install than the server's release.
     */
    private fun installed(version: String) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = version
    }

    @Test
    fun startRefreshesUserPointsUnreadBadgeAndPrizeWinnersAndFollowsToVideo() {
        loggedIn("13800000003")
        main = start()
        // Points, the unread badge and the prize winners each come from their own request, so each
        // is waited for in turn.
        waitFor("the user's points") { home().findViewById<TextView>(R.id.tvIntegral).text == "300" }
        waitFor("the unread badge") { home().findViewById<View>(R.id.vNotice).visibility == View.VISIBLE }
        waitFor("the prize winners") { home().findViewById<View>(R.id.llLuckHorn).visibility == View.VISIBLE }
        // The horn can run on past the first winner, so only its start is checked.
        assertTrue(home().findViewById<TextView>(R.id.tvLuckHorn).text.startsWith("恭喜采油一厂周**抽中运动毛巾一条"))
        // the points centre's "watch videos" posts "toVideo": the shell switches to the video tab
        tap(home().findViewById(R.id.rcvFunction), "积分中心")
        val integral = next(act(), IntegralAct::class.java)
        click(integral, R.id.tvWatch)
        waitFor("the video tab") { act().supportFragmentManager.findFragmentByTag(MainAct.VIDEO)?.isVisible == true }
        // The home fragment is hidden, not removed, while the video tab shows.
        assertTrue(act().supportFragmentManager.findFragmentByTag(MainAct.HOME)!!.isHidden)
    }

    @Test
    fun updateCheckAtStartOffersTheNewReleaseAndAboutChecksAgainAndDownloadsIt() {
        // 3.5.8 is below the server's 3.5.9, so the check at start offers the release.
        installed("3.5.8")
        loggedIn("13800000003")
        main = start()
        waitFor("the update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val offer = ShadowDialog.getLatestDialog()
        assertTrue(texts(offer.window!!.decorView).containsAll(listOf("3.5.9", "新增首页栏目；优化视频播放")))
        assertNull("the chain waits for the update dialog", shown(R.id.tv_platformMsg))
        // Cancelling closes the offer and lets the chain go on to the notice, which is then
        // dismissed with its button.
        click(offer.window!!.decorView, R.id.btn_update_cancel)
        assertFalse(offer.isShowing)
        waitFor("the start going on after the cancel") { shown(R.id.tv_platformMsg) != null }
        click(act(), R.id.tv_Button)

        click(act(), R.id.ll_mine)
        // Idling lets the Mine fragment show before its about row is clicked.
        idle(500)
        click(act(), R.id.llAbout)
        click(next(act(), AboutAct::class.java), R.id.tvUpdate)
        // The manual check's dialog is told apart from the cancelled offer by identity.
        waitFor("the manual check's dialog") { ShadowDialog.getLatestDialog() !== offer }
        // Deleting any earlier copy makes sure the bytes compared later come from this download;
        // the file name includes the version 3.5.9.
        val apk = File(FileManager.getDownloadFile(), "dqyt3.5.9.apk").apply { delete() }
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.btn_update_sure)
        // the downloaded package goes to the system installer through the app's FileProvider
        val app = RuntimeEnvironment.getApplication()
        var install: Intent? = null
        waitFor("the installer") {
            // Started intents are drained one by one until an ACTION_VIEW shows up; install keeps
            // the first one found, so later polls don't drain past it.
            install = install ?: generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
            install != null
        }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // Reading through the content URI and comparing with the saved file proves the installer
        // receives the downloaded bytes.
        assertTrue(apk.readBytes().contentEquals(app.contentResolver.openInputStream(install!!.data!!)!!.readBytes()))
    }

    @Test
    fun birthdayGreetingShowsOnTheBirthdayThenTheChainGoesOn() {
        loggedIn("13800000004")
        // the greeting streams a song: the device plays it (Robolectric's player needs to know the source)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://audio.example/erp/sr.mp3"), ShadowMediaPlayer.MediaInfo(1000, 0))
        main = start()
        waitFor("the birthday greeting") { shown(R.id.iv_play) != null }
        // The date shown is today's, as DateUtils formats it.
        assertEquals(DateUtils.getToday(), text(R.id.tv_date))
        waitFor("the greeting with the name") { text(R.id.tv_blessing).contains("周四海 同志，今天是你的生日") }
        click(act(), R.id.iv_Close)
        waitFor("the start-up notice after the greeting") { shown(R.id.tv_platformMsg) != null }
        // Closing the greeting also removes its play button.
        assertNull(shown(R.id.iv_play))
    }

    @Test
    fun aPauseBeforeTheSongIsReadyKeepsItStoppedAndLeavingReleasesIt() {
        loggedIn("13800000004")
        // Here preparation takes 60000 ms, so the click lands while the song is still preparing
        // and idling 61000 ms runs past the moment it becomes ready.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://audio.example/erp/sr.mp3"), ShadowMediaPlayer.MediaInfo(1000, 60000))
        var song: MediaPlayer? = null
        // The create listener captures the player the greeting makes.
        ShadowMediaPlayer.setCreateListener { player, _ -> song = player }
        main = start()
        waitFor("the birthday greeting") { shown(R.id.iv_play) != null }
        click(act(), R.id.iv_play)
        idle(61000)
        // A click on the play button before preparation ends counts as the pause, so the player
        // must not start once it is ready.
        assertFalse("paused before the song was ready", song!!.isPlaying)
        // the activity goes without the close button: the song goes with it
        main.pause().stop().destroy()
        // END is the player's state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).state)
    }

    @Test
    fun redPacketReminderIsMarkedReadOnTheServerAndOpensTheWallet() {
        val token = loggedIn("13800000001")
        main = start()
        waitFor("the red-packet reminder") { shown(R.id.vReceive) != null }
        assertNull("no greeting: it is not the user's birthday", shown(R.id.iv_play))
        // The reminder shows the packet amount, 8.8 for this user.
        assertEquals("8.8", text(R.id.tvMoney))
        waitFor("the reminder marked read") {
            // Showing the reminder marks it read, so the endpoint returns an empty array once that
            // has reached the server.
            serverPost("system/app/redPacket/receiveRedPacketRemind", token = token).getJSONArray("data").length() == 0
        }
        click(act(), R.id.vReceive)
        assertEquals(WalletAct::class.java.name, opened(act()).component!!.className)
    }

    @Test
    fun videoPointsReminderFollowsTheRedPacketIsMarkedReadAndOpensTheLuckDraw() {
        val token = loggedIn("13800000001")
        main = start()
        waitFor("the red-packet reminder") { shown(R.id.vReceive) != null }
        // Closing the red-packet reminder lets the video-points reminder follow.
        click(act(), R.id.ivClose)
        waitFor("the video-points reminder") { shown(R.id.ivLuck) != null }
        assertEquals("20", popup(act()).findViewById<TextView>(R.id.tvIntegral).text)
        waitFor("the reminder marked read") {
            serverPost("system/app/integral/releaseVideoIntegralRewardRemind", token = token).getJSONArray("data").length() == 0
        }
        click(act(), R.id.ivLuck)
        val luck = opened(act())
        assertEquals(LuckAct::class.java.name, luck.component!!.className)
        // The luck screen is started with type 0 in its bundle.
        assertEquals(0, luck.getBundleExtra("bundle")!!.getInt("type"))
        // This close button now belongs to the video-points popup.
        click(act(), R.id.ivClose)
        waitFor("the start-up notice after the reminders") { shown(R.id.tv_platformMsg) != null }
    }

    @Test
    fun startUpNoticePopsOnceIsMarkedReadAndOlderOnesAreSkipped() {
        val token = loggedIn("13800000003")
        main = start()
        waitFor("the start-up notice") { shown(R.id.tv_platformMsg) != null }
        assertEquals("为丰富职工业余生活，工会将于本月开展健步走活动，欢迎踊跃参加。", text(R.id.tv_platformMsg))
        assertEquals("确定", text(R.id.tv_Button))
        // The server holds two notices; both end up read even though only one pops, since the
        // other is more than seven days old.
        waitFor("both marked read") { read(token) == listOf(true, true) }
        click(act(), R.id.tv_Button)
        idle(1000)
        assertNull("the notice of 2025-05-28 is older than 7 days", shown(R.id.tv_Button))
    }

    private fun read(token: String): List<Boolean> {
        // Lists up to 100 home-page notices and returns each one's ifRead flag in the server's
        // order.
        val read = serverPost("system/app/messageNotice/homePageMessageNoticeList", """{"pageNum":1,"pageSize":100}""", token)
            .getJSONObject("data").getJSONArray("records")
        return (0 until read.length()).map { read.getJSONObject(it).getBoolean("ifRead") }
    }

    // ---- rules the jobs rest on

    @Test
    fun unverifiedUserGetsNoRemindersOrNoticesAndAGuestNoPointsOrBadge() {
        loggedIn("13800000002")
        main = start()
        // This user's points are 5.
        waitFor("the user's points") { home().findViewById<TextView>(R.id.tvIntegral).text == "5" }
        // Idling 3000 ms gives any reminder or notice time to appear before asserting that none
        // did.
        idle(3000)
        assertNull(shown(R.id.ivClose))
        assertNull(shown(R.id.tv_Button))
        // closeAll ends the first shell before the guest run.
        MainTestSupport.closeAll()

        // Removing the stored token makes the next start a guest's.
        SharedUtil.get().remove("token")
        main = start()
        idle(3000)
        assertEquals("--", home().findViewById<TextView>(R.id.tvIntegral).text)
        assertFalse(home().findViewById<View>(R.id.vNotice).visibility == View.VISIBLE)
        assertNull(shown(R.id.tv_Button))
    }

    @Test
    fun noticeChainSkipsWeekOldNoticesPicksThePopupByTextTypeAndRoutesByRelation() {
        loggedIn("13800000002")
        main = start()
        fun notice(textType: String, relation: String, value: String, daysAgo: Int) = NoticeTotal().apply {
            this.textType = textType
            noticeRelation = relation
            relationValue = value
            noticeContent = "notice $textType"
            // createTime is now minus daysAgo days, e.g. 8 days subtracts 691200000 ms, formatted
            // with the year-to-seconds pattern.
            createTime = DateUtils.getDate(System.currentTimeMillis() - daysAgo * 86400000L, DateUtils.PATTERN_YMDHMS)
        }
        // The four notices go straight into the chain, in this order.
        act().setSystemData(mutableListOf(notice("0", "3", "", 8), notice("1", "1", "2", 6), notice("2", "4", "1", 0),
            notice("0", "3", "", 0)))
        // the 8-day-old one is skipped; textType "1" is the picture-and-text popup, its relation 1 opens the news
        assertEquals("notice 1", text(R.id.tv_PhotoMsg))
        assertNull(shown(R.id.tv_platformMsg))
        click(act(), R.id.tv_Button)
        val news = opened(act())
        assertEquals(NewsDetailAct::class.java.name, news.component!!.className)
        assertEquals(2, news.getBundleExtra("bundle")!!.getInt("newsId"))
        // back on the shell, the chain moves on: textType "2" is the picture-only popup, relation 4 a circle
        main.pause().resume()
        waitFor("the picture popup") { shown(R.id.iv_photo) != null && shown(R.id.tv_PhotoMsg) == null }
        assertEquals("查看详情", text(R.id.tv_Button))
        click(act(), R.id.tv_Button)
        assertEquals(CircleDetailAct::class.java.name, opened(act()).component!!.className)
        main.pause().resume()
        waitFor("the text popup") { shown(R.id.tv_platformMsg) != null }
        click(act(), R.id.iv_Close)
        // After the last notice closes nothing else pops.
        assertNull(shown(R.id.tv_Button))
    }

    @Test
    fun aResumeWhileANoticeIsOpenKeepsItAndTheNextFollowsItsClose() {
        loggedIn("13800000002")
        main = start()
        fun notice(content: String) = NoticeTotal().apply {
            textType = "0"
            noticeRelation = "3"
            noticeContent = content
            createTime = DateUtils.getDate(System.currentTimeMillis(), DateUtils.PATTERN_YMDHMS)
        }
        act().setSystemData(mutableListOf(notice("notice A"), notice("notice B")))
        // The resume comes while notice A is showing; it must not put notice B on top of it.
        main.pause().resume()
        assertTrue(texts(act().window.decorView).contains("notice A"))
        assertFalse(texts(act().window.decorView).contains("notice B"))
        click(act(), R.id.tv_Button)
        // B shows only once A's button is pressed.
        assertEquals("notice B", text(R.id.tv_platformMsg))
    }

    @Test
    fun aForcedUpdateCanNotBeCancelledAndShowsItsDownloadAndAManualCheckOnTheLatestVersionSaysSo() {
        // No login and no version override: the default install is already up to date.
        main = start()
        click(act(), R.id.ll_mine)
        idle(500)
        click(act(), R.id.llAbout)
        click(next(act(), AboutAct::class.java), R.id.tvUpdate)
        waitFor("the answer") { toast() == "已经是最新版本啦~~~" }

        // updateApp is called directly with ifForce "0", which the checks below show to be the
        // forced kind.
        UpdateAppUtil.updateApp(UpdateApp().apply {
            version = "3.5.9"; ifForce = "0"; downloadPath = StubServer.address() + "/files/app-3.5.9.apk"
        })
        val dialog = ShadowDialog.getLatestDialog()
        val view = dialog.window!!.decorView
        // A forced offer hides its cancel button and cannot be dismissed.
        assertEquals(View.GONE, view.findViewById<View>(R.id.btn_update_cancel).visibility)
        assertFalse(shadowOf(dialog).isCancelable)
        click(view, R.id.btn_update_sure)
        // The confirm button shows the download's progress, ending at 100%, and the dialog stays
        // open afterwards.
        waitFor("the download's progress") { view.findViewById<TextView>(R.id.btn_update_sure).text == "100%" }
        assertTrue(dialog.isShowing)
    }
}
