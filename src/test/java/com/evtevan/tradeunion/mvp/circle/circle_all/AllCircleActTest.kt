/*
 * Tests AllCircleAct when it is reached in two ways. From the circle home's 更多 tile, a tapped
 * circle opens CircleDetailAct. From PostsPublishAct's circle field, the tapped circle comes back
 * as an activity result. The grouping is also checked on the presenter, because groups below the
 * 640dp screen are not laid out as rows.
 */
package com.evtevan.tradeunion.mvp.circle.circle_all

import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.circleHome
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.circles
import com.evtevan.tradeunion.mvp.circle.circle_detail.CircleDetailAct
import com.evtevan.tradeunion.mvp.circle.posts_publish.PostsPublishAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** All circles A-Z (AllCircleAct): from the circle home's 更多, and as the circle picker of PostsPublishAct. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AllCircleActTest : ScreenTest() {
    /**
     * Texts starting with a digit are dropped, which leaves the letter headers and circle names in
     * screen order.
     */
    private fun names(all: AllCircleAct) = texts(all.findViewById(R.id.rcvCircle)).filter { !it.first().isDigit() }

    @Test
    fun allCirclesAreGroupedByInitialAndATapOpensTheCircle() {
        val home = circleHome()
        tap(circles(home).findViewById(R.id.rcvCircle), "更多")
        val all = next(home, AllCircleAct::class.java)
        waitFor("the circles") { names(all).contains("健步走") }
        // Each header comes before its circles: D, then its two circles, then J. Below that, each
        // group is compared as letter:names, for example "S:摄影爱好者,书法".
        assertEquals(listOf("D", "读书会", "钓鱼", "J", "健步走"), names(all).take(5))
        // the groups below the screen's height
        assertEquals(listOf("D:读书会,钓鱼", "J:健步走", "P:乒乓球", "S:摄影爱好者,书法", "Y:羽毛球"),
            all.presenter.circleGroupList.map { g -> g.letter + ":" + g.circleList.joinToString(",") { it.circleName } })
        tap(all.findViewById(R.id.rcvCircle), "健步走")
        // opened gives the intent the tap started, and the circle id travels in its "bundle"
        // extra.
        val circle = opened(all)
        assertEquals(CircleDetailAct::class.java.name, circle.component!!.className)
        assertEquals(1, circle.getBundleExtra("bundle")!!.getInt("circle"))
    }

    @Test
    fun asAPickerItHandsTheCircleBackToThePost() {
        val home = circleHome()
        click(home, R.id.ivPublish)
        click(popup(home), R.id.llPosts)
        val publish = next(home, PostsPublishAct::class.java)
        click(publish, R.id.llCircle)
        // The request is taken before next, so that its intent can be answered later with the
        // picker's result.
        val request = shadowOf(publish).nextStartedActivityForResult
        val picker = next(publish, AllCircleAct::class.java)
        waitFor("the circles") { names(picker).contains("读书会") }
        tap(picker.findViewById(R.id.rcvCircle), "读书会")
        // Picking a circle finishes the picker at once.
        assertEquals(true, picker.isFinishing)
        // The picker's result code and intent are passed back to PostsPublishAct by hand through
        // its shadow.
        shadowOf(publish).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("读书会", publish.findViewById<TextView>(R.id.tvCircleName).text.toString())
        // The post now holds 读书会, with circleId 3.
        assertEquals(3, publish.circle!!.circleId)
    }
}
