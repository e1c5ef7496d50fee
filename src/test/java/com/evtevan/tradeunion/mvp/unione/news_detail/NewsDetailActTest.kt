/*
 * Exercises NewsDetailAct against the test server for five cases: a verified user, a guest, an
 * unverified user, a withdrawn article and a policy article. Each test first logs in or stays a
 * guest, then either waits for MainAct's home news list and taps a row, or builds by hand the
 * intent the list screens send, with the id in a bundle extra. Each result is checked three ways:
 * the views on screen, the URL the WebView last loaded, and the article as the server returns it
 * afterwards through article.
 */
package com.evtevan.tradeunion.mvp.unione.news_detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.withText
import com.evtevan.tradeunion.utils.app.MyConstant
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Reading a news article: the union news and the policy news branches; like, collect and share. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NewsDetailActTest : ScreenTest() {
    /**
     * MyConstant holds static state shared between tests, so wxType is set to 0 first; the share
     * step's wait for 2 can then be met only by this test's own share.
     */
    @Before fun setUp() {
        MyConstant.wxType = 0
    }

    /** The home page as it shows after the start (config and user loaded), news listed. */
    private fun home(userId: Int = 0): MainAct {
        // userId defaults to 0, the id the wait expects when no one is logged in. After a login
        // the wait also holds until that user's profile has loaded, so later checks see the right
        // reader.
        val main = MainTestSupport.start().get()
        waitFor("the user and the news") {
            MyConstant.myInfo.id == userId && home(main).let { texts(it.findViewById(R.id.rcvNews)).isNotEmpty() }
        }
        return main
    }

    private fun home(main: MainAct) = com.evtevan.tradeunion.mvp.main.MainTestSupport.homeView(main)

    /**
     * Posts {"id":id} to the given path with the token and returns its data object, so a test can
     * read isLike, isCollect and likeNum as the server stores them.
     */
    private fun article(token: String?, path: String, id: Int): JSONObject =
        serverPost(path, """{"id":$id}""", token).getJSONObject("data")

    private fun shown(detail: NewsDetailAct) = waitFor("the article") { detail.findViewById<TextView>(R.id.tvNewsTitle).text.isNotEmpty() }

    /**
     * Reads from the Robolectric shadow the URL the detail screen handed to its WebView; the tests
     * fetch that URL themselves to check the page's content.
     */
    private fun url(detail: NewsDetailAct) = shadowOf(detail.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun readingAnArticleFromHomeThenLikingCollectingAndSharingIt() {
        val token = loggedIn("13800000001")
        val main = home(1)
        tap(home(main).findViewById(R.id.rcvNews), "职工技能比武决赛落幕")
        val detail = next(main, NewsDetailAct::class.java)
        shown(detail)
        assertEquals("职工技能比武决赛落幕", detail.findViewById<TextView>(R.id.tvNewsTitle).text)
        assertEquals("1", detail.findViewById<TextView>(R.id.tvPraise).text)
        // The page URL carries the article id, the session token and isRealName=1 for this
        // verified user; the guest case below sends an empty token and isRealName=0.
        assertEquals(RequestURL.TESTHOST + "/daqingShare/newsInfoApp.html?id=5&token=$token&isRealName=1", url(detail))
        // the page shows the article
        assertTrue(java.net.URL(url(detail)).readText().contains("12名选手获得“技术能手”称号。"))

        click(detail, R.id.llPraise)
        waitFor("the like") { detail.findViewById<TextView>(R.id.tvPraise).text == "2" }
        click(detail, R.id.llCollect)
        // The wait treats llCollect becoming clickable again as the end of the collect request.
        waitFor("the collect") { detail.findViewById<View>(R.id.llCollect).isClickable }
        var onServer = article(token, "union/anonymous/app/news/queryById", 5)
        // isLike and isCollect come back as strings and likeNum as a number: the 1 earlier like
        // plus this user's gives 2.
        assertEquals(listOf("1", "1", 2), listOf(onServer.getString("isLike"), onServer.getString("isCollect"), onServer.getInt("likeNum")))
        // the home list shows the new count at once
        val row = generateSequence(withText(home(main).findViewById(R.id.rcvNews), "职工技能比武决赛落幕")) { it.parent as? View }
            .first { it.id == R.id.llItem }
        // row was found by walking up from the title's view to its enclosing llItem, so the 2 is
        // looked for only in this article's row.
        waitFor("the home row's count") { texts(row).contains("2") }
        // a second tap takes the collect back
        click(detail, R.id.llCollect)
        waitFor("the collect taken back") { detail.findViewById<View>(R.id.llCollect).isClickable }
        onServer = article(token, "union/anonymous/app/news/queryById", 5)
        assertEquals("0", onServer.getString("isCollect"))

        // share to a WeChat chat: the thumbnail is fetched and the request sent
        click(detail, R.id.ivRight)
        popup(detail).findViewById<View>(R.id.llWx).performClick()
        waitFor("the WeChat request", 20000) { MyConstant.wxType == 2 }
    }

    @Test
    fun aGuestReadsButMustLogInToLikeOrCollectAndAnUnverifiedUserMustVerifyToCollect() {
        val main = home()
        tap(home(main).findViewById(R.id.rcvNews), "劳模创新工作室交流会召开")
        val guest = next(main, NewsDetailAct::class.java)
        shown(guest)
        assertEquals(RequestURL.TESTHOST + "/daqingShare/newsInfoApp.html?id=1&token=&isRealName=0", url(guest))
        assertEquals("2", guest.findViewById<TextView>(R.id.tvPraise).text)
        click(guest, R.id.llPraise)
        // Without a login, a tap on like or on collect starts LoginAct.
        assertEquals(LoginAct::class.java.name, opened(guest).component!!.className)
        click(guest, R.id.llCollect)
        assertEquals(LoginAct::class.java.name, opened(guest).component!!.className)
        // Both sets of open screens are closed before the second login, so the next home() starts
        // a fresh MainAct for user 2.
        AppTestSupport.closeAll()
        MainTestSupport.closeAll()

        // collecting needs a real name (collectionNeedRealName), liking doesn't (likedNeedRealName false)
        val token = loggedIn("13800000002")
        val main2 = home(2)
        tap(home(main2).findViewById(R.id.rcvNews), "劳模创新工作室交流会召开")
        val unverified = next(main2, NewsDetailAct::class.java)
        shown(unverified)
        click(unverified, R.id.llCollect)
        val prompt = popup(unverified)
        assertTrue(texts(prompt).contains("收藏新闻需要实名认证"))
        click(unverified, R.id.llPraise)
        // The like goes through without verification, and the count goes from the guest's 2 to 3.
        waitFor("the like") { unverified.findViewById<TextView>(R.id.tvPraise).text == "3" }
        val onServer = article(token, "union/anonymous/app/news/queryById", 1)
        // The server shows the like but no collect, so the real-name prompt stopped the collect
        // before any request.
        assertEquals(listOf("0", "1"), listOf(onServer.getString("isCollect"), onServer.getString("isLike")))
    }

    /** An article withdrawn since it was listed doesn't load: a tap on like or collect then sends nothing. */
    @Test
    fun aWithdrawnArticleCanBeNeitherLikedNorCollected() {
        loggedIn("13800000001")
        home(1)
        val intent = Intent(RuntimeEnvironment.getApplication(), NewsDetailAct::class.java)
            .putExtra("bundle", Bundle().apply { putInt("newsId", 6) })
        val detail = AppTestSupport.open(NewsDetailAct::class.java, intent)
        // A withdrawn article never gets a title to wait for, so the test idles a fixed 300 before
        // and after the taps.
        AppTestSupport.idle(300)
        click(detail, R.id.llPraise)
        click(detail, R.id.llCollect)
        AppTestSupport.idle(300)
        assertTrue(detail.findViewById<TextView>(R.id.tvNewsTitle).text.isEmpty())
        // No like row for article 6 was stored, and the empty title shows the article never
        // loaded.
        assertTrue(AppTestSupport.storedRows("newsLikes").none { it["newsId"].asInt == 6 })
    }

    @Test
    fun aPolicyArticleUsesThePolicyEndpointsAndPageAndCannotBeShared() {
        val token = loggedIn("13800000001")
        home(1)
        // as the policy list (ZCFGAct) opens it
        val intent = Intent(RuntimeEnvironment.getApplication(), NewsDetailAct::class.java)
            .putExtra("bundle", Bundle().apply { putInt("newsId", 1); putInt("type", 1) })
        val detail = AppTestSupport.open(NewsDetailAct::class.java, intent)
        shown(detail)
        assertEquals("《工会法》修订要点解读", detail.findViewById<TextView>(R.id.tvNewsTitle).text)
        assertEquals(RequestURL.TESTHOST + "/daqingShare/policyInfo.html?id=1&token=$token&isRealName=1", url(detail))
        assertTrue(java.net.URL(url(detail)).readText().contains("赵一鸣"))
        assertEquals(View.GONE, detail.findViewById<View>(R.id.ivRight).visibility)
        assertEquals("1", detail.findViewById<TextView>(R.id.tvPraise).text)
        click(detail, R.id.llPraise)
        waitFor("the like") { detail.findViewById<TextView>(R.id.tvPraise).text == "2" }
        click(detail, R.id.llCollect)
        waitFor("the collect") { detail.findViewById<View>(R.id.llCollect).isClickable }
        val onServer = article(token, "system/app/channelNews/channelNewsById", 1)
        assertEquals(listOf("1", "1", 2), listOf(onServer.getString("isLike"), onServer.getString("isCollect"), onServer.getInt("likeNum")))
        // the union news of the same id is untouched
        assertEquals("0", article(token, "union/anonymous/app/news/queryById", 1).getString("isCollect"))
    }
}
