/*
 * Exercises the home search screen: openSearch, search and results open SearchAct from the home
 * page, submit words and read the news or people result page, while stored reads the recent words
 * saved through LitePal. The tests cover the hot words, where news and people taps lead, following
 * a person, the login prompt for a guest, and the recent-word rules: no duplicates, newest first,
 * delete one, clear all, and a cap of ten where the oldest is dropped.
 */
package com.evtevan.tradeunion.mvp.home.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.bean.SearchWords
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.mvp.video.user_home.UserHomeAct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Searching news and people from the home page, with the recent words kept in LitePal. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SearchActTest : ScreenTest() {
    private fun openSearch(): SearchAct {
        val main = MainTestSupport.start().get()
        click(com.evtevan.tradeunion.mvp.main.MainTestSupport.homeView(main), R.id.llSearch)
        val search = next(main, SearchAct::class.java)
        // The hot words load from the server, so the screen is returned only once that list has
        // rows.
        waitFor("the hot words") { texts(search.findViewById(R.id.rcvHot)).isNotEmpty() }
        return search
    }

    /** Searches the words and waits for both pages' answers (none lands after the test). */
    private fun search(act: SearchAct, words: String) {
        type(act, R.id.etSearch, words)
        click(act, R.id.tvSearch)
        waitFor("the answers") {
            // A page is settled when it has data or its empty view is not showing the loading
            // text; a page with no empty view also counts, because the let yields null and null is
            // not true.
            listOf(act.newsFragmemt.adapter, act.userFragment.adapter).all { it.data.isNotEmpty() || it.emptyView?.let { v -> texts(v).contains("加载中…") } != true }
        }
    }

    /** The result rows of the news (0) or people (1) page. */
    private fun results(act: SearchAct, page: Int): RecyclerView =
        (if (page == 0) act.newsFragmemt else act.userFragment).requireView().findViewById(R.id.rcvSearch)

    /**
     * The assertions read this list in save order, oldest first.
     */
    private fun stored() = LitePal.findAll(SearchWords::class.java).map { it.words }

    @Test
    fun searchingNewsAndPeopleOpensThemAndFollowsAPerson() {
        loggedIn("13800000004")
        val act = openSearch()
        // Hot rows include rank numbers; dropping texts that start with a digit leaves only the
        // words.
        assertEquals(listOf("劳模", "健步走", "技能比武", "职工书屋"), texts(act.findViewById(R.id.rcvHot)).filter { !it[0].isDigit() })
        // With nothing saved yet, the recent-word list is hidden.
        assertEquals(View.GONE, act.findViewById<View>(R.id.rcvRecord).visibility)

        tap(act.findViewById(R.id.rcvHot), "职工书屋")
        waitFor("the hot word's news") { texts(results(act, 0)).contains("采油二厂职工书屋举办读书分享会") }
        // Tapping a hot word also fills the search box with it.
        assertEquals("职工书屋", act.findViewById<TextView>(R.id.etSearch).text.toString())
        search(act, "采油")
        // Once results show, the panel of hot and recent words is hidden.
        assertEquals(View.GONE, act.findViewById<View>(R.id.nsvWords).visibility)
        waitFor("the news found") {
            texts(results(act, 0)).containsAll(listOf("采油一厂开展夏季送清凉活动", "采油二厂职工书屋举办读书分享会"))
        }
        tap(results(act, 0), "采油二厂职工书屋举办读书分享会")
        val news = opened(act)
        assertEquals(NewsDetailAct::class.java.name, news.component!!.className)
        // The news bundle carries the article id under newsId.
        assertEquals(4, news.getBundleExtra("bundle")!!.getInt("newsId"))

        tap(act.findViewById(R.id.tabLayout), "用户")
        // Tapping the people tab moves the pager to page 1, which results reads for page 1.
        assertEquals(1, act.findViewById<ViewPager>(R.id.vp).currentItem)
        search(act, "宣传")
        waitFor("the person found") { texts(results(act, 1)).contains("宣传干事") }
        tap(results(act, 1), "关注")
        // After the follow the row's button text turns to the followed label.
        waitFor("the follow") { texts(results(act, 1)).contains("已关注") }
        // searched again, the server says so too
        search(act, "宣传")
        // Searching again reloads from the server, so youFollow being true on the single returned
        // user confirms the follow was stored there.
        waitFor("the person found again") { act.userFragment.userList.singleOrNull()?.youFollow == true }
        tap(results(act, 1), "宣传干事")
        val person = opened(act)
        assertEquals(UserHomeAct::class.java.name, person.component!!.className)
        assertEquals(3, person.getBundleExtra("bundle")!!.getInt("userId"))
        assertEquals(true, person.getBundleExtra("bundle")!!.getBoolean("myAlreadyFollow"))
        // The hot word and the two typed searches are each saved once, in the order they were
        // searched.
        assertEquals(listOf("职工书屋", "采油", "宣传"), stored())
    }

    @Test
    fun recentWordsAreUniqueNewestFirstCappedAtTenAndCanBeDeletedOrCleared() {
        // Saved oldest to newest, so the screen should list them reversed.
        for (w in listOf("宣传", "比武", "书屋", "采油", "劳模")) SearchWords().apply { words = w }.save()
        val act = openSearch()
        val records = act.findViewById<RecyclerView>(R.id.rcvRecord)
        // Only the three newest words show, followed by the row that expands the list.
        assertEquals(listOf("劳模", "采油", "书屋", "更多搜索记录"), texts(records))
        tap(records, "更多搜索记录")
        waitFor("all recent words") { texts(records) == listOf("劳模", "采油", "书屋", "比武", "宣传", "清除搜索记录") }
        // Position 1 is the second newest word; deleting it leaves the other four in save order.
        records.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ivDelete).performClick()
        assertEquals(listOf("宣传", "比武", "书屋", "劳模"), stored())
        tap(records, "清除搜索记录")
        // Clearing goes through a confirmation popup.
        tap(popup(act), "清除")
        assertEquals(emptyList<String>(), stored())
        // An empty store hides the recent-word list again.
        assertEquals(View.GONE, records.visibility)

        // Whitespace-only input is rejected with a toast.
        search(act, "   ")
        assertEquals("请输入搜索内容", toast())
        // a guest's follow tap asks for the login
        tap(act.findViewById(R.id.tabLayout), "用户")
        search(act, "宣传")
        waitFor("the person found") { texts(results(act, 1)).contains("关注") }
        tap(results(act, 1), "关注")
        // No login was made in this test, so the follow tap starts LoginAct.
        assertEquals(LoginAct::class.java.name, opened(act).component!!.className)
        // ten words kept: the oldest gives way
        for (i in 1..9) SearchWords().apply { words = "词$i" }.save()
        search(act, "词11")
        assertEquals((1..9).map { "词$it" }.toSet() + "词11", stored().toSet())
    }

    @Test
    fun atTenWordsTheOldestGoesAndTheNewestComesFirst() {
        // Starting from ten saved words, one new search drops the first saved and leaves the
        // second through the new eleventh in save order.
        for (i in 1..10) SearchWords().apply { words = "词$i" }.save()
        val act = openSearch()
        search(act, "词11")
        assertEquals((2..11).map { "词$it" }, stored())
    }
}
