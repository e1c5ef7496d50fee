/*
 * Follows the landmark walk from the step-ranking screen. The map screen turns the stored step
 * count into a next-landmark distance, a total and a percentage. The all-landmarks list shows four
 * landmarks, and a landmark's detail screen shows its text, a two-page picture banner and a voice
 * clip. Location permissions are granted before any screen opens. The clip's stub URL is
 * registered with ShadowMediaPlayer before the detail opens, so playback can start there. llPlay
 * then pauses it.
 */
package com.evtevan.tradeunion.mvp.walk

import android.Manifest
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.function.FunctionTestSupport
import com.evtevan.tradeunion.mvp.walk.WalkTestSupport.text
import com.evtevan.tradeunion.mvp.walk.field_all.AllFieldAct
import com.evtevan.tradeunion.mvp.walk.field_detail.FieldDetailAct
import com.evtevan.tradeunion.mvp.walk.field_oil.OilFieldAct
import com.stx.xhb.xbanner.XBanner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubserver.StubServer

/** The landmark map and details: my progress along the landmarks from my stored steps, all landmarks, one with its pictures and voice clip. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OilFieldActTest : ScreenTest() {
    @Test
    fun myProgressAndALandmarksStory() {
        // Grants the location and network-state permissions up front, before the ranking screen
        // and the map are opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_FINE_LOCATION)
        val ranking = WalkTestSupport.stepRanking()
        click(ranking, R.id.llOilField)
        val map = next(ranking, OilFieldAct::class.java)
        // 8200 steps stored: the first landmark (5000) lit, the second (15000 more) the one being lit, of 100000 in all
        waitFor("my progress") { text(map, R.id.tvNextStep) == "距点亮下一个地标11800步" && text(map, R.id.tvFieldName) == "铁人一口井" }
        // 8200 of the 100000 total is 8.2%, shown with one decimal.
        assertEquals(listOf("8200步", "8.2%"), listOf(text(map, R.id.tvAllStep), text(map, R.id.tvProgress)))
        click(map, R.id.tvAllField)
        val all = next(map, AllFieldAct::class.java)
        val list = all.findViewById<RecyclerView>(R.id.rcvField)
        // adapter?. keeps the poll null-safe until the list's adapter is attached.
        waitFor("the landmarks open to walkers") { list.adapter?.itemCount == 4 }
        // Registers media info for the clip's URL with a 3000 ms duration and no preparation
        // delay. Robolectric's MediaPlayer needs this info for a data source before it can prepare
        // it, so it must be added before the detail screen opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.address() + "/files/landmark-1.mp3"), ShadowMediaPlayer.MediaInfo(3000, 0))
        FunctionTestSupport.tapRow(list, "松基三井", R.id.rlItem)
        val detail = next(all, FieldDetailAct::class.java)
        waitFor("the landmark") { text(detail, R.id.tvFieldName) == "松基三井" }
        assertEquals("1959年9月26日在这里喷出工业油流，大庆油田由此发现。", text(detail, R.id.tvContent))
        // XBanner's first child is its ViewPager, and two pages mean two pictures.
        assertEquals(2, (detail.findViewById<XBanner>(R.id.banner).getChildAt(0) as ViewPager).adapter!!.count)
        // The clip is already playing when the detail screen opens, before anything is tapped.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(detail.mps).state)
        click(detail, R.id.llPlay)
        // A click on llPlay while the clip is playing pauses it.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(detail.mps).state)
    }
}
