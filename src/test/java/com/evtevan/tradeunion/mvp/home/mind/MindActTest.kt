/*
 * Opens the psychology screen directly, since no other screen leads to it, and checks that its tab
 * row lists five labels in order and that clicking one tab puts that tab's label into the shared
 * text view.
 */
package com.evtevan.tradeunion.mvp.home.mind

import android.view.ViewGroup
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The psychology hub, which nothing opens: by its intent, its tabs pick the text shown. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MindActTest : ScreenTest() {
    @Test
    fun eachTabShowsItsSection() {
        val mind = AppTestSupport.open(MindAct::class.java)
        val tabs = mind.findViewById<ViewGroup>(R.id.tab)
        assertEquals(listOf("推荐", "预约咨询", "EAP活动", "心里测评", "加入志愿者"), texts(tabs))
        // Index 3 is the fourth label, the one the next line expects in tvText.
        tabs.getChildAt(3).performClick()
        assertEquals("心里测评", mind.findViewById<TextView>(R.id.tvText).text)
    }
}
