/*
 * Checks that the VIDEO tab's two cloud shortcuts launch HtmlPageAct1 with the title and address
 * that the stub server supplied. The single test opens the tab as a guest and waits until the
 * presenter holds its shortcut targets. It then taps each shortcut and reads the launched intent's
 * "bundle" extra for "title" and "url". For the national site it also fetches the address over
 * HTTP, which shows the stub server really serves that page; the provincial one is checked only by
 * its path ending.
 */
package com.evtevan.tradeunion.mvp.video

import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.video.VideoMoreSupport.videoTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

/** The national and provincial union cloud sites (VIDEO tab → 全总云 / 省总云 → HtmlPageAct1). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class UnionCloudSitesTest : ScreenTest() {
    @Test
    fun bothCloudShortcutsOpenTheSitesTheServerNames() {
        val tab = videoTab(null)
        // The tap waits until quanzongCloudValue is non-empty, so the assertions below see the
        // server's targets and not an unset value.
        waitFor("the shortcut targets") { tab.presenter.jgq.quanzongCloudValue.isNotEmpty() }
        click(tab.requireView(), R.id.llQzy)
        val national = opened(tab.requireActivity())
        assertEquals(HtmlPageAct1::class.java.name, national.component!!.className)
        assertEquals("全总云", national.getBundleExtra("bundle")!!.getString("title"))
        // The address is built from StubServer.address(), so the check holds whatever address the
        // stub server runs at.
        assertEquals(StubServer.address() + "/pages/national-cloud.html", national.getBundleExtra("bundle")!!.getString("url"))
        // the page is served
        assertEquals(200, (URL(national.getBundleExtra("bundle")!!.getString("url")).openConnection() as HttpURLConnection).responseCode)
        click(tab.requireView(), R.id.llSzy)
        val provincial = opened(tab.requireActivity()).getBundleExtra("bundle")!!
        assertEquals("省总云", provincial.getString("title"))
        // Only the ending is compared here; the full form of the address was already pinned by the
        // national case.
        assertTrue(provincial.getString("url")!!.endsWith("/pages/provincial-cloud.html"))
    }
}
