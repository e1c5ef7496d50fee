/*
 * Checks two home grid entries that open web pages in HtmlPageAct1. The bookstore's address is
 * signed for the logged-in member, and the server counts its visit. The fee payment opens a fixed
 * outside page. The page helper returns the screen title paired with the last url its WebView
 * loaded.
 */
package com.evtevan.tradeunion.mvp.function.web

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.function.FunctionTestSupport
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigInteger
import java.net.URL
import java.security.MessageDigest

/** The e-bookstore and the membership-fee payment: grid entries whose pages open in HtmlPageAct1. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GridWebPagesTest : ScreenTest() {
    /** The page the grid entry opened: its title and the address its WebView loaded. */
    private fun page(entry: String): Pair<String, String> {
        loggedIn("13800000003")
        val page = next(FunctionTestSupport.fromGrid(entry), HtmlPageAct1::class.java)
        // The WebView is reached as the first child of llWeb.
        val web = page.findViewById<ViewGroup>(R.id.llWeb).getChildAt(0) as WebView
        return page.findViewById<TextView>(R.id.tvTitle).text.toString() to shadowOf(web).lastLoadedUrl
    }

    @Test
    fun theBookstoreOpensItsSignedPageForTheMemberAndCountsTheVisit() {
        val (title, url) = page("电子书屋")
        assertEquals("电子书屋", title)
        // Removing the page prefix and cutting at "&sign=" leaves the exact query that was signed.
        val query = url.removePrefix(RequestURL.TESTHOST + "/weixin/index.html?").substringBefore("&sign=")
        // The query is passed as the assertion message, so a mismatch shows it.
        assertTrue(query, query.matches(Regex("appID=\\w+&appKey=\\w+&userName=13800000003&userId=3&time=\\d+")))
        // BigInteger(1, …) reads the digest as a positive number, and toString(16) drops leading
        // zeros, so padStart restores 32 hex digits; a digest starting with byte 0x0a would
        // otherwise give 31.
        val md5 = BigInteger(1, MessageDigest.getInstance("MD5").digest(query.toByteArray())).toString(16).padStart(32, '0')
        assertEquals(md5, url.substringAfter("&sign="))
        waitFor("the visit counted") { storedRows("columnVisits").any { it.get("columnType").asString == "visits_setting_bookstore" } }
        // The page served at the signed address includes a seed user's name.
        assertTrue(URL(url).readText().contains("孙三强"))
    }

    @Test
    fun theFeePaymentOpensItsOutsidePage() {
        assertEquals("会费缴纳" to "https://pay.example/Authentication/AuthLogin.aspx?agentid=demo", page("会费缴纳"))
    }
}
