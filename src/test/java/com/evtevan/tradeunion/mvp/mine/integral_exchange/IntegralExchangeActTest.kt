/*
 * Opens IntegralExchangeAct directly as user 3 and checks that it lists the same served points
 * records as the points history. The test waits until 徒步奖励 appears, then checks that it is first
 * and that the adapter holds 15 records.
 */
package com.evtevan.tradeunion.mvp.mine.integral_exchange

import android.view.View
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The orphan twin of the points history: nothing opens it, its intent shows the served records. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class IntegralExchangeActTest : ScreenTest() {
    @Test
    fun itListsTheUsersPointsRecords() {
        loggedIn("13800000003")
        val act = AppTestSupport.open(IntegralExchangeAct::class.java)
        val list = act.findViewById<View>(R.id.rcvIntegral)
        waitFor("the records") { texts(list).contains("徒步奖励") }
        assertEquals("徒步奖励", texts(list).first())
        // itemCount counts every record in the adapter, not only the rows Robolectric has laid
        // out.
        assertEquals(15, act.adapter.itemCount)
    }
}
